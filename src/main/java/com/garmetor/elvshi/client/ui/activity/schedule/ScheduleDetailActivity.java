/*
 * Displays one Schedule in a set of text inputs. When the schedule is linked to a case, it also
 * fetches that case from the server to fill the case fields. The view fields and the schedule are
 * assigned from outside this class before initViews runs. initViews sets up the back button and
 * title, then fillFields copies the schedule and may call loadCase. The loadCase response fills
 * the case inputs and stores the Case as the caseInput tag, which onCaseClick later reads to open
 * the case detail screen.
 */
package com.garmetor.elvshi.client.ui.activity.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.pojo.Schedule;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.mycase.CaseDetailActivity_;

import java.util.List;

public class ScheduleDetailActivity extends BaseActivity {
    View backView;
    TextView titleView;
    ImageView rightButton;
    TextView rightText;
    EditText titleInput;
    EditText beginTimeInput;
    EditText endTimeInput;
    EditText desInput;
    EditText addressInput;
    EditText caseInput;
    EditText caseNumberInput;
    EditText leadLawyerInput;

    /**
     * Must be non-null by the time initViews runs, because fillFields reads its fields without a
     * check.
     */
    Schedule schedule;

    /**
     * Copies the schedule into the inputs. The case, case number and lead lawyer fields stay empty
     * unless CaseId is non-empty, in which case loadCase fetches them.
     */
    private void fillFields() {
        titleInput.setText(schedule.Title);
        beginTimeInput.setText(schedule.BegTime);
        endTimeInput.setText(schedule.EndTime);
        desInput.setText(schedule.Des);
        addressInput.setText(schedule.Address);
        if (!TextUtils.isEmpty(schedule.CaseId)) loadCase();
    }

    /**
     * Posts CaseId to the case detail endpoint. The loading indicator shows on start and hides on
     * completion or exception. Only the first Case in the results is used; an empty result leaves
     * the case fields blank and the caseInput tag unset.
     */
    private void loadCase() {
        AppRequest request = new AppRequest.Build(this, "Y_Custom/Case/Des.ashx")
                .addParam("CaseId", schedule.CaseId)
                .create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                hideLoading();
                AppResponse response = (AppResponse) result.getAttach();
                // A non-zero Status counts as failure and leaves the case fields and tag
                // untouched.
                if (response.Status != 0) {
                    hideLoading();
                }else{
                    List<Case> cases = response.resultsToList(Case.class);
                    if (cases.isEmpty()) return;
                    Case aCase = cases.get(0);
                    caseInput.setText(aCase.AyMake);
                    // The tag is how onCaseClick finds the case, so until this line runs, tapping
                    // the case field does nothing.
                    caseInput.setTag(aCase);
                    caseNumberInput.setText(aCase.CaseID);
                    leadLawyerInput.setText(aCase.ZBLS);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                hideLoading();
            }

            @Override
            public void onStart(AgnettyResult result) {
                showLoading();
            }
        }).execute();
    }

    /**
     * Reads the Case stored on the clicked view and passes it as the caseItem extra. With no tag,
     * because there is no CaseId or the fetch failed or returned nothing, the tap is ignored.
     */
    void onCaseClick(View view){
        Case aCase = (Case) view.getTag();
        if(aCase==null){
            return;
        }
        Intent intent = new Intent(this, CaseDetailActivity_.class);
        intent.putExtra("caseItem", aCase);
        startActivity(intent);
    }

    void initViews() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("日程详情");
        fillFields();
    }
}
