/*
 * Shows a list of ZhenCha records fetched from the List.ashx form endpoint, optionally narrowed by
 * caseId. ZhenChaListActivity_ fills the view fields and caseId, then calls initViews, which sets
 * up the header buttons, attaches the adapter and empty view, and then calls loadList. loadList
 * appends successful results to zhenChaList and refreshes the adapter, which reads that list
 * directly. Tapping a row goes through openDetail, which opens ZhenChaDetailActivity_ with the
 * chosen record.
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
import com.garmetor.elvshi.client.pojo.ZhenCha;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.HomeActivity;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ZhenChaListActivity extends BaseActivity {

    View backView;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;
    ListView listView;
    ZhenChaAdapter adapter;
    /**
     * Backing store read directly by ZhenChaAdapter; loadList only ever appends to it and never
     * clears it.
     */
    List<ZhenCha> zhenChaList;
    View emptyView;
    /**
     * Copied from the CaseId intent extra; when it is null or empty, the request goes out with no
     * CaseId parameter.
     */
    String caseId;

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
                openWeb(HomeActivity.getQuestionUrl(ZhenChaListActivity.class));
            }
        });

        titleView.setText("侦查机关");

        listView.setEmptyView(emptyView);
        // The list is created before the adapter is attached because getCount reads it as soon as
        // the ListView asks for rows.
        zhenChaList = new ArrayList<>();
        adapter = new ZhenChaAdapter();
        listView.setAdapter(adapter);

        loadList();
    }

    private void loadList() {
        AppRequest.Build builder = new AppRequest.Build(this, "Y_Custom/ZhenCha/List.ashx");
        if (!TextUtils.isEmpty(caseId)) {
            builder.addParam("CaseId", caseId);
        }
        new HttpFormFuture.Builder(this).setData(builder.create()).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                hideLoading();
                AppResponse response = (AppResponse) result.getAttach();
                // Status 0 counts as success, and the results are added after any existing
                // entries. Any other status leaves the list, and so the empty view, as it was.
                if (response.Status == 0) {
                    zhenChaList.addAll(response.resultsToList(ZhenCha.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // On failure only the loading indicator is cleared; nothing is retried or reported
                // here.
                hideLoading();
            }
        }).execute();
    }

    void openDetail(ZhenCha zhenCha) {
        Intent intent = new Intent(this, ZhenChaDetailActivity_.class);
        // The whole record travels in the intent under the key zhenchaItem, so ZhenCha must be
        // serializable or parcelable for this putExtra overload to apply.
        intent.putExtra("zhenchaItem", zhenCha);
        startActivity(intent);
    }

    class ZhenChaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return zhenChaList.size();
        }

        @Override
        public Object getItem(int position) {
            return zhenChaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the item click handler in ZhenChaListActivity_ looks records
            // up by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ZhenCha item = (ZhenCha) getItem(position);
            // Recycled rows are reused as they are, so every text view below is reassigned on each
            // call to keep an earlier record's values from showing.
            if (convertView == null) {
                convertView = LinearLayout.inflate(ZhenChaListActivity.this, R.layout.item_zhencha_list, null);
            }
            TextView caseText = ViewFinder.findViewCached(convertView, R.id.text1);
            TextView authorityText = ViewFinder.findViewCached(convertView, R.id.text2);
            TextView caseNumberText = ViewFinder.findViewCached(convertView, R.id.text3);
            TextView departmentText = ViewFinder.findViewCached(convertView, R.id.text4);
            TextView handlerText = ViewFinder.findViewCached(convertView, R.id.text5);
            TextView detentionDateText = ViewFinder.findViewCached(convertView, R.id.text6);
            TextView arrestDateText = ViewFinder.findViewCached(convertView, R.id.text7);

            caseText.setText(item.CaseIdTxt);
            // The four location parts are joined with no separator. A null field becomes the
            // literal text null through string concatenation, so a null Capital puts null between
            // Province and City.
            authorityText.setText("办案机关：" + item.Province + item.Capital + item.City + item.Title);
            caseNumberText.setText("侦查案号：" + item.ZhenChaNums);
            departmentText.setText("部门：" + item.BuMen);
            handlerText.setText("承办人：" + item.LxRen);
            detentionDateText.setText("刑拘时间：" + item.XjDate);
            arrestDateText.setText("逮捕时间：" + item.DbDate);
            return convertView;
        }
    }
}
