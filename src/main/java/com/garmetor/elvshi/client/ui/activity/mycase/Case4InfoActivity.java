/*
 * Displays one Case on a summary screen with thirteen text views, from name and begin time through
 * the subsidy flag and amount to province, city and description. Case4InfoActivity_ binds the
 * views and caseItem and then calls initViews. initViews ends the activity with a toast when the
 * case is missing; otherwise it fills the views.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.AppUtils;

/**
 * Variant with opponent, subject matter and subsidy fields but no accepting authority, stage or
 * unit. The fields are set by Case4InfoActivity_.
 */
public class Case4InfoActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    TextView colsNameView;

    TextView beginTimeView;

    TextView causeView;

    TextView opponentView;

    TextView leadLawyerView;

    TextView subjectMatterView;

    TextView priceView;

    TextView payMethodView;

    TextView buTieFlagView;

    TextView buTiePriceView;

    TextView provinceView;

    TextView cityView;

    TextView descriptionView;

    /**
     * Copied from the "caseItem" intent extra before initViews runs. It stays null if the extra is
     * absent.
     */
    Case caseItem;

    /**
     * Called from onViewChanged after binding. The back button only finishes this activity.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("案件简介");

        // finish() does not end this method. The return keeps fillCaseFields from dereferencing a
        // null caseItem.
        if (caseItem == null) {
            AppUtils.showToast(this, "案件不存在");
            finish();
            return;
        }

        fillCaseFields();
    }

    /**
     * Each setText takes one Case property. A null String shows as empty text, while a null view
     * field throws.
     */
    private void fillCaseFields() {
        colsNameView.setText(caseItem.ColsTxt);
        beginTimeView.setText(caseItem.Begtime);
        causeView.setText(caseItem.AyMake);
        opponentView.setText(caseItem.TDfdsr);
        leadLawyerView.setText(caseItem.ZBLS);
        subjectMatterView.setText(caseItem.Ssbd);
        // The + "" makes setText receive text rather than a number it might treat as a string
        // resource id. BuTiePrice below is handled the same way.
        priceView.setText(caseItem.Price+"");
        payMethodView.setText(caseItem.PayCols);
        buTieFlagView.setText(caseItem.IsBuTie);
        buTiePriceView.setText(caseItem.BuTiePrice+"");
        provinceView.setText(caseItem.Province);
        cityView.setText(caseItem.City);
        descriptionView.setText(caseItem.Des);
    }
}
