/*
 * Lists the user's cases and opens a case's detail screen when a row is tapped. initView sets up
 * the title bar and a question-mark button that opens a help page. It then binds an empty list to
 * CaseListAdapter and calls loadCaseList, which fetches the cases from the list endpoint and
 * appends them. Because the adapter reads caseList directly, the list, the adapter and the load
 * must be created in that order.
 */
package com.garmetor.elvshi.client.ui.activity.mycase;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.Case;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class MyCaseListActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    ListView listView;

    View emptyView;

    /**
     * Backing data for the adapter; created empty in initView and only ever grown by loadCaseList.
     */
    List<Case> caseList;

    CaseListAdapter adapter;

    /**
     * Passes the whole Case as the "caseItem" extra, which CaseDetailActivity_ reads back as a
     * Serializable.
     */
    void openCaseDetail(Case c) {
        Intent intent = new Intent(this, CaseDetailActivity_.class);
        intent.putExtra("caseItem", c);
        startActivity(intent);
    }

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCaseListActivity.this.finish();
            }
        });

        // Help button: opens a web page whose address HomeActivity derives from this class.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.question);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb(HomeActivity.getQuestionUrl(MyCaseListActivity.class));
            }
        });

        titleView.setText("案件管理");
        // The empty view shows while caseList is empty, including while the first request is still
        // running.
        listView.setEmptyView(emptyView);
        // The list and adapter must exist before loadCaseList, because its callback appends to
        // caseList and notifies the adapter.
        caseList = new ArrayList<Case>();
        adapter = new CaseListAdapter();
        listView.setAdapter(adapter);
        loadCaseList();
    }

    void loadCaseList() {
        AppRequest request = new AppRequest.Build(this, "Y_Custom/Case/CaseList.ashx").create();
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
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            // Results are added to whatever is already in the list; nothing clears
                            // it first.
                            caseList.addAll(response.resultsToList(Case.class));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        // On failure the indicator is hidden and the list is left as it was, so
                        // the empty view stays if nothing had loaded.
                        hideLoading();
                    }
                })
                .execute();
    }

    class CaseListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return caseList.size();
        }

        @Override
        public Object getItem(int position) {
            return caseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0; taps are resolved by position through getItem, not by this
            // ID.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Case c = (Case) getItem(position);
            // A row is inflated only when no recycled view is supplied; all four texts are
            // rewritten on every bind, so a reused row shows no values from its previous case.
            if (convertView == null) {
                convertView = View.inflate(MyCaseListActivity.this, R.layout.item_my_caselist, null);
            }
            TextView causeText = ViewFinder.findViewCached(convertView, R.id.text1);
            TextView caseNumberText = ViewFinder.findViewCached(convertView, R.id.text2);
            TextView opponentText = ViewFinder.findViewCached(convertView, R.id.text5);
            TextView leadLawyerText = ViewFinder.findViewCached(convertView, R.id.text6);
            causeText.setText(c.AyMake);
            caseNumberText.setText("案号　：" + c.CaseID);
            opponentText.setText("对方当事人：" + c.DfTxt);
            leadLawyerText.setText("主办律师：" + c.ZBLS);
            return convertView;
        }
    }
}
