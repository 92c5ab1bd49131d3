/*
 * Fills the widest case summary in this package, with twenty text views. Besides the shared fields
 * it shows case type, source, identity and the four Slfy1 to Slfy4 values. Case2InfoActivity_
 * binds the views and caseItem and then calls initViews. initViews closes the screen with a toast
 * when no case arrived; otherwise it calls fillCaseFields.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.AppUtils;

/**
 * Summary screen variant with case type, source, identity and the four accepting authorities. The
 * fields and caseItem are assigned by Case2InfoActivity_.
 */
public class Case2InfoActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    TextView colsNameView;

    TextView beginTimeView;

    TextView causeView;

    TextView leadLawyerView;

    TextView priceView;

    TextView payMethodView;

    TextView buTieFlagView;

    TextView buTiePriceView;

    TextView litigationStageView;

    TextView litigationUnitView;

    TextView caseTypeView;

    TextView caseSourceView;

    TextView identityView;

    TextView policeView;

    TextView procuratorateView;

    TextView courtView;

    TextView detentionCenterView;

    TextView provinceView;

    TextView cityView;

    TextView descriptionView;

    /**
     * Assigned from the intent extras by Case2InfoActivity_ before the layout is set. initViews
     * depends on that order.
     */
    Case caseItem;

    /**
     * Reached from onViewChanged once every view is bound. The back button just finishes this
     * activity, returning to whatever screen launched it.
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

        // finish() does not stop this method. Without the return, fillCaseFields would dereference
        // a null caseItem.
        if (caseItem == null) {
            AppUtils.showToast(this, "案件不存在");
            finish();
            return;
        }

        fillCaseFields();
    }

    /**
     * The pairing is one view per Case property. Slfy1, Slfy2, Slfy3 and Slfy4 go to the police,
     * procuratorate, court and detention center views in that order. A null String property simply
     * shows as empty text.
     */
    private void fillCaseFields() {
        colsNameView.setText(caseItem.ColsTxt);
        causeView.setText(caseItem.AyMake);
        beginTimeView.setText(caseItem.Begtime);
        leadLawyerView.setText(caseItem.ZBLS);
        // The + "" turns the amount into a string so setText shows it as text rather than treating
        // an int as a resource id. BuTiePrice below gets the same treatment.
        priceView.setText(caseItem.Price+"");
        payMethodView.setText(caseItem.PayCols);
        buTieFlagView.setText(caseItem.IsBuTie);
        buTiePriceView.setText(caseItem.BuTiePrice+"");
        litigationStageView.setText(caseItem.TSscx);
        litigationUnitView.setText(caseItem.TSsdw);
        caseTypeView.setText(caseItem.AjXz);
        caseSourceView.setText(caseItem.AjLy);
        identityView.setText(caseItem.DLShenFen);
        policeView.setText(caseItem.Slfy1);
        procuratorateView.setText(caseItem.Slfy2);
        courtView.setText(caseItem.Slfy3);
        detentionCenterView.setText(caseItem.Slfy4);
        provinceView.setText(caseItem.Province);
        cityView.setText(caseItem.City);
        descriptionView.setText(caseItem.Des);
    }
}
