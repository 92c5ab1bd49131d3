/*
 * Subclass that binds the activity's views and intent extra through AndroidAnnotations'
 * view-change notifier. onCreate injects the "suggestionItem" extra, runs the parent's onCreate
 * and then sets the layout. That triggers onViewChanged, which finds the views and calls
 * initViews, so suggestion is set before initViews reads it. onActivityResult sends camera and
 * gallery results to the parent's handlers.
 */
package com.garmetor.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.Suggestion;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReplySuggestionActivity_ extends ReplySuggestionActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registers with the notifier that onCreate swapped in, then reads the extras.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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
        // Reads the extras again so a new intent replaces suggestion.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and the parent's onCreate, then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must run after super.onCreate so PermissionHelper is initialised before initViews.
        setContentView(R.layout.activity_reply_suggestion);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the parent's view fields before initViews uses them.
        rootLayout = hasViews.findViewById(R.id.rootLayout);
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleText = ((TextView) hasViews.findViewById(R.id.base_id_title));
        listView = ((ListView) hasViews.findViewById(android.R.id.list));
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without this key suggestion stays null.
            if (extras_.containsKey("suggestionItem")) {
                this.suggestion = ((Suggestion) extras_.getSerializable("suggestionItem"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored.
        switch (requestCode) {
            case REQUEST_CAMERA:
                handleCameraResult(resultCode, data);
                break;
            case REQUEST_GALLERY:
                handleGalleryResult(resultCode, data);
                break;
            default:
                break;
        }
    }

}
