/*
 * Completes Case5InfoActivity at runtime. onCreate reads the Case from the intent extras, then
 * inflates activity_case5_info. The setContentView overrides fire onViewChanged, which binds
 * twelve views by id and calls initViews. Extras come first because initViews checks caseItem.
 * setIntent only refreshes the field and leaves the views as they are.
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

public final class Case5InfoActivity_ extends Case5InfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that init_ registers. It invokes onViewChanged after each setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration inside init_ attaches to this notifier because it is swapped in here.
        // The old one is returned and restored below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring before setContentView keeps later registrations elsewhere out of this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Follows injectExtras so that the initViews reached through onViewChanged sees caseItem.
        setContentView(R.layout.activity_case5_info);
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
        // Refreshes caseItem from a new intent without refilling the views already on screen.
        super.setIntent(newIntent);
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        // Null extras or an absent key leave caseItem unchanged. On first creation it stays null
        // and the screen closes.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("caseItem")) {
                // Throws ClassCastException if the stored extra is not a Case.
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
        // causeView is bound to fwlx and descriptionView to bzsm. activity_case5_info must define
        // these ids, or the fields stay null and fillCaseFields throws.
        causeView = ((TextView) hasViews.findViewById(R.id.fwlx));
        serviceTimeView = ((TextView) hasViews.findViewById(R.id.fwsj));
        serviceCountView = ((TextView) hasViews.findViewById(R.id.fwrc));
        disputeView = ((TextView) hasViews.findViewById(R.id.dssx));
        serviceFeeView = ((TextView) hasViews.findViewById(R.id.fwfy));
        leadLawyerView = ((TextView) hasViews.findViewById(R.id.zbls));
        descriptionView = ((TextView) hasViews.findViewById(R.id.bzsm));
        // Called after every field is assigned, since initViews reads them directly.
        initViews();
    }

}
