/*
 * Binds SelectCaseActivity to the same activity_my_case_list layout as the case list screen and
 * follows the same sequence. It registers with its own notifier during onCreate and then sets the
 * layout. onViewChanged looks up the views, sends row taps to openCaseDetail and calls initView.
 * It reads no intent extras, so the screen needs nothing from its caller.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.Case;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCaseActivity_
    extends SelectCaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ registers the activity, then restores the
        // previous one after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Reusing this layout means it must contain the back, title, right-button, list and
        // empty-view IDs looked up in onViewChanged.
        setContentView(R.layout.activity_my_case_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call reruns onViewChanged and so initView, which rebuilds the list and fetches
        // again.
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
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        listView = ((ListView) hasViews.findViewById(android.R.id.list));
        emptyView = hasViews.findViewById(R.id.emptyView);
        // If the layout has no list view, the row-tap wiring is skipped.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    // Row taps only open details; choosing a case happens through the select
                    // button handled in SelectCaseAdapter.
                    SelectCaseActivity_.this.openCaseDetail(((Case) adapter.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Called last so every field initView uses is already assigned.
        initView();
    }

}
