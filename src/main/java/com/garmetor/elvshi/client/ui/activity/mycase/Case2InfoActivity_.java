/*
 * Completes Case2InfoActivity at runtime. During onCreate it reads the Case from the intent, then
 * inflates activity_case2_info. Each setContentView override notifies the listener, and
 * onViewChanged looks up all twenty-four views by id before calling initViews. Because initViews
 * inspects caseItem, the extras must be injected before setContentView. A later setIntent only
 * refreshes caseItem, not the screen.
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

public final class Case2InfoActivity_ extends Case2InfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener that init_ registers. Each setContentView overload tells it to call
     * onViewChanged once the new content is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in makes registerOnViewChangedListener in init_ attach here
        // rather than to whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Both the listener registration and the reading of the case extra happen before
        // super.onCreate, while the swapped-in notifier is active.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the saved notifier stops later registrations elsewhere from landing in this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Coming after injectExtras, this call triggers onViewChanged and then initViews with
        // caseItem already set. If the case is missing, the screen closes with a toast.
        setContentView(R.layout.activity_case2_info);
    }

    /**
     * Each overload calls super first, so the views exist by the time onViewChanged looks them up.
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
        // Re-reads the extras from the replacement intent. Views already shown keep the old case's
        // text until setContentView runs again.
        super.setIntent(newIntent);
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        // Null when the intent has no extras. In that case, and when the key is absent, caseItem
        // keeps its current value, which is null on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("caseItem")) {
                // A value of another type under "caseItem" makes this cast throw
                // ClassCastException.
                this.caseItem = ((Case) extras_.getSerializable("caseItem"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run against the layout just installed. The back, title and right-side ids come
        // from the shared header used by every case screen here.
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightTextView = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        colsNameView = ((TextView) hasViews.findViewById(R.id.cols_name));
        beginTimeView = ((TextView) hasViews.findViewById(R.id.sarq));
        causeView = ((TextView) hasViews.findViewById(R.id.ay));
        leadLawyerView = ((TextView) hasViews.findViewById(R.id.zbls));
        priceView = ((TextView) hasViews.findViewById(R.id.dlf));
        payMethodView = ((TextView) hasViews.findViewById(R.id.sffs));
        buTieFlagView = ((TextView) hasViews.findViewById(R.id.zfbz));
        buTiePriceView = ((TextView) hasViews.findViewById(R.id.bzje));
        litigationStageView = ((TextView) hasViews.findViewById(R.id.ssjd));
        litigationUnitView = ((TextView) hasViews.findViewById(R.id.ssdw));
        caseTypeView = ((TextView) hasViews.findViewById(R.id.ajxz));
        caseSourceView = ((TextView) hasViews.findViewById(R.id.ajly));
        // identityView reads the lssf id, while Case1InfoActivity_ and Case4InfoActivity_ bind no
        // identity view at all.
        identityView = ((TextView) hasViews.findViewById(R.id.lssf));
        // The four authority views use ids ga, jcy, fy and kss. If activity_case2_info lacks one, that
        // field stays null and fillCaseFields throws.
        policeView = ((TextView) hasViews.findViewById(R.id.ga));
        procuratorateView = ((TextView) hasViews.findViewById(R.id.jcy));
        courtView = ((TextView) hasViews.findViewById(R.id.fy));
        detentionCenterView = ((TextView) hasViews.findViewById(R.id.kss));
        provinceView = ((TextView) hasViews.findViewById(R.id.sheng));
        cityView = ((TextView) hasViews.findViewById(R.id.shi));
        descriptionView = ((TextView) hasViews.findViewById(R.id.ajbz));
        // Called only after every field is assigned, since initViews and fillCaseFields read them
        // without null checks.
        initViews();
    }

}
