/*
 * Binds JobLogDetailActivity's views, its joblogItem extra and a click handler on the case field,
 * then starts the screen. onCreate registers the activity with this instance's notifier while that
 * notifier is current, reads the extras, runs the superclass onCreate, restores the previous
 * notifier and then sets the layout. Setting any content view fires onViewChanged, which looks up
 * the fields, attaches the click handler and calls initViews; jobLog must already be read by then,
 * because fillFields uses it.
 */
package com.garmetor.elvshi.client.ui.activity.joblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.JobLog;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JobLogDetailActivity_
    extends JobLogDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registers with whichever notifier is current, so onViewChangedNotifier_ is
        // swapped in around init_ and super.onCreate and the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_joblog_detail);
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
        super.setIntent(newIntent);
        afterSetIntent();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterSetIntent();
    }

    private void afterSetIntent() {
        Bundle bundle_ = getIntent().getExtras();
        if (bundle_!= null && bundle_.containsKey("joblogItem")) {
            // The extra is read as a Serializable and cast to JobLog; a missing bundle or key
            // leaves jobLog unchanged.
            this.jobLog = (JobLog)(bundle_.getSerializable("joblogItem"));
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backView = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        caseEdit = ((EditText) hasViews.findViewById(R.id.xgaj));
        custNameEdit = ((EditText) hasViews.findViewById(R.id.khmc));
        begTimeEdit = ((EditText) hasViews.findViewById(R.id.kssj));
        endTimeEdit = ((EditText) hasViews.findViewById(R.id.jssj));
        desEdit = ((EditText) hasViews.findViewById(R.id.gzms));
        caseNumberEdit = ((EditText) hasViews.findViewById(R.id.ah));
        zbEdit = ((EditText) hasViews.findViewById(R.id.zbls));
        // The handler is attached only when the layout has the case field, and before initViews,
        // so it is in place once fillFields and the case request run.
        if (caseEdit!= null) {
            caseEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Taps go to openCaseDetail, which opens nothing until the case has been
                    // loaded and tagged.
                    JobLogDetailActivity_.this.openCaseDetail(view);
                }

            }
            );
        }
        initViews();
    }

}
