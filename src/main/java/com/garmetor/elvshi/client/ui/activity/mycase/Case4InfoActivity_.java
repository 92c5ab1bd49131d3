/*
 * Completes Case4InfoActivity at runtime. onCreate reads the Case from the intent, then inflates
 * activity_case4_info. Every setContentView override triggers onViewChanged, which finds seventeen
 * views by id and calls initViews. Extras are injected before the layout is set because initViews
 * needs caseItem to decide whether to fill the views or close. setIntent later refreshes caseItem
 * without repainting.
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

public final class Case4InfoActivity_ extends Case4InfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener from init_. It calls onViewChanged each time content is set through
     * one of the overloads below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier routes the registerOnViewChangedListener call in init_ to it.
        // The previous notifier is saved for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring here keeps registrations made elsewhere later on out of this activity's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow injectExtras: this call leads through onViewChanged to initViews, which
        // reads caseItem.
        setContentView(R.layout.activity_case4_info);
    }

    /**
     * super runs first in each overload so that onViewChanged finds the freshly installed views.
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
        // Picks up the case from a replacement intent. The views keep showing the old case until
        // setContentView is called again.
        super.setIntent(newIntent);
        injectExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    private void injectExtras() {
        // getExtras() may be null. With no extras or no key, caseItem keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("caseItem")) {
                // A non-Case value under "caseItem" makes this cast throw.
                this.caseItem = ((Case) extras_.getSerializable("caseItem"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from activity_case4_info leaves its field null. The failure then appears
        // as a NullPointerException in initViews or fillCaseFields, not here.
        backButton = hasViews.findViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.findViewById(R.id.base_id_title));
        rightButton = ((ImageView) hasViews.findViewById(R.id.base_right_btn));
        rightTextView = ((TextView) hasViews.findViewById(R.id.base_right_txt));
        colsNameView = ((TextView) hasViews.findViewById(R.id.cols_name));
        beginTimeView = ((TextView) hasViews.findViewById(R.id.sarq));
        causeView = ((TextView) hasViews.findViewById(R.id.ay));
        opponentView = ((TextView) hasViews.findViewById(R.id.dfdsr));
        leadLawyerView = ((TextView) hasViews.findViewById(R.id.zbls));
        subjectMatterView = ((TextView) hasViews.findViewById(R.id.ssbd));
        priceView = ((TextView) hasViews.findViewById(R.id.dlf));
        payMethodView = ((TextView) hasViews.findViewById(R.id.sffs));
        buTieFlagView = ((TextView) hasViews.findViewById(R.id.zfbz));
        buTiePriceView = ((TextView) hasViews.findViewById(R.id.bzje));
        provinceView = ((TextView) hasViews.findViewById(R.id.sheng));
        cityView = ((TextView) hasViews.findViewById(R.id.shi));
        descriptionView = ((TextView) hasViews.findViewById(R.id.ajbz));
        // All fields are set by now, as initViews and fillCaseFields read them without checks.
        initViews();
    }

}
