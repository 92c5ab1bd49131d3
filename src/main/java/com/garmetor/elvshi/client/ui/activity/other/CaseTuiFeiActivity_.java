/*
 * Binds CaseTuiFeiActivity to the activity_case_tuifei layout and the CaseId extra. The extra is
 * read in init_ before super.onCreate, and setIntent reads it again for a new intent. Setting the
 * layout triggers onViewChanged through the notifier installed in onCreate. onViewChanged fills
 * the view fields, attaches the row click handler, and calls initViews last, so the list is wired
 * before the first request starts.
 */
package com.garmetor.elvshi.client.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseTuiFeiActivity_
    extends CaseTuiFeiActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ registers the listener, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_case_tuifei);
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
        // Refreshes caseId from the new intent. The list already shown is not reloaded here.
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or no CaseId key, caseId is left unchanged, null on first
        // creation.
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
        // Requires the list in the layout to use android.R.id.list.
        listView = ((ListView) hasViews.findViewById(android.R.id.list));
        emptyView = hasViews.findViewById(R.id.emptyView);
        // The click handler is attached only when a list was found. Each click forwards just the
        // position to onItemClicked, and the row view and id are ignored.
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClicked(position);
                }

            }
            );
        }
        // Called after the handler is set, so the list has both its adapter and its click handling
        // once initViews returns.
        initViews();
    }

}
