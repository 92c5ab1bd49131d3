/*
 * Binds HomeActivity's views and click handlers through the AndroidAnnotations view-change
 * notifier. onCreate makes this activity's notifier current while the base onCreate runs, then
 * sets the home layout. Each setContentView variant notifies that notifier, which calls
 * onViewChanged. onViewChanged looks up the five views, attaches the personal-center and
 * firm-picker clicks, and runs initViews.
 */
package com.garmetor.elvshi.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.ui.view.MyGridLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_ extends HomeActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Owned by this activity; onViewChanged is registered on it in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registers on whichever notifier is current, which onCreate has just set to
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.findViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.findViewById(R.id.base_right_btn);
        bannerView = (ImageView) hasViews.findViewById(R.id.homeBanner);
        lawfirmNameView = (TextView) hasViews.findViewById(R.id.lawfirmName);
        gridLayout = (MyGridLayout) hasViews.findViewById(R.id.myGridLayout);
        // findViewById returns null when the layout has no view with that id, so clicks are only
        // attached to views that exist.
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeActivity_.this.openPersonalCenter(view);
                }
            });
        }
        if (lawfirmNameView != null) {
            lawfirmNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeActivity_.this.showLawfirmPicker(view);
                }
            });
        }
        // Runs last, after every view field is assigned, since initViews reads them.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is active only while super.onCreate runs, so registrations made
        // there go to onViewChangedNotifier_. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so the views are bound and initViews runs
        // after the base onCreate has registered with EventBus.
        setContentView(R.layout.activity_home);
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
}
