/*
 * Binds WebActivity to the acitivity_web layout and the url extra. onCreate registers this
 * activity with its own notifier and reads the extras before super.onCreate. It then sets the
 * layout, whose notification runs onViewChanged. onViewChanged assigns the inherited back button,
 * title, progress view and web view fields before calling initViews, so initViews always runs with
 * those views looked up.
 */
package com.garmetor.elvshi.client.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_
        extends WebActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the registration done in init_, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. Every setContentView overload notifies, so
        // this call is what runs onViewChanged.
        setContentView(R.layout.acitivity_web);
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
        // Reads url again from the replacing intent. The page already shown is not reloaded here.
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing extras bundle or url key leaves url with its current value.
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        progressView = hasViews.findViewById(R.id.progressView);
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        // Called last, after all four view fields are assigned.
        initViews();
    }

}
