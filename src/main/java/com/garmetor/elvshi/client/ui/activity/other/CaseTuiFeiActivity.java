package com.garmetor.elvshi.client.ui.activity.other;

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
import com.garmetor.elvshi.client.pojo.TuiFei;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class CaseTuiFeiActivity extends BaseActivity {

    View backButton;
    TextView titleView;

    ImageView rightButton;
    TextView rightText;

    ListView listView;
    View emptyView;

    RefundAdapter adapter;
    /**
     * Created in initViews. The adapter and loadRefunds both read it, so it must exist before
     * either runs.
     */
    private List<TuiFei> refunds;

    String caseId;

    private void loadRefunds() {
        AppRequest.Build build = new AppRequest.Build(this, "Y_Custom/Case/CaseTui.ashx");
        // A null or empty caseId drops the CaseId parameter from the request entirely.
        if (!TextUtils.isEmpty(caseId)) {
            build.addParam("CaseId", caseId);
        }
        AppRequest appRequest = build.create();
        new HttpFormFuture.Builder(this).setData(appRequest).setListener(new AgnettyFutureListener() {

            @Override
            public void onStart(AgnettyResult agnettyResult) {
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                hideLoading();
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                // Only status 0 changes the list. Entries are appended, so repeated loads without
                // clearing would duplicate rows.
                if (response.Status == 0) {
                    refunds.addAll(response.resultsToList(TuiFei.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                // Keeps the loading indicator from staying up after a failed request.
                hideLoading();
            }
        }).execute();
    }

    /**
     * Relies on adapter, which is set in initViews. Row clicks can only arrive once the adapter
     * has rows, so it is set by then.
     */
    void onItemClicked(int position) {
        adapter.toggleExpanded(position);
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
                openWeb(HomeActivity.getQuestionUrl(CaseTuiFeiActivity.class));
            }
        });
        titleView.setText("退费申请");
        listView.setEmptyView(emptyView);
        refunds = new ArrayList<>();
        adapter = new RefundAdapter();
        listView.setAdapter(adapter);
        loadRefunds();
    }

    class RefundAdapter extends BaseAdapter {

        /**
         * -1 means no row is expanded. At most one row is expanded at any time.
         */
        private int expandedPosition = -1;

        /**
         * With expandedPosition 2, tapping row 2 resets it to -1 and tapping row 4 sets it to 4.
         * The full redraw collapses the row that was open before.
         */
        void toggleExpanded(int position) {
            expandedPosition = expandedPosition == position ? -1 : position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return refunds.size();
        }

        @Override
        public Object getItem(int position) {
            return refunds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id comes from the entry's ID field, so rows stay identifiable to the
            // ListView by record rather than by position.
            return refunds.get(position).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TuiFei refund = (TuiFei) getItem(position);
            if (convertView == null) {
                // Reused rows keep their previous texts and line mode, which is why every field
                // and the single-line state are reset below.
                convertView = LinearLayout.inflate(CaseTuiFeiActivity.this, R.layout.item_case_tuifei, null);
            }
            TextView caseView = ViewFinder.findViewCached(convertView, R.id.text1);
            TextView applyDateView = ViewFinder.findViewCached(convertView, R.id.text2);
            TextView priceView = ViewFinder.findViewCached(convertView, R.id.text3);
            TextView applicantView = ViewFinder.findViewCached(convertView, R.id.text4);
            TextView reasonView = ViewFinder.findViewCached(convertView, R.id.text5);
            caseView.setText(refund.CaseIdTxt);
            applyDateView.setText("申请日期：" + refund.Addtime);
            priceView.setText("退费金额：" + refund.Price);
            applicantView.setText("申请人：" + refund.UName);
            reasonView.setText("退费事由：" + refund.Des);
            // Both branches must run on every bind. Otherwise a recycled row that was expanded
            // would stay expanded for a different entry.
            if (position == expandedPosition) {  // 展开时显示完整事由
                reasonView.setSingleLine(false);
            } else {
                reasonView.setSingleLine();
            }
            return convertView;
        }
    }
}
