/*
 * Shows one court notice and fills in its related case from the server. The notice arrives in the
 * "noticeItem" extra, and initViews calls bindNotice. bindNotice copies the notice into the fields
 * and starts loadCaseDetail, whose response fills the related case, case number and lead lawyer
 * fields. It also stores the Case as the related-case field's tag, which openCase reads later.
 * Tapping a phone field dials its text once CALL_PHONE is granted, and an OK result under request
 * code 1 replaces the notice and binds it again.
 */
package com.garmetor.elvshi.client.ui.activity.court.notice;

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
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.util.JsonUtil;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.pojo.CourtNotice;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.mycase.CaseDetailActivity_;

import java.util.List;

public class CourtNoticeDetailActivity extends BaseActivity {

    /**
     * The view fields are assigned in CourtNoticeDetailActivity_.onViewChanged and stay null until
     * the layout is set.
     */
    View backButton;

    TextView titleText;

    ImageView rightButton;

    TextView rightText;

    EditText stage;

    EditText filingDate;

    EditText courtDate;

    EditText verdictDate;

    EditText appealDate;

    EditText court;

    EditText courtRoom;

    EditText presidingJudge;

    EditText judgePhone;

    EditText clerkName;

    EditText clerkPhone;

    EditText remark;

    EditText relatedCase;

    EditText caseNumber;

    EditText leadLawyer;

    /**
     * Set from the "noticeItem" extra or by handleResult; bindNotice and loadCaseDetail read it
     * without a null check, so it must be set before initViews runs.
     */
    CourtNotice notice;

    private void dial(String phone) {
        try {
            // ACTION_CALL starts the call without a confirming dialer step. A SecurityException is
            // only printed, so the tap then has no visible effect.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void bindNotice() {
        // Reset first so a rebind doesn't keep the previous case's text and tag while the new
        // request runs; the null tag makes openCase ignore taps until a case arrives.
        relatedCase.setText("-------");
        relatedCase.setTag(null);
        stage.setText(notice.Title);
        filingDate.setText(JsonUtil.truncateTo10(notice.LiAnDate));
        // The court date goes through truncateTo16, while the other dates go through truncateTo10.
        courtDate.setText(JsonUtil.truncateTo16(notice.KaiTingDate));
        verdictDate.setText(JsonUtil.truncateTo10(notice.XuanPanDate));
        appealDate.setText(JsonUtil.truncateTo10(notice.ShangSuDate));
        court.setText(notice.FaYuan);
        courtRoom.setText(notice.FaTing);
        presidingJudge.setText(notice.FaGuan);
        judgePhone.setText(notice.FaGuanPhone);
        clerkName.setText(notice.ShujiYuan);
        clerkPhone.setText(notice.ShuJiPhone);
        remark.setText(notice.Des);

        loadCaseDetail();
    }

    private void loadCaseDetail() {
        // Asks the Case/Des endpoint for the case whose CaseId matches this notice.
        AppRequest request =
                new AppRequest.Build(this, "Y_Custom/Case/Des.ashx")
                        .addParam("CaseId", notice.CaseId)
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
                        AppResponse response =
                                (AppResponse) agnettyResult.getAttach();
                        // Status 0 is the success case; any other status, like an exception, only
                        // closes the loading dialog and leaves the placeholder.
                        if (response.Status == 0) {
                            List<Case> list = response.resultsToList(Case.class);
                            // An empty result keeps the placeholder text and the null tag.
                            if (list.isEmpty()) return;
                            Case item = list.get(0);
                            relatedCase.setText(item.AyMake);
                            // The tag carries the whole Case to openCase.
                            relatedCase.setTag(item);
                            caseNumber.setText(item.CaseID);
                            leadLawyer.setText(item.ZBLS);
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        hideLoading();
                    }
                }).execute();
    }

    /**
     * Receives results for request code 1 from CourtNoticeDetailActivity_.onActivityResult. On
     * RESULT_OK it reports RESULT_OK to its own caller and rebinds from the returned "noticeItem"
     * extra, so data must then carry that extra; any other result code changes nothing.
     */
    void handleResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            notice = (CourtNotice) data.getSerializableExtra("noticeItem");
            bindNotice();
        }
    }

    /**
     * The tapped view is the judge phone field, and whatever text it holds is dialled; without the
     * permission only a toast appears and no permission request is made here.
     */
    void callJudgePhone(View view) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            AppUtils.showToast(this, "请开启播号权限");
            return;
        }
        dial(((EditText) view).getText().toString());
    }

    /**
     * Same flow as callJudgePhone, for the clerk phone field.
     */
    void callClerkPhone(View view) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            AppUtils.showToast(this, "请开启播号权限");
            return;
        }
        dial(((EditText) view).getText().toString());
    }

    /**
     * Does nothing until loadCaseDetail has stored a Case in the related-case field's tag.
     */
    void openCase(View view) {
        Case item = (Case) view.getTag();
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, CaseDetailActivity_.class);
        intent.putExtra("caseItem", item);
        startActivity(intent);
    }

    /**
     * Runs from onViewChanged after every field is assigned, which bindNotice depends on.
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("法院提醒详情");
        bindNotice();
    }
}
