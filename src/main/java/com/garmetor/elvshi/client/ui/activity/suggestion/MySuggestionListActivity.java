/*
 * Shows the current user's suggestions, fetched page by page from "Y_Custom/Fuwu/List.ashx" into
 * an XListView with pull-to-refresh and automatic load-more. loadPage and SuggestionAdapter share
 * the suggestions list, and currentPage holds the last page loaded, with pages counted from 1. The
 * add button opens MakeSuggestionActivity_ with request code 2, and tapping a row opens
 * ReplySuggestionActivity_ with code 1. Either one returning RESULT_OK reloads from page 1.
 * MySuggestionListActivity_ binds the views and calls initViews.
 */
package com.garmetor.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.future.HttpFormFuture;
import com.garmetor.elvshi.client.pojo.Suggestion;
import com.garmetor.elvshi.client.pojo.http.AppRequest;
import com.garmetor.elvshi.client.pojo.http.AppResponse;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;
import com.garmetor.elvshi.client.ui.view.pulltorefresh.XListView;
import com.garmetor.elvshi.client.util.AppUtils;
import com.garmetor.elvshi.client.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class MySuggestionListActivity extends BaseActivity {

    View backButton;
    ImageView rightButton;
    TextView titleText, rightText;

    XListView listView;

    View emptyView;
    MySuggestionListActivity.SuggestionAdapter adapter;

    /**
     * Created in initViews before the adapter is attached, because getCount reads it directly.
     */
    private List<Suggestion> suggestions;
    /**
     * Not sent to the server; it only decides whether load-more stays enabled after a page
     * arrives.
     */
    private int pageSize = 10;
    /**
     * Zero means nothing has been loaded yet. It changes only when a page succeeds with Status 0,
     * so a failed load-more retries the same page.
     */
    private int currentPage = 0;

    /**
     * For Status 0, page 1 replaces the list and later pages append to it. For example, 10 items
     * on page 1 keep load-more on; 7 items on page 2 are appended, set currentPage to 2 and turn
     * load-more off.
     */
    private void loadPage(final int pageNumber) {
        showLoading();
        AppRequest.Build builder = new AppRequest.Build(this, "Y_Custom/Fuwu/List.ashx");
        builder.addParam("Pages", "" + pageNumber);
        AppRequest request = builder.create();

        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {

            @Override
            public void onComplete(AgnettyResult result) {
                hideLoading();
                AppResponse response = (AppResponse) result.getAttach();
                if (response.Status == 0) {
                    currentPage = pageNumber;
                    List<Suggestion> list = response.resultsToList(Suggestion.class);
                    if (pageNumber == 1) {
                        listView.setRefreshTime(AppUtils.currentDateTime());
                        listView.stopRefresh();
                        suggestions.clear();
                    } else {
                        listView.stopLoadMore();
                    }

                    suggestions.addAll(list);
                    adapter.notifyDataSetChanged();

                    // A full page means more items may follow
                    if (list.size() >= pageSize) {
                        listView.setPullLoadEnable(true);
                        return;
                    }
                } else if (response.Status == 1) {
                    // Page 1 with no items: the refresh ends and the old items go.
                    if (pageNumber == 1) {
                        listView.stopRefresh();
                        suggestions.clear();
                        adapter.notifyDataSetChanged();
                    }
                    listView.stopLoadMore();
                } else {
                    // Other statuses leave the list, currentPage and load-more setting unchanged.
                    return;
                }

                // Reached after a short page or a Status 1 reply, so load-more is switched off.
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onException(AgnettyResult result) {
                hideLoading();
                // Both indicators stop because loadPage does not know whether a refresh or a
                // load-more started it.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }).execute();
    }

    /**
     * Old items stay on screen until page 1 arrives; they are cleared only in onComplete.
     */
    private void reload() {
        currentPage = 0;
        loadPage(currentPage + 1);
    }

    void onMakeResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        reload();
    }

    void openReply(Suggestion item) {
        Intent intent = new Intent(this, ReplySuggestionActivity_.class);
        intent.putExtra("suggestionItem", item);
        startActivityForResult(intent, 1);
    }

    void onReplyResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        reload();
    }

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.add_btn);
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySuggestionListActivity.this, MakeSuggestionActivity_.class);
                startActivityForResult(intent, 2);
            }
        });

        titleText.setText("我的建议与投诉");

        listView.setEmptyView(emptyView);

        suggestions = new ArrayList<Suggestion>();

        adapter = new SuggestionAdapter();
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadMore() {
                // isLoading is checked because loadPage calls showLoading when it starts and
                // hideLoading when it ends, so an auto load-more cannot ask for the same next page
                // twice.
                if (isLoading()) {
                    return;
                }

                loadPage(currentPage + 1);
            }
        });
        listView.setAutoLoadEnable(true);

        // First load; currentPage is still 0 here, so page 1 is requested.
        loadPage(currentPage + 1);

    }

    class SuggestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The suggestion's ID doubles as the row id that the list passes to item click
            // listeners.
            return suggestions.get(position).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Suggestion item = (Suggestion) getItem(position);

            if (convertView == null) {
                convertView = LinearLayout.inflate(MySuggestionListActivity.this, R.layout.item_suggestion_list, null);
            }

            TextView suggestionTitleText = ViewFinder.findViewCached(convertView, R.id.text1);
            TextView timeText = ViewFinder.findViewCached(convertView, R.id.text2);
            TextView replyCountText = ViewFinder.findViewCached(convertView, R.id.text3);
            ImageView statusIcon = ViewFinder.findViewCached(convertView, R.id.image);

            suggestionTitleText.setText(item.Title);
            timeText.setText(item.AddTime);
            // For example, HfCount 3 is shown with 3 inside the full-width brackets.
            replyCountText.setText(String.format("回复（%d）", item.HfCount));
            // The status icon shows only when Stat is 0; any other value hides it but keeps its
            // space.
            statusIcon.setVisibility(item.Stat != 0 ? View.INVISIBLE : View.VISIBLE);

            return convertView;
        }

    }

}
