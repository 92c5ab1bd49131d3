/*
 * Shows one work log passed in by the caller and, when the log refers to a case, fetches that case
 * to fill the case fields. initViews sets the title and calls fillFields, which copies the log's
 * times and description into the fields and either hides the case and customer rows or fills them.
 * The case request's callback stores the loaded Case as the case field's tag, and openCaseDetail
 * later reads that tag to open the case detail screen.
 */
package com.garmetor.elvshi.client.ui.activity.joblog;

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
import com.garmetor.elvshi.client.pojo.JobLog;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.activity.mycase.CaseDetailActivity_;

import java.util.List;

public class JobLogDetailActivity extends BaseActivity {

	// Views and the "joblogItem" extra are bound by JobLogDetailActivity_
	View backView;
	TextView titleView;
	ImageView rightButton;
	TextView rightText;
	EditText caseEdit;
	EditText custNameEdit;
	EditText begTimeEdit;
	EditText endTimeEdit;
	EditText desEdit;
	EditText caseNumberEdit;
	EditText zbEdit;

	// The case field carries the loaded Case as its tag
	void openCaseDetail(View v) {
		Case caseItem = (Case) v.getTag();
		// The tag is null until the case request succeeds with at least one result, so a tap
		// before then, or after a failed load, does nothing.
		if (caseItem == null) {
			return;
		}
		Intent intent = new Intent(JobLogDetailActivity.this,
				CaseDetailActivity_.class);
		intent.putExtra("caseItem", caseItem);
		startActivity(intent);
	}

	/**
	 * Set from the joblogItem extra before the views bind; fillFields reads its fields directly,
	 * so it must be non-null by the time initViews runs.
	 */
	JobLog jobLog;

	private void fillFields() {
		// Placeholder that stays until loadCaseDetail's response replaces it.
		caseEdit.setText("-------");
		begTimeEdit.setText(jobLog.BegTime);
		endTimeEdit.setText(jobLog.EndTime);
		desEdit.setText(jobLog.Des);
		// Each field sits two levels below the container of its row, so hiding the grandparent
		// removes the whole row that holds the field.
		View caseLayout = (View) caseEdit.getParent().getParent();
		View customLayout = (View) custNameEdit.getParent().getParent();
		if (TextUtils.isEmpty(jobLog.CaseId)) {
			caseLayout.setVisibility(View.GONE);
		} else {
			loadCaseDetail();
		}
		if (TextUtils.isEmpty(jobLog.CustName)) {
			customLayout.setVisibility(View.GONE);
		} else {
			custNameEdit.setText(jobLog.CustName);
		}
	}

	private void loadCaseDetail() {
		AppRequest request = new AppRequest.Build(this,
				"Y_Custom/Case/Des.ashx")
				.addParam("CaseId", jobLog.CaseId).create();
		HttpFormFuture.Builder builder = new HttpFormFuture.Builder(this);
		builder.setData(request);
		builder.setListener(new AgnettyFutureListener() {

			@Override
			public void onStart(AgnettyResult result) {
				showLoading();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				hideLoading();
				AppResponse response = (AppResponse) result.getAttach();
				if (response.Status == 0) {
					List<Case> cases = response.resultsToList(Case.class);
					// An empty result list leaves the placeholder and no tag, so the case field
					// stays inert.
					if (cases.isEmpty()) return;
					Case caseItem = cases.get(0);
					caseEdit.setText(caseItem.AyMake);
					caseEdit.setTag(caseItem);
					caseNumberEdit.setText(caseItem.CaseID);
					zbEdit.setText(caseItem.ZBLS);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				hideLoading();
			}
		});
		builder.execute();
	}

	void initViews() {
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setText("工作日志详情");
		fillFields();
	}
}
