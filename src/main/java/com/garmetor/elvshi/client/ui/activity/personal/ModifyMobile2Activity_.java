/*
 * Binds the new-number layout to ModifyMobile2Activity in the same way AboutActivity_ binds its
 * screen. This instance's notifier is installed during the superclass onCreate, and setContentView
 * fires it. onViewChanged then looks up the fields, wires the confirm and code buttons, and runs
 * initViews.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyMobile2Activity_ extends ModifyMobile2Activity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration in init_ attach to
        // onViewChangedNotifier_; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_modify_mobile2);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        // The phone and code fields come from text1 and text2, and these are the annotated
        // EditText instances the validator reads, so they must be assigned before initViews
        // creates it.
        phoneEdit = ((EditText) hasViews.findViewById(R.id.text1));
        codeEdit = ((EditText) hasViews.findViewById(R.id.text2));
        submitButton = ((TextView) hasViews.findViewById(R.id.button1));
        getCodeButton = ((TextView) hasViews.findViewById(R.id.button2));
        // A listener is attached only when its view exists in the layout, so a missing button
        // makes its action unreachable instead of causing a crash.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ModifyMobile2Activity_.this.onConfirmClick(view);
                }
            });
        }
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ModifyMobile2Activity_.this.onCodeClick(view);
                }
            });
        }
        // Runs last because initViews uses backButton and titleView and builds the validator over
        // the fields just bound.
        initViews();
    }
}
