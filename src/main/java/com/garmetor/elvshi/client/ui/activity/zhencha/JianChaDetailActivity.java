/*
 * Shows one JianCha record in form fields, then fetches the case it belongs to so that the case
 * cause, case number and lead lawyer can be filled in. initViews runs once the view fields are
 * bound and calls fillForm. fillForm copies the record's own fields and starts loadCaseDetail. The
 * request callback fills the three case fields and stores the Case as the tag of caseCause.
 * onCaseClick reads that tag to open the case screen. onJianChaResult swaps in a returned record
 * and runs the same fill-and-fetch path again.
 */
package com.garmetor.elvshi.client.ui.activity.zhencha;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.pojo.JianCha;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.garmetor.elvshi.client.util.AppUtils;

import java.util.List;

public class JianChaDetailActivity extends BaseActivity {

    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightText;

    EditText caseCause;
    EditText region;
    EditText title;
    EditText department;
    EditText contactPerson;
    EditText phone;
    EditText dateRange;
    EditText remarks;
    EditText caseNo;
    EditText leadLawyer;


    /**
     * The record being shown. It is set from the launching intent or from a returned result. While
     * it is null, fillForm leaves every field as it is.
     */
    JianCha jianCha;

    /**
     * Every view field must be assigned before this runs. The subclass calls it as the last step
     * of onViewChanged.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("检察详情");

        fillForm();
    }

    /**
     * caseCause is reset to a placeholder and its tag is cleared first, so a Case left over from
     * an earlier record cannot be opened while the new request is running. region joins three
     * parts with single spaces, and a null part prints as "null": province "A", capital null and
     * city "C" give "A null C".
     */
    private void fillForm() {
        if (jianCha != null) {
            caseCause.setText("-------");
            caseCause.setTag(null);
            region.setText(jianCha.Province + " " + jianCha.Capital + " " + jianCha.City);
            department.setText(jianCha.BuMen);
            contactPerson.setText(jianCha.LxRen);
            phone.setText(jianCha.Phone);
            title.setText(jianCha.Title);
            dateRange.setText(jianCha.ScBegDate + " - " + jianCha.ScEndDate);
            remarks.setText(jianCha.Des);

            loadCaseDetail();
        }
    }

    /**
     * Sends CaseId to the case description endpoint. Only a response with Status 0 is used, and
     * only its first Case. An empty result list returns early and leaves the placeholder in place.
     * The loading indicator shown in onStart is hidden on completion and on exception alike.
     */
    private void loadCaseDetail() {
        final AppRequest request = new AppRequest.Build(this, "Y_Custom/Case/Des.ashx")
                .addParam("CaseId", jianCha.CaseId)
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        hideLoading();

                        final AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            List<Case> caseItems = response.resultsToList(Case.class);
                            if (caseItems.isEmpty()) return;
                            Case item = caseItems.get(0);

                            caseCause.setText(item.AyMake);
                            // The tag holds the Case object that onCaseClick later reads back.
                            caseCause.setTag(item);
                            caseNo.setText(item.CaseID);
                            leadLawyer.setText(item.ZBLS);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        hideLoading();
                    }

                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showLoading();
                    }
                }).execute();
    }

    /**
     * Handles results for request code 1. It marks this screen's own result OK so that the caller
     * also learns of the change. It then reloads the form from the "jianchaItem" extra of the
     * returned intent.
     */
    void onJianChaResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);

            jianCha = (JianCha) intent.getSerializableExtra("jianchaItem");
            fillForm();
        }
    }


    /**
     * The number comes from the text of the clicked EditText, which is the phone field. Without
     * the CALL_PHONE permission the method only shows a toast and does not ask for the permission.
     */
    void onCallClick(View view) {
        final int callPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (callPermission != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showToast(this, "请开启播号权限");
        } else {
            String number = ((EditText)view).getText().toString();
            callPhone(number);
        }
    }

    /**
     * ACTION_CALL dials straight away. If the platform still throws SecurityException, the trace
     * is printed and no call is made.
     */
    private void callPhone(String number) {
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the tag is null, which holds until loadCaseDetail succeeds for the
     * current record.
     */
    void onCaseClick(View view) {
        Case caseItem = (Case) view.getTag();
        if (caseItem == null) {
            return;
        }

        Intent intent = new Intent(this, CaseDetailActivity_.class);
        intent.putExtra("caseItem", caseItem);
        startActivity(intent);
    }
}
