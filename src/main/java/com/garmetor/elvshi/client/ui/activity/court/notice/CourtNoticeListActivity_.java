/*
 * Wires CourtNoticeListActivity to its layout and launch intent. onCreate reads the "CaseId"
 * extra, then sets the layout. Setting the layout fires onViewChanged, which finds the header
 * views, the list and the empty view, routes item clicks to openNotice and calls initViews, which
 * starts the first load. setIntent reads the extra again.
 */
package com.garmetor.elvshi.client.ui.activity.court.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.CourtNotice;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourtNoticeListActivity_ extends CourtNoticeListActivity
                                            implements HasViews, OnViewChangedListener {
    /**
     * Per-activity notifier; it collects the registration in init only because onCreate makes it
     * current first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init(Bundle icicle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the key is absent, caseId keeps its previous value, which is null on a first
            // launch and means no case filter.
            if (extras.containsKey("CaseId")) {
                caseId = extras.getString("CaseId");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the content is set, so onViewChanged finds the new views.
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
        titleText = (TextView) hasViews.findViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.findViewById(R.id.base_right_btn);
        rightText = (TextView) hasViews.findViewById(R.id.base_right_txt);
        // The list is found under the platform id android.R.id.list, not an app id.
        listView = (ListView) hasViews.findViewById(android.R.id.list);
        emptyView = hasViews.findViewById(R.id.emptyView);
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped item is fetched from the adapter by position and cast to
                    // CourtNotice.
                    openNotice(
                        (CourtNotice) parent.getAdapter().getItem(position)
                    );
                }

            }
            );
        }
        // initViews uses the header views, list and empty view without null checks, so the layout
        // must contain them.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so init registers with it, then restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, and with it the first notice load, during
        // onCreate.
        setContentView(R.layout.activity_court_notice_list);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Updates caseId only; notices already loaded are not fetched again.
        injectExtras();
    }

}
