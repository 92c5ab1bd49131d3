/*
 * Binds CaseBillActivity to its layout and intent extras. onCreate makes this activity's own
 * notifier current while init_ registers the listener and reads CaseId, then restores the previous
 * notifier and sets the activity_case_bill layout. Every setContentView overload notifies, so
 * onViewChanged fills the view fields and then calls initViews. Because the extras are read first,
 * caseId is already set when the first request is built.
 */
package com.garmetor.elvshi.client.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseBillActivity_
    extends CaseBillActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current. Swapping this one in first is what
        // attaches the listener to it, and restoring afterwards leaves the shared current notifier
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_case_bill);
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates caseId, but nothing here reloads the list.
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // When there are no extras or no CaseId key, caseId keeps its current value, which is null
        // on first creation.
        if (extras_ != null) {
            if (extras_.containsKey("CaseId")) {
                caseId = extras_.getString("CaseId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        // The list must carry the platform id android.R.id.list in activity_case_bill, or listView
        // stays null.
        listView = ((ListView) hasViews.findViewById(android.R.id.list));
        emptyView = hasViews.findViewById(R.id.emptyView);
        initViews();
    }

}
