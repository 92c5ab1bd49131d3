/*
 * Wires up the screen for changing the mobile number. onCreate makes this instance's
 * OnViewChangedNotifier the current one, registers this object as its listener, runs the parent
 * onCreate, puts the previous notifier back and inflates activity_modify_mobile. Each
 * setContentView overload then calls notifyViewChanged, which runs onViewChanged. onViewChanged
 * looks up the title bar, the two edit fields and the two buttons, attaches the click handlers and
 * calls initViews last, so initViews sees the assigned fields. Activity results for request code 0
 * go to finishOnResultOk.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyMobileActivity_
    extends ModifyMobileActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before registering, because registerOnViewChangedListener adds to
        // whichever notifier is current. Putting the old one back after super.onCreate keeps later
        // registrations off this screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overridden setContentView below, and that is what starts
        // view binding.
        setContentView(R.layout.activity_modify_mobile);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    private void registerViewNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout. A cast throws
        // ClassCastException if the id belongs to a view of another type.
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        phoneEdit = ((EditText) hasViews.findViewById(R.id.text1));
        codeEdit = ((EditText) hasViews.findViewById(R.id.text2));
        submitButton = ((TextView) hasViews.findViewById(R.id.button1));
        getCodeButton = ((TextView) hasViews.findViewById(R.id.button2));
        // Each handler is attached only when its button was found; a missing button just stays
        // without a handler.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    ModifyMobileActivity_.this.onConfirmClick(view);
                }

            }
            );
        }
        if (getCodeButton!= null) {
            getCodeButton.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    ModifyMobileActivity_.this.onCodeClick(view);
                }

            }
            );
        }
        // This comes after every assignment, so initViews can use all the fields looked up above.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is routed here; other codes get only the superclass handling above.
        switch (requestCode) {
            case 0:
                finishOnResultOk(resultCode, data);
                break;
        }
    }

}
