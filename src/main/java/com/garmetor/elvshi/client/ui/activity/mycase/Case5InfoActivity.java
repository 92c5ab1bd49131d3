/*
 * Shows a service-style case summary in eight text views filled from ColsTxt, Begtime, Ssbd,
 * AyMake, Price, ZBLS, Des and AyTxt. Case5InfoActivity_ binds the views and caseItem, then calls
 * initViews. initViews closes the screen with a toast when no case was passed.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.AppUtils;

public class Case5InfoActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    TextView colsNameView;

    TextView causeView;

    TextView serviceTimeView;

    TextView serviceCountView;

    TextView disputeView;

    TextView serviceFeeView;

    TextView leadLawyerView;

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

        // finish() returns normally. The return is what stops fillCaseFields from touching a null
        // caseItem.
        if (caseItem == null) {
            AppUtils.showToast(this, "案件不存在");
            finish();
            return;
        }

        fillCaseFields();
    }

    /**
     * Maps Begtime to serviceTimeView, Ssbd to serviceCountView and AyMake to disputeView.
     * causeView is set last, from AyTxt.
     */
    private void fillCaseFields() {
        colsNameView.setText(caseItem.ColsTxt);
        serviceTimeView.setText(caseItem.Begtime);
        serviceCountView.setText(caseItem.Ssbd);
        disputeView.setText(caseItem.AyMake);
        // Appending "" passes text to setText, so a numeric Price is not taken as a resource id.
        serviceFeeView.setText(caseItem.Price+"");
        leadLawyerView.setText(caseItem.ZBLS);
        descriptionView.setText(caseItem.Des);
        causeView.setText(caseItem.AyTxt);
    }

}
