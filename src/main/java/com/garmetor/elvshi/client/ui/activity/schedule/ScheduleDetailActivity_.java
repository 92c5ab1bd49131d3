/*
 * Wires ScheduleDetailActivity to its layout through the AndroidAnnotations view-change notifier.
 * In onCreate it registers itself as a listener and reads the scheduleItem extra. Setting the
 * content view then triggers onViewChanged, which looks up every view, attaches the case click
 * handler and finally calls initViews. Because the schedule is injected before the layout is set,
 * fillFields already sees it when initViews runs.
 */
package com.garmetor.elvshi.client.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.Schedule;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleDetailActivity_
    extends ScheduleDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so that
        // registerOnViewChangedListener binds this activity to its own notifier. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means onViewChanged, and with it initViews, runs after the
        // schedule extra is in place.
        setContentView(R.layout.activity_schedule_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so view fields are reassigned and
        // initViews runs again whenever the content view changes.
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the schedule field in step with a replacement intent; the inputs are not refilled
        // here.
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no scheduleItem key, schedule keeps its previous value, which is null
        // on first creation.
        if (extras_ != null) {
            if (extras_.containsKey("scheduleItem")) {
                this.schedule = ((Schedule) extras_.getSerializable("scheduleItem"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backView = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        titleInput = ((EditText) hasViews.findViewById(R.id.rcmc));
        beginTimeInput = ((EditText) hasViews.findViewById(R.id.kssj));
        endTimeInput = ((EditText) hasViews.findViewById(R.id.jssj));
        desInput = ((EditText) hasViews.findViewById(R.id.rcms));
        addressInput = ((EditText) hasViews.findViewById(R.id.rcdd));
        caseInput = ((EditText) hasViews.findViewById(R.id.xgaj));
        caseNumberInput = ((EditText) hasViews.findViewById(R.id.ah));
        leadLawyerInput = ((EditText) hasViews.findViewById(R.id.zbls));
        {
            // The case field doubles as a button: tapping it hands the view to onCaseClick, which
            // reads the Case tag set by loadCase.
            View view = hasViews.findViewById(R.id.xgaj);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ScheduleDetailActivity_.this.onCaseClick(view);
                    }

                }
                );
            }
        }
        // Called last so that every field above is assigned before initViews uses them.
        initViews();
    }
}
