/*
 * Lists schedules in a pinned-header expandable list, grouped by the date prefix of their begin
 * time and optionally limited to one case. initViews sets up the toolbar, creates the empty group
 * lists, attaches the adapter and listeners, then calls loadSchedules. The response is bucketed
 * into dates and schedulesByDate, two parallel lists in which index i of each describes the same
 * group, and ScheduleAdapter reads both. All groups are expanded after loading, group taps are
 * consumed, and tapping a schedule opens its detail screen.
 */
package com.garmetor.elvshi.client.ui.activity.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.garmetor.elvshi.client.pojo.Schedule;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.view.pinned_header.PinnedHeaderExpandableListView;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListActivity extends BaseActivity
        implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    View backView;
    TextView titleView;
    ImageView rightButton;
    TextView rightText;
    PinnedHeaderExpandableListView expandableList;
    View emptyView;

    /**
     * Distinct date keys in first-seen order; adapter group position i shows dates.get(i).
     */
    private ArrayList<String> dates;
    /**
     * Parallel to dates: element i holds the schedules whose key equals dates.get(i), in response
     * order.
     */
    private ArrayList<List<Schedule>> schedulesByDate;

    /**
     * Optional filter; when it is null or empty, the request is sent without CaseId.
     */
    String caseId;

    /**
     * Fetches the job list and appends the results to dates and schedulesByDate; the existing
     * entries are not cleared first. The loading indicator shows on start and hides on completion
     * or exception.
     */
    private void loadSchedules() {
        AppRequest.Build builder = new AppRequest.Build(this, "Y_Custom/Job/JobList.ashx");
        if(!TextUtils.isEmpty(caseId)){
            builder.addParam("CaseId", caseId);
        }
        AppRequest request = builder.create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                hideLoading();
                AppResponse response = (AppResponse) result.getAttach();
                // On a non-zero Status the lists and the adapter are left as they were.
                if (response.Status != 0) {
                    return;
                }
                List<Schedule> schedules = response.resultsToList(Schedule.class);
                for (Schedule schedule : schedules) {
                    // The first ten characters of BegTime form the group key, so BegTime must have
                    // at least ten characters. For example, if dates holds [A, B] and this key
                    // equals B, indexOf returns 1 and the schedule joins schedulesByDate.get(1);
                    // an unseen key returns -1 and starts group 2.
                    String date = schedule.BegTime.substring(0, 10);

                    int index = dates.indexOf(date);
                    if (index < 0) {
                        dates.add(date);
                        List<Schedule> schedulesOfDate = new ArrayList<Schedule>();
                        schedulesOfDate.add(schedule);
                        schedulesByDate.add(schedulesOfDate);
                    } else {
                        schedulesByDate.get(index).add(schedule);
                    }
                }
                adapter.notifyDataSetChanged();//执行刷新
                // Every group is expanded so its schedules are visible at once, since onGroupClick
                // consumes taps on group rows.
                for (int i = 0; i < dates.size(); i++) {
                    expandableList.expandGroup(i);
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

    ScheduleAdapter adapter;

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
                openWeb(HomeActivity.getQuestionUrl(ScheduleListActivity.class));
            }
        });
        titleView.setText("律师日程");
        // The empty view shows whenever the adapter has no groups, including while the first
        // request is still running.
        expandableList.setEmptyView(emptyView);
        // Both lists are created before the adapter is attached and before loading, because the
        // adapter's count methods read them directly.
        dates = new ArrayList<>();
        schedulesByDate = new ArrayList<List<Schedule>>();
        adapter = new ScheduleAdapter();
        expandableList.setAdapter(adapter);
        expandableList.setOnHeaderUpdateListener(this);
        expandableList.setOnChildClickListener(this);
        expandableList.setOnGroupClickListener(this, false);
        loadSchedules();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The Schedule is sent as the scheduleItem extra, the key that ScheduleDetailActivity_
        // reads.
        Schedule schedule = (Schedule) adapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(this, ScheduleDetailActivity_.class);
        intent.putExtra("scheduleItem", schedule);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so clicking a group row never toggles it.
        return true;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        LogUtil.d("updatePinnedHeader firstVisibleGroupPos:" + firstVisibleGroupPos);
        // A negative position hides the header. Otherwise the header shows the date of the first
        // visible group, the same text getGroupView puts on each group row.
        if (firstVisibleGroupPos < 0) {
            headerView.setVisibility(View.GONE);
            return;
        }
        String group = (String) adapter.getGroup(firstVisibleGroupPos);
        if (group != null) {
            headerView.setVisibility(View.VISIBLE);
            ((TextView) headerView).setText(group);
        }
    }



    @Override
    public View getPinnedHeader() {
        // Uses the same layout as the group rows; its root is the TextView that updatePinnedHeader
        // casts and fills.
        View headerView = this.getLayoutInflater().inflate(
                R.layout.group_schedule_list, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * Reads dates and schedulesByDate directly. All ids are 0 and not stable. Each child row shows
     * the start and end times, title, description and an icon chosen by V1.
     */
    class ScheduleAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The emptiness check guards only an empty outer list; otherwise both positions must
            // be in range.
            return (schedulesByDate == null
                    || schedulesByDate.isEmpty()) ? null : schedulesByDate.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            final Schedule schedule = (Schedule) getChild(groupPosition, childPosition);
            if (convertView == null) {
                // A recycled row is reused as it is; only a missing one is inflated from the
                // layout.
                convertView = (LinearLayout.inflate(ScheduleListActivity.this, R.layout.item_schedule_list6, null));
            }
            ImageView icon = ViewFinder.findViewCached(convertView, R.id.icon);
            TextView beginTimeText = ViewFinder.findViewCached(convertView, R.id.text1);
            TextView endTimeText = ViewFinder.findViewCached(convertView, R.id.text2);
            TextView titleText = ViewFinder.findViewCached(convertView, R.id.text3);
            TextView descriptionText = ViewFinder.findViewCached(convertView, R.id.text4);

            // Characters 11 to 15 of each time string are shown, so BegTime and EndTime need at
            // least sixteen characters.
            beginTimeText.setText(schedule.BegTime.substring(11, 16));
            endTimeText.setText(schedule.EndTime.substring(11, 16));
            titleText.setText(schedule.Title);
            descriptionText.setText(schedule.Des);
            // A V1 of "1" or "2" picks one of two icons; any other value, including null, falls
            // through to the third.
            int iconResId = "1".equals(schedule.V1) ? R.mipmap.private_schedule:
                    "2".equals(schedule.V1) ? R.mipmap.public_schedules : R.mipmap.collaborative_schedule;
            icon.setImageResource(iconResId);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return schedulesByDate.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return (dates == null|| dates.isEmpty()) ? null : dates.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return dates.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            if(convertView == null){
                // The group layout's root is used directly as a TextView holding the date key.
                convertView = (LinearLayout.inflate(ScheduleListActivity.this, R.layout.group_schedule_list, null));
            }
            ((TextView)convertView).setText((String)getGroup(groupPosition));
            return convertView;
        }


        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
