/*
 * Binds JianChaDetailActivity to its layout and intent. During onCreate it reads the "jianchaItem"
 * extra. Setting the content view then fires onViewChanged, which looks up each field by id,
 * attaches the click handlers and finally calls initViews. A later setIntent reads the extra
 * again, and results for request code 1 are sent to onJianChaResult.
 */
package com.garmetor.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.JianCha;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JianChaDetailActivity_
    extends JianChaDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The notifier for this activity. Each setContentView overload fires it, so the view fields
     * are bound again whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made the current one only around init_ and super.onCreate, so that
        // registerOnViewChangedListener attaches this activity to it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content is set only after init_ has run, so jianCha is already read from the intent
        // when initViews calls fillForm.
        setContentView(R.layout.activity_jiancha_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    // Reads the item passed with the launching intent.
    private void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        // If the extra is missing, jianCha keeps its current value, which is null on first
        // creation.
        if (extras != null && extras.containsKey("jianchaItem")) {
            jianCha = (JianCha) extras.getSerializable("jianchaItem");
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
        // Only the field is refreshed here. The form shows the new record only when fillForm runs
        // again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Any other code goes to the superclass alone.
        switch (requestCode) {
            case  1 :
                onJianChaResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned before any listener is set or initViews runs, because both use
        // them.
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = (TextView) hasViews.findViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.findViewById(R.id.base_right_btn);
        rightText = (TextView) hasViews.findViewById(R.id.base_right_txt);
        caseCause = (EditText) hasViews.findViewById(R.id.xgaj);
        region = (EditText) hasViews.findViewById(R.id.badd);
        title = (EditText) hasViews.findViewById(R.id.bajg);
        department = (EditText) hasViews.findViewById(R.id.bm);
        contactPerson = (EditText) hasViews.findViewById(R.id.cbr);
        phone = (EditText) hasViews.findViewById(R.id.lxdh);
        dateRange = (EditText) hasViews.findViewById(R.id.scqs);
        remarks = (EditText) hasViews.findViewById(R.id.bzsm);
        caseNo = (EditText) hasViews.findViewById(R.id.ah);
        leadLawyer = (EditText) hasViews.findViewById(R.id.zbls);
        // The click handlers are attached only when the phone and caseCause views exist in the
        // layout.
        if (phone != null) {
            phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    JianChaDetailActivity_.this.onCallClick(view);
                }

            }
            );
        }
        if (caseCause != null) {
            caseCause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    JianChaDetailActivity_.this.onCaseClick(view);
                }

            }
            );
        }
        // Runs last, after every field is assigned, because initViews uses the header views and
        // fillForm writes to the form fields.
        initViews();
    }

}
