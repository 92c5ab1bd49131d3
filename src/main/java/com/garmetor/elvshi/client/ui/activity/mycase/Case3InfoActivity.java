/*
 * Shows a shorter case summary that adds a start and end date, CaseTime1 and CaseTime2, and leaves
 * out cause, opponent and subsidy. Case3InfoActivity_ sets the view fields and caseItem and then
 * calls initViews. initViews closes the screen with a toast when no case was passed; otherwise it
 * runs fillCaseFields.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.AppUtils;

public class Case3InfoActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    TextView colsNameView;

    TextView beginTimeView;

    TextView leadLawyerView;

    TextView priceView;

    TextView payMethodView;

    TextView provinceView;

    TextView cityView;

    TextView startDateView;

    TextView endDateView;

    TextView descriptionView;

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

        // finish() returns normally. The explicit return is what stops fillCaseFields from reading
        // a null case.
        if (caseItem == null) {
            AppUtils.showToast(this, "案件不存在");
            finish();
            return;
        }

        fillCaseFields();
    }

    /**
     * Copies ten Case properties, one per view. Null String properties show as empty text.
     */
    private void fillCaseFields() {
        colsNameView.setText(caseItem.ColsTxt);
        beginTimeView.setText(caseItem.Begtime);
        leadLawyerView.setText(caseItem.ZBLS);
        // Appending "" hands setText a string instead of a number that could be taken as a
        // resource id.
        priceView.setText(caseItem.Price+"");
        payMethodView.setText(caseItem.PayCols);
        provinceView.setText(caseItem.Province);
        cityView.setText(caseItem.City);
        startDateView.setText(caseItem.CaseTime1);
        endDateView.setText(caseItem.CaseTime2);
        descriptionView.setText(caseItem.Des);
    }
}
