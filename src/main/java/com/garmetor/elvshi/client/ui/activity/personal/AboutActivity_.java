/*
 * Binds the about layout to AboutActivity. onCreate installs this instance's notifier while init_
 * and the superclass onCreate run, so the listener registered in init_ lands on it, then restores
 * the previous notifier and sets the content view. Every setContentView overload fires the
 * notifier. The notifier calls onViewChanged, which looks up the views, attaches row click
 * handlers and finally runs initViews.
 */
package com.garmetor.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_ extends AboutActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the event bus registration is in place before initViews
        // runs and the row handlers can be tapped.
        setContentView(R.layout.activity_about);
    }

    private void init_(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds the listener to whichever notifier is installed at
        // the moment, which here is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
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
    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned even when findViewById returns null for an ID absent from the
        // layout; only the four row listeners are guarded by null checks.
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        logoImage = ((ImageView) hasViews.findViewById(R.id.logoImage));
        version = ((TextView) hasViews.findViewById(R.id.version));
        copyright = ((TextView) hasViews.findViewById(R.id.copyright));
        View view_jcgx = hasViews.findViewById(R.id.jcgx);
        View view_pinfen = hasViews.findViewById(R.id.pinfen);
        View view_yhxy = hasViews.findViewById(R.id.yhxy);
        View view_lxdh = hasViews.findViewById(R.id.lxdh);
        if (view_jcgx != null) {
            view_jcgx.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AboutActivity_.this.checkUpdate(view);
                }
            });
        }
        if (view_pinfen != null) {
            view_pinfen.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AboutActivity_.this.rateApp(view);
                }
            });
        }
        if (view_yhxy != null) {
            view_yhxy.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AboutActivity_.this.openUserAgreement(view);
                }
            });
        }
        if (view_lxdh != null) {
            view_lxdh.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AboutActivity_.this.callHotline(view);
                }
            });
        }
        initViews();
    }

}
