/*
 * Shows the bill records for one case in a list. initViews sets up the header buttons and title,
 * creates the empty bills list and its adapter, then calls loadBills. loadBills posts a form
 * request to the Bill/List endpoint through an HttpFormFuture. On status 0 it appends the parsed
 * Bill entries to bills and redraws the adapter. The view fields and caseId must be assigned
 * before initViews runs, because initViews uses them at once and starts the request.
 */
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
import com.garmetor.elvshi.client.pojo.Bill;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class CaseBillActivity extends BaseActivity {

    View backButton;
    TextView titleView;

    ImageView rightButton;
    TextView rightText;

    ListView listView;
    View emptyView;

    BillAdapter adapter;
    /**
     * Stays null until initViews creates it. Both loadBills and BillAdapter read it, so neither
     * may run before initViews.
     */
    private List<Bill> bills;

    String caseId;

    private void loadBills() {
        AppRequest.Build build = new AppRequest.Build(this, "Y_Custom/Bill/List.ashx");
        // TextUtils.isEmpty treats both null and "" as empty. In either case the request is sent
        // with no CaseId parameter at all, rather than with a blank one.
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
                // hideLoading is called here and in onException, so the indicator shown in onStart
                // is dismissed on either outcome.
                hideLoading();
                AppResponse response = (AppResponse) agnettyResult.getAttach();
                // A non-zero status leaves the list unchanged and shows nothing. Results are
                // appended, not swapped in, so a second loadBills call without clearing bills
                // would list every entry twice.
                if (response.Status == 0) {
                    bills.addAll(response.resultsToList(Bill.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                hideLoading();
            }
        }).execute();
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
                openWeb(HomeActivity.getQuestionUrl(CaseBillActivity.class));
            }
        });
        titleView.setText("开票记录");
        // The empty view stands in whenever the adapter has no rows. That covers both the wait
        // before the first response and a response with no entries.
        listView.setEmptyView(emptyView);
        bills = new ArrayList<>();
        adapter = new BillAdapter();
        listView.setAdapter(adapter);
        loadBills();
    }

    /**
     * Reads the activity's bills list directly. Changes to that list appear only after
     * notifyDataSetChanged.
     */
    class BillAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bills.size();
        }

        @Override
        public Object getItem(int position) {
            return bills.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Bill bill = (Bill) getItem(position);
            // A layout is inflated only when no recycled row is passed in. On a reused row all
            // five texts are overwritten below, so nothing from the previous bill remains.
            if (convertView == null) {
                convertView = LinearLayout.inflate(CaseBillActivity.this, R.layout.item_case_bill, null);
            }
            TextView billTypeView = ViewFinder.findViewCached(convertView, R.id.text1);
            TextView billTitleView = ViewFinder.findViewCached(convertView, R.id.text2);
            TextView priceView = ViewFinder.findViewCached(convertView, R.id.text3);
            TextView applyDateView = ViewFinder.findViewCached(convertView, R.id.text4);
            TextView statusView = ViewFinder.findViewCached(convertView, R.id.text5);
            // Each field is shown after a fixed label. A null field is rendered by string
            // concatenation as the text "null".
            billTypeView.setText("发票类型：" + bill.BillColsName);
            billTitleView.setText("发票抬头：" + bill.BTitle);
            priceView.setText("发票金额：" + bill.Price);
            applyDateView.setText("申请日期：" + bill.Addtime);
            statusView.setText("开票状态：" + bill.StatName);
            return convertView;
        }
    }
}
