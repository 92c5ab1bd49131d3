/*
 * Binds PhotoActivity to the activity_photo layout and its intent extras. init_ registers this
 * activity with its own notifier and reads the photos and index extras before super.onCreate.
 * Setting the layout then notifies, and onViewChanged finds the pager and indicator and calls
 * initViews. initViews therefore always sees the URLs and start index from the intent.
 */
package com.garmetor.elvshi.client.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garmetor.elvshi.client.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoActivity_
    extends PhotoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current only for the registration in init_, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_photo);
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
        // A new intent replaces the URL array and index fields, but the pager and indicator
        // already built are not rebuilt here.
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each extra is read only when present, so a missing key leaves its field untouched.
            // photoUrls stays null and startIndex stays 0 on first creation.
            if (extras_.containsKey("photos")) {
                photoUrls = extras_.getStringArray("photos");
            }
            if (extras_.containsKey("index")) {
                startIndex = extras_.getInt("index");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        photoViewPage = ((ViewPager) hasViews.findViewById(R.id.photoViewPage));
        magicIndicator = ((MagicIndicator) hasViews.findViewById(R.id.magicIndicator));
        // Must come after both lookups, because initViews uses the pager and the indicator at
        // once.
        initViews();
    }

}
