/*
 * Lists work logs, optionally limited to one case, in groups keyed by the first ten characters of
 * each log's begin time, and pins the title of the top visible group as a header. initViews
 * creates two parallel lists and the adapter, wires the list's callbacks, then calls loadJobLogs.
 * On success, loadJobLogs fills the lists, refreshes the adapter and expands every group. Tapping
 * a log opens JobLogDetailActivity_ with that log as the joblogItem extra, while group taps are
 * consumed so the groups stay open. The pinned header reuses the group row layout and is refreshed
 * through updatePinnedHeader.
 */
package com.garmetor.elvshi.client.ui.activity.joblog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.JobLog;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.view.pinned_header.PinnedHeaderExpandableListView;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class JobLogListActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		PinnedHeaderExpandableListView.OnHeaderUpdateListener {

	// Views and the "CaseId" extra are bound by JobLogListActivity_
	View backView;
	TextView titleView;
	ImageView rightButton;
	TextView rightText;

	PinnedHeaderExpandableListView listView;
	View emptyView;
	JobLogAdapter adapter;
	
	/**
	 * A null or empty value sends the request without a CaseId parameter.
	 */
	String caseId;

	/**
	 * groupTitles and groupItems are parallel: the logs under groupTitles.get(i) are in
	 * groupItems.get(i), and titles keep the order in which they first appear in the response.
	 */
	private ArrayList<String> groupTitles;
	private ArrayList<List<JobLog>> groupItems;

	private void loadJobLogs() {
		AppRequest.Build build = new AppRequest.Build(this, "Y_Custom/Job/List.ashx");
		if (!TextUtils.isEmpty(caseId)) {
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
				if (response.Status == 0) {
					List<JobLog> jobLogs = response
							.resultsToList(JobLog.class);
					// Group the logs by the date part of their begin time
					for (JobLog jobLog : jobLogs) {
						// BegTime needs at least ten characters. Logs whose first ten characters
						// are equal share a group: for logs A, B, C where A and C start alike, A
						// creates group 0, B creates group 1 and C joins group 0, giving two
						// titles with lists [A, C] and [B].
						String groupTitle = jobLog.BegTime.substring(0, 10);
						int groupIndex = groupTitles.indexOf(groupTitle);
						if (groupIndex < 0) {
							groupTitles.add(groupTitle);
							List<JobLog> itemList = new ArrayList<>();
							itemList.add(jobLog);
							groupItems.add(itemList);
						} else {
							groupItems.get(groupIndex).add(jobLog);
						}
					}
					// The adapter is notified before expanding so the list knows the new group
					// count; the loop then opens every group, because onGroupClick swallows taps
					// and the user cannot toggle them.
					adapter.notifyDataSetChanged();
					for (int i = 0; i < groupTitles.size(); i++) {
						listView.expandGroup(i);
					}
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
				openWeb(HomeActivity.getQuestionUrl(JobLogListActivity.class));
			}
		});
		titleView.setText("服务记录");
		// The empty view shows while the adapter has no groups, which covers the time before the
		// response and a failed or non-zero-status load.
		listView.setEmptyView(emptyView);
		// The lists and adapter must exist before loadJobLogs runs, because its callback writes to
		// them and notifies the adapter.
		groupTitles = new ArrayList<>();
		groupItems = new ArrayList<>();
		adapter = new JobLogAdapter();
		listView.setAdapter(adapter);
		listView.setOnHeaderUpdateListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.d("onItemClick-----------------");
			}
		});
		listView.setOnGroupClickListener(this, false);
		loadJobLogs();
	}

	@Override
	public void updatePinnedHeader(View header, int firstVisibleGroupPos) {
		LogUtil.d("updatePinnedHeader firstVisibleGroupPos:" + firstVisibleGroupPos);
		// A negative position means no group is visible, so the header is hidden; a null title,
		// which getGroup returns when there are no groups, leaves the header as it was.
		if (firstVisibleGroupPos < 0) {
			header.setVisibility(View.GONE);
		} else {
			String title = (String) adapter.getGroup(firstVisibleGroupPos);
			if (title != null) {
				header.setVisibility(View.VISIBLE);
				((TextView) header).setText(title);
			}
		}
	}

	class JobLogAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return groupTitles.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupItems.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns null instead of indexing into an empty list, and updatePinnedHeader checks
			// for that null.
			if (groupTitles == null || groupTitles.isEmpty()) {
				return null;
			}
			return groupTitles.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (groupItems == null || groupItems.isEmpty()) {
				return null;
			}
			return groupItems.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The root of the group layout must be a TextView, because both this method and
			// updatePinnedHeader cast the row itself.
			if (convertView == null) {
				convertView = LinearLayout.inflate(JobLogListActivity.this,
						R.layout.group_joblog_list, null);
			}
			String groupTitle = (String) getGroup(groupPosition);
			((TextView) convertView).setText(groupTitle);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			JobLog jobLog = (JobLog) getChild(groupPosition, childPosition);
			if (convertView == null) {
				convertView = LinearLayout.inflate(JobLogListActivity.this,
						R.layout.item_joblog_list, null);
			}
			TextView beginTimeText = ViewFinder.findViewCached(convertView, R.id.text1);
			TextView caseOrCustomerText = ViewFinder.findViewCached(convertView, R.id.text3);
			TextView descriptionText = ViewFinder.findViewCached(convertView, R.id.text4);
			beginTimeText.setText(jobLog.BegTime);
			// Recycled rows may have hidden this view, so every branch sets its visibility. A case
			// id wins over a customer name: a log with both shows the case text, and with neither
			// the line is hidden.
			if (!TextUtils.isEmpty(jobLog.CaseId)) {
				caseOrCustomerText.setVisibility(View.VISIBLE);
				caseOrCustomerText.setText("案件：" + jobLog.CaseIDTxt);
			}else if (!TextUtils.isEmpty(jobLog.CustName)) {
				caseOrCustomerText.setVisibility(View.VISIBLE);
				caseOrCustomerText.setText("客户：" + jobLog.CustName);
			} else {
				caseOrCustomerText.setVisibility(View.GONE);
			}
			descriptionText.setText("工作描述：" + jobLog.Des);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		JobLog jobLog = (JobLog) adapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(JobLogListActivity.this, JobLogDetailActivity_.class);
		intent.putExtra("joblogItem", jobLog);
		startActivity(intent);
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Consuming every group tap stops the list from collapsing or expanding groups, so all
		// groups stay open after loading.
		return true;
	}

	@Override
	public View getPinnedHeader() {
		// Uses the same layout as the group rows, so the pinned header matches them and can be
		// cast to TextView in updatePinnedHeader.
		View headerView = getLayoutInflater().inflate(
				R.layout.group_joblog_list, null);
		headerView
				.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}
}
