/*
 * Completes Case1InfoActivity at runtime. onCreate first reads the Case from the intent extras,
 * then inflates activity_case1_info. Each setContentView override fires the notifier, which calls
 * onViewChanged to look up every view by id and then hand control to initViews. The order matters
 * because initViews checks caseItem, so extras must be injected before the layout is set.
 * setIntent re-reads the extras but does not redraw views that are already shown.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.pojo.Case;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Case1InfoActivity_ extends Case1InfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_. It fires onViewChanged each time one of the
     * setContentView overloads has installed content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps this activity's notifier in, so the registration in init_ attaches
        // to it. The returned previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // At this point caseItem has already been injected and the listener registered, both while
        // the swapped-in notifier was active.
        super.onCreate(savedInstanceState);
        // Putting the old notifier back here means registrations made elsewhere after this point
        // do not land in this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after injectExtras, so the onViewChanged to initViews chain it triggers sees
        // the case. Without a case, the screen closes instead.
        setContentView(R.layout.activity_case1_info);
    }

    /**
     * All three overloads notify only after super has installed the content, so findViewById in
     * onViewChanged can see the new views.
     */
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
        // Keeps caseItem in step with a replacement intent. The text views keep their old values
        // until content is set again.
        super.setIntent(newIntent);
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        // getExtras() gives null when the intent carries no extras. A missing key leaves caseItem
        // unchanged, which is null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("caseItem")) {
                // Throws ClassCastException if the value stored under "caseItem" is not a Case.
                this.caseItem = ((Case) extras_.getSerializable("caseItem"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null for an id absent from the inflated layout. That null only shows
        // up later, as a NullPointerException in initViews or fillCaseFields.
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightTextView = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        colsNameView = ((TextView) hasViews.findViewById(R.id.cols_name));
        beginTimeView = ((TextView) hasViews.findViewById(R.id.sarq));
        causeView = ((TextView) hasViews.findViewById(R.id.ay));
        opponentView = ((TextView) hasViews.findViewById(R.id.dfdsr));
        leadLawyerView = ((TextView) hasViews.findViewById(R.id.zbls));
        acceptingAuthorityView = ((TextView) hasViews.findViewById(R.id.slbm));
        subjectMatterView = ((TextView) hasViews.findViewById(R.id.ssbd));
        priceView = ((TextView) hasViews.findViewById(R.id.dlf));
        payMethodView = ((TextView) hasViews.findViewById(R.id.sffs));
        buTieFlagView = ((TextView) hasViews.findViewById(R.id.zfbz));
        buTiePriceView = ((TextView) hasViews.findViewById(R.id.bzje));
        litigationStageView = ((TextView) hasViews.findViewById(R.id.ssjd));
        litigationUnitView = ((TextView) hasViews.findViewById(R.id.ssdw));
        provinceView = ((TextView) hasViews.findViewById(R.id.sheng));
        cityView = ((TextView) hasViews.findViewById(R.id.shi));
        descriptionView = ((TextView) hasViews.findViewById(R.id.ajbz));
        // Runs last, so every field above is assigned before initViews reads it.
        initViews();
    }

}
