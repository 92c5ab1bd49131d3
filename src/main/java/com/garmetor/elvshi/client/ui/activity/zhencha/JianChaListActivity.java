/*
 * Lists JianCha records, filtered by a case id when one is given, and opens a detail screen for
 * the tapped record. initViews sets up the header and the help button. It then connects an adapter
 * over the shared items list and calls loadList once. The request callback appends results to
 * items and notifies the adapter, which renders each record into six text rows.
 */
package com.garmetor.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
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
import com.garmetor.elvshi.client.pojo.JianCha;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class JianChaListActivity extends BaseActivity {

    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightText;


    ListView listView;
    View emptyView;

    ItemAdapter adapter;
    /**
     * The list behind ItemAdapter. It must exist before setAdapter, because the adapter reads its
     * size and elements directly.
     */
    List<JianCha> items;

    /**
     * An optional filter taken from the "CaseId" extra. When it is null or empty, no filter is
     * sent.
     */
    String caseId;


    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right-hand button opens a help page whose URL is chosen by
        // HomeActivity.getQuestionUrl for this class.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.question);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb(HomeActivity.getQuestionUrl(JianChaListActivity.class));
            }
        });

        titleView.setText("检察机关");

        // The empty view shows whenever items is empty: during loading, after a failed request and
        // when there are no results.
        listView.setEmptyView(emptyView);
        items = new ArrayList<>();
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        loadList();
    }

    /**
     * CaseId is added only when it is non-empty, so a caseId of "" sends a request without the
     * parameter.
     */
    private void loadList() {
        final AppRequest.Build build = new AppRequest.Build(this, "Y_Custom/ZhenCha/JcList.ashx");

        if (!TextUtils.isEmpty(caseId)) {
            build.addParam("CaseId", caseId);
        }

        final AppRequest request = build.create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        hideLoading();

                        final AppResponse response = (AppResponse) agnettyResult.getAttach();
                        // On Status 0 the results are appended with addAll and nothing is cleared
                        // first, so a second call to loadList would repeat rows. Any other status
                        // leaves the list unchanged.
                        if (response.Status == 0) {
                            items.addAll(response.resultsToList(JianCha.class));
                            adapter.notifyDataSetChanged();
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
     * Passes the whole record as a serializable extra under "jianchaItem", the key the detail
     * screen reads.
     */
    void openDetail(JianCha item) {
        Intent intent = new Intent(this, JianChaDetailActivity_.class);
        intent.putExtra("jianchaItem", item);
        startActivity(intent);
    }


    /**
     * Reads directly from the activity's items list. getItemId returns 0 for every row, so rows
     * are told apart only by position.
     */
    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final JianCha item = (JianCha) getItem(position);

            // A new row is inflated only when no recycled view is supplied. All six texts are set
            // below, so a recycled row keeps nothing from its earlier record.
            if (convertView == null) {
                convertView = LinearLayout.inflate(JianChaListActivity.this, R.layout.item_jiancha_list, null);
            }

            final TextView caseText = ViewFinder.findViewCached(convertView, R.id.text1);
            final TextView authorityText = ViewFinder.findViewCached(convertView, R.id.text2);
            final TextView departmentText = ViewFinder.findViewCached(convertView, R.id.text3);
            final TextView handlerText = ViewFinder.findViewCached(convertView, R.id.text4);
            final TextView phoneText = ViewFinder.findViewCached(convertView, R.id.text5);
            final TextView reviewDateText = ViewFinder.findViewCached(convertView, R.id.text6);

            caseText.setText(item.CaseIdTxt);
            // Province, capital and city are joined with no separator between them, and a null
            // part prints as "null".
            authorityText.setText("办案机关：" + item.Province + item.Capital + item.City + "检察院");
            departmentText.setText("部门：" + item.BuMen);
            handlerText.setText("承办人：" + item.LxRen);
            phoneText.setText("联系电话：" + item.Phone);
            // The begin and end dates are joined with a bare "-".
            reviewDateText.setText("审查起诉日期：" + item.ScBegDate + "-" + item.ScEndDate);

            return convertView;
        }
    }
}
