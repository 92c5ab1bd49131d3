/*
 * Lists court notices, filtered to one case when a CaseId is given, and opens the detail screen
 * for a tapped notice. initViews sets up the header and a question button that opens a help page.
 * It then attaches the empty view and an adapter over the notices list, and calls loadNotices. The
 * response appends to that list and refreshes the adapter. NoticeAdapter draws each row, choosing
 * the bell icon and title colours from IsKT.
 */
package com.garmetor.elvshi.client.ui.activity.court.notice;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import com.garmetor.elvshi.client.util.ViewFinder;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.CourtNotice;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CourtNoticeListActivity extends BaseActivity {
    /**
     * The view fields are assigned in CourtNoticeListActivity_.onViewChanged before initViews
     * runs.
     */
    View backButton;

    TextView titleText;

    ImageView rightButton;

    TextView rightText;

    ListView listView;

    View emptyView;

    /**
     * Comes from the "CaseId" extra; when it is null or empty, the request carries no case filter.
     */
    String caseId;

    /**
     * Both are created in initViews; the adapter reads notices directly, so the list must exist
     * before the adapter is attached.
     */
    NoticeAdapter adapter;
    List<CourtNotice> notices;

    private void loadNotices() {
        AppRequest.Build builder =
                new AppRequest.Build(this, "Y_Custom/Court/List.ashx");
        // TextUtils.isEmpty is true for both null and "", so either way the CaseId parameter is
        // left out.
        if (!TextUtils.isEmpty(caseId)) {
            builder.addParam("CaseId", caseId);
        }
        AppRequest request = builder.create();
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
                        // A non-zero status leaves the list unchanged; while it has no items the
                        // empty view stays visible.
                        if (response.Status == 0) {
                            // Results are appended to what is already in the list, so each
                            // completed load adds its rows to those shown.
                            notices.addAll(response.resultsToList(CourtNotice.class));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        hideLoading();
                    }
                }).execute();
    }

    void openNotice(CourtNotice item) {
        Intent intent = new Intent(this, CourtNoticeDetailActivity_.class);
        intent.putExtra("noticeItem", item);
        // Started for a result with request code 1; the detail screen reads the notice from the
        // "noticeItem" extra as a Serializable.
        startActivityForResult(intent, 1);
    }

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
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
                // The help page address comes from HomeActivity, keyed by this class.
                openWeb(HomeActivity.getQuestionUrl(CourtNoticeListActivity.class));
            }
        });
        titleText.setText("法院/法庭提醒");
        // The ListView shows emptyView whenever the adapter count is zero, including before the
        // first response arrives.
        listView.setEmptyView(emptyView);
        notices = new ArrayList<>();
        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        loadNotices();
    }

    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler in CourtNoticeListActivity_ looks items up
            // by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourtNotice noticeItem = (CourtNotice) getItem(position);
            View view = convertView;
            // Recycled rows are reused as they are; only a missing row is inflated, with no
            // parent.
            if (view == null) {
                view = LinearLayout.inflate(CourtNoticeListActivity.this,
                                            R.layout.item_court_notice_list,
                                            null);
            }

            ImageView bell = ViewFinder.findViewCached(view, R.id.bell);
            TextView titleText = ViewFinder.findViewCached(view, R.id.text1);
            TextView idText = ViewFinder.findViewCached(view, R.id.text2);
            TextView locationText = ViewFinder.findViewCached(view, R.id.text4);
            TextView filingDateText =
                    ViewFinder.findViewCached(view, R.id.text5);
            TextView courtDateText =
                    ViewFinder.findViewCached(view, R.id.text6);
            TextView appealDateText =
                    ViewFinder.findViewCached(view, R.id.text7);
            TextView verdictDateText =
                    ViewFinder.findViewCached(view, R.id.text8);
            TextView remarkText = ViewFinder.findViewCached(view, R.id.text9);
            titleText.setText(noticeItem.Title);
            idText.setText(noticeItem.CaseIdTxt);
            locationText.setText("受理法院：" + noticeItem.FaYuan);
            // Unlike the detail screen, the list shows the dates exactly as received, with no
            // truncation.
            filingDateText.setText("立案时间：" + noticeItem.LiAnDate);
            courtDateText.setText("开庭时间：" + noticeItem.KaiTingDate);
            appealDateText.setText("上诉时间：" + noticeItem.ShangSuDate);
            verdictDateText.setText("宣判时间：" + noticeItem.XuanPanDate);
            remarkText.setText("备　　注：" + noticeItem.Des);
            int color;
            // "1".equals is null-safe. IsKT "1" gives a black bell with dark gray title and id
            // text; any other value, null included, gives an orange bell with yellow text.
            if ("1".equals(noticeItem.IsKT)) {
                bell.setImageResource(R.mipmap.bell_black);
                color = R.color.common_color_dark_gray;
            } else {
                bell.setImageResource(R.mipmap.bell_orange);
                color = R.color.common_color_yellow;
            }
            // Colours are set on every bind because rows are recycled; otherwise a reused row
            // would keep the previous notice's colours.
            titleText.setTextColor(ContextCompat.getColor(CourtNoticeListActivity.this,
                                                          color));
            idText.setTextColor(ContextCompat.getColor(CourtNoticeListActivity.this,
                                                       color));
            return view;
        }
    }
}
