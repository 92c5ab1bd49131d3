/*
 * Completes Case3InfoActivity at runtime. onCreate injects the Case from the intent extras, then
 * inflates activity_case3_info. Each setContentView override fires onViewChanged, which binds
 * fourteen views by id and then calls initViews. The case must be injected before the layout is
 * set, because initViews decides between filling the screen and closing it.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.Case;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Case3InfoActivity_ extends Case3InfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_. It is told to call onViewChanged after each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is restored once super.onCreate has run. In between,
        // registerOnViewChangedListener attaches to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // After this, listener registrations elsewhere go back to the previous notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // injectExtras has already run, so the onViewChanged and initViews chain this starts sees
        // caseItem.
        setContentView(R.layout.activity_case3_info);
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
    public void setIntent(Intent newIntent) {
        // Only caseItem is refreshed from the new intent; the views shown are not refilled here.
        super.setIntent(newIntent);
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        // No extras, or no "caseItem" key, leaves caseItem as it was, null on first creation.
        // initViews then closes the screen.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("caseItem")) {
                // Throws ClassCastException if the extra under this key is not a Case.
                this.caseItem = ((Case) extras_.getSerializable("caseItem"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightTextView = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        colsNameView = ((TextView) hasViews.findViewById(R.id.cols_name));
        beginTimeView = ((TextView) hasViews.findViewById(R.id.sarq));
        leadLawyerView = ((TextView) hasViews.findViewById(R.id.zbls));
        // priceView and descriptionView use the ids gwf and bzsm here, not the dlf and ajbz that
        // Case1InfoActivity_ uses. activity_case3_info must define these, or the fields stay null
        // and fillCaseFields throws.
        priceView = ((TextView) hasViews.findViewById(R.id.gwf));
        payMethodView = ((TextView) hasViews.findViewById(R.id.sffs));
        provinceView = ((TextView) hasViews.findViewById(R.id.sheng));
        cityView = ((TextView) hasViews.findViewById(R.id.shi));
        startDateView = ((TextView) hasViews.findViewById(R.id.qsrq));
        endDateView = ((TextView) hasViews.findViewById(R.id.jzrq));
        descriptionView = ((TextView) hasViews.findViewById(R.id.bzsm));
        // Runs after all fields are assigned, since initViews uses them directly.
        initViews();
    }

}
