/*
 * Makes the suggestion form work: it binds views and clicks to MakeSuggestionActivity and routes
 * activity results by request code, so callers start this class, not the base. In onCreate it
 * installs its own notifier, registers itself with it, and runs super.onCreate. It then restores
 * the previous notifier and sets the layout. Each setContentView variant fires onViewChanged,
 * which fills the view fields, attaches the camera, gallery, case and submit listeners, and then
 * calls initViews.
 */
package com.garmetor.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MakeSuggestionActivity_ extends MakeSuggestionActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this swap makes
        // onViewChangedNotifier_ the one that receives this activity as listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so PermissionHelper already has its context by
        // the time initViews runs and any button can be tapped.
        setContentView(R.layout.activity_make_suggestion);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call rebinds every field and runs initViews again; a second setContentView would
        // also reset the title and contact fields.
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
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootLayout = hasViews.findViewById(R.id.rootLayout);
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleText = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightText = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        contentEdit = ((EditText) hasViews.findViewById(R.id.content));
        attachmentLayout = ((LinearLayout) hasViews.findViewById(R.id.fujian));
        caseEdit = ((EditText) hasViews.findViewById(R.id.xgaj));
        contactNameEdit = ((EditText) hasViews.findViewById(R.id.lxr));
        contactPhoneEdit = ((EditText) hasViews.findViewById(R.id.lxdh));
        View view_cameraBtn = hasViews.findViewById(R.id.cameraBtn);
        View view_imageBtn = hasViews.findViewById(R.id.imageBtn);
        // The submit button uses the platform id android.R.id.button1, not an app id.
        View view_button1 = hasViews.findViewById(android.R.id.button1);
        if (view_cameraBtn != null) {
            view_cameraBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeSuggestionActivity_.this.onCameraClick(view);
                }
            });
        }
        if (view_imageBtn != null) {
            view_imageBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeSuggestionActivity_.this.onImageClick(view);
                }
            });
        }
        // Tapping the case field opens case selection instead of only focusing it.
        if (caseEdit != null) {
            caseEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeSuggestionActivity_.this.selectCase(view);
                }
            });
        }
        if (view_button1 != null) {
            view_button1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeSuggestionActivity_.this.onSubmitClick(view);
                }
            });
        }
        // Runs only after every field above is assigned, since initViews uses backButton,
        // titleText and the contact fields.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1, 2 and 3 match takePhoto, pickImage and selectCase; any other code is ignored
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                onCaseResult(resultCode, data);
                break;
            case 1:
                onCameraResult(resultCode, data);
                break;
            case 2:
                onPickResult(resultCode, data);
                break;
        }
    }
}
