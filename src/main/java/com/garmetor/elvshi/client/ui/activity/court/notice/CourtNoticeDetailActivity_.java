/*
 * Wires CourtNoticeDetailActivity to its layout and launch intent. onCreate makes its own
 * OnViewChangedNotifier current while the superclass onCreate runs and reads the "noticeItem"
 * extra, then sets the layout. Each setContentView override fires the notifier, and onViewChanged
 * looks up every field by id, attaches the phone and related-case click handlers and calls
 * initViews. Activity results with request code 1 go to handleResult, and a replacement intent is
 * read again through setIntent.
 */
package com.garmetor.elvshi.client.ui.activity.court.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.CourtNotice;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourtNoticeDetailActivity_ extends CourtNoticeDetailActivity
                                              implements HasViews, OnViewChangedListener {
    /**
     * Per-activity notifier; it only collects listeners while onCreate has made it the current
     * one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init(Bundle icicle) {
        // Registers with whichever notifier is current, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras or the key, notice keeps its previous value, which is null on a first
        // launch.
        if (extras != null) {
            if (extras.containsKey("noticeItem")) {
                notice = (CourtNotice) extras.getSerializable("noticeItem");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the content is in place, so the lookups in onViewChanged find the new views.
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
        titleText = (TextView) hasViews.findViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.findViewById(R.id.base_right_btn);
        rightText = (TextView) hasViews.findViewById(R.id.base_right_txt);
        stage = (EditText) hasViews.findViewById(R.id.ssjd);
        filingDate = (EditText) hasViews.findViewById(R.id.larq);
        courtDate = (EditText) hasViews.findViewById(R.id.ktsj);
        verdictDate = (EditText) hasViews.findViewById(R.id.xprq);
        appealDate = (EditText) hasViews.findViewById(R.id.ssrq);
        court = (EditText) hasViews.findViewById(R.id.slfy);
        courtRoom = (EditText) hasViews.findViewById(R.id.ft);
        presidingJudge = (EditText) hasViews.findViewById(R.id.zsfg);
        judgePhone = (EditText) hasViews.findViewById(R.id.fgdh);
        clerkName = (EditText) hasViews.findViewById(R.id.sjy);
        clerkPhone = (EditText) hasViews.findViewById(R.id.sjydh);
        remark = (EditText) hasViews.findViewById(R.id.ajbz);
        relatedCase = (EditText) hasViews.findViewById(R.id.xgaj);
        caseNumber = (EditText) hasViews.findViewById(R.id.ah);
        leadLawyer = (EditText) hasViews.findViewById(R.id.zbls);
        // Each listener is attached only when the layout actually contains that view.
        if (judgePhone != null) {
            judgePhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    callJudgePhone(view);
                }

            }
            );
        }
        if (clerkPhone != null) {
            clerkPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    callClerkPhone(view);
                }

            }
            );
        }
        if (relatedCase != null) {
            relatedCase.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openCase(view);
                }

            }
            );
        }
        // Called last, after every field is assigned and the listeners are attached.
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here; other codes get only the superclass handling.
        switch (requestCode) {
            case 1:
            this.handleResult(resultCode, data);
            break;
            default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static current notifier so the registration in init goes to this activity's
        // notifier, then restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the overrides above, so views are bound
        // and initViews runs inside onCreate.
        setContentView(R.layout.activity_court_notice_detail);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so notice follows the new intent; the fields on screen are not
        // rebound here.
        injectExtras();
    }

}
