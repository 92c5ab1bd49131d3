/*
 * Fills ZhenChaListActivity's fields and drives its setup. onCreate registers this object for
 * view-change callbacks, copies the CaseId extra into caseId, and then sets the layout. That
 * setContentView call triggers onViewChanged, which binds the header, list and empty views, adds
 * the row click handler and calls initViews. Because initViews starts loadList, caseId has to be
 * injected before the layout is set.
 */
package com.garmetor.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.ZhenCha;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZhenChaListActivity_ extends ZhenChaListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that every setContentView overload fires; init_ registers this
     * activity on it while it is swapped in as the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the listener registered in init_ lands
        // on onViewChangedNotifier_. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, after init_, so caseId already holds the extra when initViews triggers the
        // request.
        setContentView(R.layout.activity_zhencha_list);
    }

    /**
     * Every setContentView overload notifies onViewChangedNotifier_, and each call reruns
     * onViewChanged and initViews.
     */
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
        backView = hasViews.findViewById(R.id.base_id_back);
        titleView = (TextView)hasViews.findViewById(R.id.base_id_title);
        rightButton = (ImageView)hasViews.findViewById(R.id.base_right_btn);
        rightTextView = (TextView)hasViews.findViewById(R.id.base_right_txt);
        listView = (ListView)hasViews.findViewById(android.R.id.list);
        emptyView = hasViews.findViewById(R.id.emptyView);
        // Only listView is null-checked, but initViews uses the header views and emptyView without
        // checks, so the layout must contain those ids.
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                    // The record is fetched from the adapter by position; the id argument is
                    // ignored because getItemId returns 0 for every row.
                    openDetail((ZhenCha)parent.getAdapter().getItem(position));
                }

            }
);
        }
        initViews();
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        android.content.Intent intent = getIntent();
        android.os.Bundle extras_ = intent.getExtras();
        if (extras_!= null) {
            // A missing key leaves caseId unchanged, which is null on first creation and gives an
            // unfiltered request.
            if (extras_.containsKey("CaseId")) {
                caseId = extras_.getString("CaseId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent refreshes caseId but does not reload the list; the new value is
        // used only by a later loadList.
        super.setIntent(newIntent);
        injectExtras();
    }
}
