/*
 * Shows one case's summary and serves as a hub to its related list screens. Once the views are
 * bound, initView does one of two things. With no case passed in, it closes the screen. Otherwise
 * it calls loadCaseDetail, which posts the case ID to the detail endpoint. On a zero status, it
 * keeps the first returned record in detailCase and writes its fields into the five summary views.
 * openCaseInfo depends on that fetched record, but the eight list launchers use only the ID of the
 * case passed in, so they can open before the fetch finishes.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.court.notice.CourtNoticeListActivity_;
import com.garmetor.elvshi.client.ui.activity.finance.FinanceListActivity_;
import com.garmetor.elvshi.client.ui.activity.joblog.JobLogListActivity_;
import com.garmetor.elvshi.client.ui.activity.other.CaseBillActivity_;
import com.garmetor.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.garmetor.elvshi.client.ui.activity.schedule.ScheduleListActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.JianChaListActivity_;
import com.garmetor.elvshi.client.ui.activity.zhencha.ZhenChaListActivity_;
import com.garmetor.elvshi.client.util.AppUtils;

import java.util.List;

public class CaseDetailActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    TextView ayMakeView;

    TextView caseIdView;

    TextView receiveDateView;

    TextView payTypeView;

    TextView priceView;

    /**
     * Case handed in by the launching screen under the "caseItem" extra; its ID drives the fetch
     * and every list screen opened from here, and null means nothing was passed.
     */
    Case caseItem;

    /**
     * Full record from the server; stays null until a successful fetch returns at least one item,
     * and openCaseInfo does nothing while it is null.
     */
    private Case detailCase;

    /**
     * Each line is a fixed label followed by the field; string concatenation turns a null field
     * into the text "null" instead of failing.
     */
    private void fillCaseInfo(Case c) {
        ayMakeView.setText(c.AyMake);
        caseIdView.setText("案　　号：" + c.CaseID);
        receiveDateView.setText("收案日期：" + c.Begtime);
        payTypeView.setText("收费方式：" + c.PayCols);
        priceView.setText("代 理 费：" + c.Price + "元");
    }

    private void loadCaseDetail() {
        AppRequest request = new AppRequest.Build(this, "Y_Custom/Case/Des.ashx")
                .addParam("CaseId", "" + caseItem.ID)
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showLoading();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        hideLoading();
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        // Only a zero Status counts as success; any other value leaves the views
                        // showing what the layout had.
                        if (response.Status == 0) {
                            List<Case> caseList = response.resultsToList(Case.class);
                            // An empty result also leaves detailCase null, so tapping the summary
                            // stays inert.
                            if (caseList.isEmpty()) return;
                            // Only the first record is used; any further records are ignored.
                            detailCase = caseList.get(0);
                            fillCaseInfo(detailCase);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        // On failure only the loading indicator is removed; no message is shown
                        // and detailCase keeps its previous value.
                        hideLoading();
                    }
                })
                .execute();
    }

    /**
     * Chooses the info screen from TempID: "1" through "5" map to Case1InfoActivity_ through
     * Case5InfoActivity_. Because the constant is on the left of each comparison, a null TempID
     * simply fails every test. Any other value leaves intent null, so the tap does nothing. The
     * fetched record, not caseItem, is what is passed on.
     */
    void openCaseInfo(View view) {
        if(detailCase == null)
            return;

        Intent intent = null;
        if("1".equals(detailCase.TempID)) {
            intent = new Intent(this, Case1InfoActivity_.class);
        } else if("2".equals(detailCase.TempID)) {
            intent = new Intent(this, Case2InfoActivity_.class);
        } else if("3".equals(detailCase.TempID)) {
            intent = new Intent(this, Case3InfoActivity_.class);
        } else if("4".equals(detailCase.TempID)) {
            intent = new Intent(this, Case4InfoActivity_.class);
        } else if("5".equals(detailCase.TempID)) {
            intent = new Intent(this, Case5InfoActivity_.class);
        }
        if(intent != null) {
            intent.putExtra("caseItem", detailCase);
            startActivity(intent);
        }
    }

    /**
     * This and the seven launchers below share one pattern: they pass caseItem.ID under "CaseId"
     * to a list screen. They read caseItem.ID directly, so they rely on caseItem being non-null.
     */
    void openRefundList(View view) {
        Intent intent = new Intent(this, CaseTuiFeiActivity_.class);
        intent.putExtra("CaseId", caseItem.ID);
        startActivity(intent);
    }

    void openFinanceList(View view) {
        Intent intent = new Intent(this, FinanceListActivity_.class);
        intent.putExtra("CaseId", caseItem.ID);
        startActivity(intent);
    }

    void openCaseBill(View view) {
        Intent intent = new Intent(this, CaseBillActivity_.class);
        intent.putExtra("CaseId", caseItem.ID);
        startActivity(intent);
    }

    void openJobLogList(View view) {
        Intent intent = new Intent(this, JobLogListActivity_.class);
        intent.putExtra("CaseId", caseItem.ID);
        startActivity(intent);
    }

    void openZhenChaList(View view) {
        Intent intent = new Intent(this, ZhenChaListActivity_.class);
        intent.putExtra("CaseId", caseItem.ID);
        startActivity(intent);
    }

    void openJianChaList(View view) {
        Intent intent = new Intent(this, JianChaListActivity_.class);
        intent.putExtra("CaseId", caseItem.ID);
        startActivity(intent);
    }

    void openCourtNoticeList(View view) {
        Intent intent = new Intent(this, CourtNoticeListActivity_.class);
        intent.putExtra("CaseId", caseItem.ID);
        startActivity(intent);
    }

    void openScheduleList(View view) {
        Intent intent = new Intent(this, ScheduleListActivity_.class);
        intent.putExtra("CaseId", caseItem.ID);
        startActivity(intent);
    }

    /**
     * Runs after the views are bound: shows the back button wired to finish and sets the title.
     * With no case passed in, it shows a toast and finishes without sending any request.
     */
    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseDetailActivity.this.finish();
            }
        });
        titleView.setText("案件详情");

        if(caseItem != null) {
            loadCaseDetail();
        } else {
            AppUtils.showToast(this, "案件不存在");
            finish();
        }
    }
}
