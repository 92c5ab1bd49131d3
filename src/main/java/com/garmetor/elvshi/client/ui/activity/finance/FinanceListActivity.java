/*
 * Shows the payment records of one case, or of no particular case when no case id is given, in a
 * list. initViews wires the header buttons, creates the backing list and adapter, and then calls
 * loadFinances. loadFinances posts a form request and, when the response status is success,
 * appends the decoded records to that list. FinanceAdapter reads the same list each time the
 * ListView asks for rows, so the list must exist before the adapter is attached and before any
 * response arrives.
 */
package com.garmetor.elvshi.client.ui.activity.finance;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.Finance;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class FinanceListActivity extends BaseActivity {

	// Views and the "CaseId" extra are bound by FinanceListActivity_
	View backView;
	TextView titleView;
	ImageView rightButton;
	TextView rightText;

	ListView listView;
	View emptyView;
	FinanceAdapter adapter;
	/**
	 * Backing store shared by the request callback and FinanceAdapter; it is created in initViews
	 * and grows only through addAll.
	 */
	private List<Finance> finances;
	
	/**
	 * A null or empty value means the request is sent without a CaseId parameter.
	 */
	String caseId;

	private void loadFinances() {
		AppRequest.Build build = new AppRequest.Build(this, "Y_Custom/Finance/List.ashx");
		if(!TextUtils.isEmpty(caseId)){
			build.addParam("CaseId", caseId);
		}
		AppRequest request = build.create();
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
				// Only a Status of 0 counts as success; any other status, like onException, leaves
				// the list as it was, so the empty view stays up if nothing was loaded before.
				if (response.Status == 0) {
					finances.addAll(response.resultsToList(Finance.class));
					// Without this notify the ListView keeps its old count and does not show the
					// appended rows.
					adapter.notifyDataSetChanged();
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
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.mipmap.question);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWeb(HomeActivity
						.getQuestionUrl(FinanceListActivity.class));
			}
		});
		titleView.setText("付款信息");
		// The ListView shows emptyView while the adapter reports zero rows, which covers the time
		// before the response and a failed load.
		listView.setEmptyView(emptyView);
		// The list and adapter must exist before loadFinances runs, because its completion
		// callback writes to both.
		finances = new ArrayList<>();
		adapter = new FinanceAdapter();
		listView.setAdapter(adapter);
		loadFinances();
	}

	class FinanceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return finances.size();
		}

		@Override
		public Object getItem(int position) {
			return finances.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Finance finance = (Finance) getItem(position);
			// Rows are recycled: a null convertView gets the item layout inflated, otherwise the
			// old row is refilled, which is why every text view below is rewritten for each
			// position.
			if (convertView == null) {
				convertView = LinearLayout.inflate(FinanceListActivity.this,
						R.layout.item_case_finance, null);
			}
			TextView caseText = ViewFinder.findViewCached(convertView, R.id.text1);
			TextView moneyTypeText = ViewFinder.findViewCached(convertView, R.id.text2);
			TextView payDateText = ViewFinder.findViewCached(convertView, R.id.text3);
			TextView priceText = ViewFinder.findViewCached(convertView, R.id.text4);
			TextView payMethodText = ViewFinder.findViewCached(convertView, R.id.text5);
			caseText.setText(finance.CaseIdTxt);
			moneyTypeText.setText("费用类型：" + finance.MoneyType);
			payDateText.setText("付款日期：" + finance.Ptime);
			priceText.setText("付款(元)：" + finance.Price);
			payMethodText.setText("支付方式：" + finance.PayColsName);
			return convertView;
		}
	}
}
