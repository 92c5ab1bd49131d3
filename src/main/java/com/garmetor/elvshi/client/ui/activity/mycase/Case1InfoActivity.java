/*
 * Shows a read-only summary of one Case. Case1InfoActivity_ assigns the view fields and caseItem,
 * then calls initViews. initViews wires the back button, sets the title and copies sixteen Case
 * properties into text views. If no case arrived, a toast is shown and the screen closes without
 * filling anything.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.AppUtils;

public class Case1InfoActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    TextView colsNameView;

    TextView beginTimeView;

    TextView causeView;

    TextView opponentView;

    TextView leadLawyerView;

    TextView acceptingAuthorityView;

    TextView subjectMatterView;

    TextView priceView;

    TextView payMethodView;

    TextView buTieFlagView;

    TextView buTiePriceView;

    TextView litigationStageView;

    TextView litigationUnitView;

    TextView provinceView;

    TextView cityView;

    TextView descriptionView;

    /**
     * Copied from the launching intent's extras before initViews runs. It stays null when the
     * intent has no "caseItem" extra.
     */
    Case caseItem;

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("案件简介");

        // finish() only asks the activity to close and then returns normally. The return is what
        // keeps fillCaseFields from dereferencing a null caseItem.
        if (caseItem == null) {
            AppUtils.showToast(this, "案件不存在");
            finish();
            return;
        }

        fillCaseFields();
    }

    /**
     * Each view gets exactly one Case property. A null String property shows as empty text, but a
     * view reference left null by binding throws here.
     */
    private void fillCaseFields() {
        colsNameView.setText(caseItem.ColsTxt);
        causeView.setText(caseItem.AyMake);
        beginTimeView.setText(caseItem.Begtime);
        opponentView.setText(caseItem.TDfdsr);
        leadLawyerView.setText(caseItem.ZBLS);
        acceptingAuthorityView.setText(caseItem.Slfy);
        subjectMatterView.setText(caseItem.Ssbd);
        // Appending "" hands setText a string. A bare int argument would select the resource-id
        // overload instead. BuTiePrice below is handled the same way.
        priceView.setText(caseItem.Price+"");
        provinceView.setText(caseItem.Province);
        cityView.setText(caseItem.City);
        litigationUnitView.setText(caseItem.TSsdw);
        descriptionView.setText(caseItem.Des);
        litigationStageView.setText(caseItem.TSscx);
        buTiePriceView.setText(caseItem.BuTiePrice+"");
        payMethodView.setText(caseItem.PayCols);
        buTieFlagView.setText(caseItem.IsBuTie);
    }
}
