/*
 * Shows the same case list as MyCaseListActivity but is used to pick a case for the calling
 * screen. Cases are loaded from the list endpoint into caseList and shown through
 * SelectCaseAdapter. Each row's select button carries its Case in the button's tag. Pressing it
 * returns that case to the caller under "caseItem" with RESULT_OK and closes the screen. Tapping
 * elsewhere on a row opens the detail screen, and the back button finishes without setting a
 * result, so the caller gets the default canceled result.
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
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class SelectCaseActivity extends BaseActivity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    ListView listView;

    View emptyView;

    List<Case> caseList;

    SelectCaseAdapter adapter;

    /**
     * A row tap opens the detail screen, passing the whole Case as "caseItem".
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
                SelectCaseActivity.this.finish();
            }
        });
        titleView.setText("案件管理");
        listView.setEmptyView(emptyView);
        // The list and adapter are created before loadCaseList because its callback appends to
        // caseList and notifies the adapter.
        caseList = new ArrayList<Case>();
        adapter = new SelectCaseAdapter();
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
                        // On failure only the indicator is hidden; the list stays as it was.
                        hideLoading();
                    }
                })
                .execute();
    }

    /**
     * One adapter instance is also the click listener for every row's select button, and it tells
     * the rows apart by the tag on the clicked view.
     */
    class SelectCaseAdapter extends BaseAdapter implements View.OnClickListener {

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
            // Every row reports ID 0; lookups go by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Case c = (Case) getItem(position);
            if (convertView == null) {
                convertView = View.inflate(SelectCaseActivity.this, R.layout.item_select_case, null);
            }
            TextView causeText = ViewFinder.findViewCached(convertView, R.id.text1);
            TextView caseNumberText = ViewFinder.findViewCached(convertView, R.id.text2);
            TextView opponentText = ViewFinder.findViewCached(convertView, R.id.text5);
            TextView leadLawyerText = ViewFinder.findViewCached(convertView, R.id.text6);
            // android.R.id.button1 in item_select_case is the control that makes the selection.
            TextView selectButton = ViewFinder.findViewCached(convertView, android.R.id.button1);
            causeText.setText(c.AyMake);
            caseNumberText.setText("案号　：" + c.CaseID);
            opponentText.setText("对方当事人：" + c.DfTxt);
            leadLawyerText.setText("主办律师：" + c.ZBLS);
            // The listener and tag are reset on every bind, so a recycled row's button carries the
            // case it now shows, not the one it showed before.
            selectButton.setOnClickListener(this);
            selectButton.setTag(c);
            return convertView;
        }

        // Returns the tapped case to the caller
        @Override
        public void onClick(View view) {
            // The tag is the Case set in getView, and the caller reads it back from the "caseItem"
            // extra of the result intent.
            Case c = (Case) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("caseItem", c);
            SelectCaseActivity.this.setResult(RESULT_OK, intent);
            SelectCaseActivity.this.finish();
        }
    }
}
