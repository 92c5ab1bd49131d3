/*
 * Binds JianChaListActivity to its layout. onCreate reads the optional "CaseId" extra, then
 * setContentView fires onViewChanged. That method looks up the header views, the list and its
 * empty view, wires the item click, and calls initViews, which starts the load. setIntent reads
 * the extra again but does not reload the list.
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
import com.garmetor.elvshi.client.pojo.JianCha;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JianChaListActivity_
    extends JianChaListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current only during init_ and super.onCreate, so the activity
        // registers as its listener. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content is set only after the extras are read, so caseId is known when initViews
        // calls loadList.
        setContentView(R.layout.activity_jiancha_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    // Reads the case id passed with the launching intent.
    private void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        // If the key is missing, caseId stays null and the list is requested without a filter.
        if (extras != null && extras.containsKey("CaseId")) {
            caseId = extras.getString("CaseId");
        }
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
        // Only caseId changes here. The list already loaded is kept and is not requested again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = (TextView) hasViews.findViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.findViewById(R.id.base_right_btn);
        rightText = (TextView) hasViews.findViewById(R.id.base_right_txt);
        // The list view is found under the platform id android.R.id.list rather than an app id.
        listView = (ListView) hasViews.findViewById(android.R.id.list);
        emptyView = hasViews.findViewById(R.id.emptyView);
        if (listView!= null) {
            // A click fetches the record through the adapter by position, which resolves to
            // items.get(position), and passes it to openDetail.
            listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    JianChaListActivity_.this.openDetail(((JianCha) adapterView.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Runs last, because initViews uses every field assigned above, including listView and
        // emptyView.
        initViews();
    }

}
