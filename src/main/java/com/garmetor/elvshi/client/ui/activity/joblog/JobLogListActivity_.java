/*
 * Binds JobLogListActivity's views and its CaseId extra, then starts the screen. onCreate
 * registers the activity with this instance's notifier while that notifier is current, reads the
 * extras, runs the superclass onCreate, restores the prior notifier and finally sets the layout.
 * Any setContentView call fires onViewChanged, which casts the list to the pinned-header list type
 * and calls initViews, so caseId is set before loadJobLogs builds its request.
 */
package com.garmetor.elvshi.client.ui.activity.joblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.ui.view.pinned_header.PinnedHeaderExpandableListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JobLogListActivity_
    extends JobLogListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in around init_ makes the registration land on
        // onViewChangedNotifier_, which the setContentView overloads fire later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_joblog_list);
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
        // A new intent only refreshes caseId; nothing here reloads the list.
        afterSetIntent();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterSetIntent();
    }

    private void afterSetIntent() {
        Bundle bundle_ = getIntent().getExtras();
        // Missing extras or a missing key leave caseId at its previous value, which is null on
        // first start.
        if (bundle_!= null && bundle_.containsKey("CaseId")) {
            this.caseId = bundle_.getString("CaseId");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backView = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        listView = ((PinnedHeaderExpandableListView) hasViews.findViewById(android.R.id.list));
        emptyView = hasViews.findViewById(R.id.emptyView);
        initViews();
    }

}
