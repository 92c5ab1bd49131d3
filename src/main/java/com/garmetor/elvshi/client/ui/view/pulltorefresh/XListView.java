/*
 * Drives pull-to-refresh from onTouchEvent by resizing the header content. Load-more runs from
 * onScroll or a footer tap through startLoadMore. Both hand off to the XListViewListener and set a
 * busy flag that blocks repeats until the owner calls stopRefresh or stopLoadMore. The header is
 * list position 0, so a first visible position of 0 means the list is at its top.
 */
package com.garmetor.elvshi.client.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down at its top and let go past a threshold, and that
 * loads more from a footer at its end: when the footer is tapped, or when it is reached while
 * auto-load is on. The header and footer are built in code.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * May stay null. The onRefresh and onLoadMore calls are then skipped, but the busy flags are
     * still set.
     */
    private XListViewListener mListener;
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderHint, mHeaderTime, mFooterHint;
    /** The pull past which letting go refreshes, and the header's height while refreshing. */
    private final int mRefreshHeight;
    /**
     * -1 means no gesture is being tracked. It is reset on UP and CANCEL.
     */
    private float mLastY = -1;
    private boolean mRefreshing, mPullLoadEnable, mAutoLoadEnable, mLoading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, for example 180 at density 3.
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderHint = text("下拉刷新");
        mHeaderTime = text("");
        // The header shows only as much of its content as has been pulled down (0 at rest).
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.BOTTOM);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        LinearLayout header = new LinearLayout(context);
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable and with no data, so it takes no item clicks but counts in
        // getHeaderViewsCount.
        addHeaderView(header, null, false);

        // Hidden (and the footer 0 high) until load-more is enabled.
        mFooterHint = text("查看更多");
        mFooterHint.setVisibility(GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    private TextView text(String s) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        tv.setPadding(0, 8, 0, 8);
        return tv;
    }

    public void setXListViewListener(XListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mAutoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次刷新：" + time);
    }

    /**
     * Called by the owner once its refresh work ends. Until then a new pull cannot start another
     * onRefresh, and the header stays open.
     */
    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    /**
     * Until this runs, startLoadMore ignores footer taps and auto-load.
     */
    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // If load-more is disabled or one is already running, taps and scroll events do nothing,
        // so onLoadMore fires once per load.
        if (!mPullLoadEnable || mLoading) {
            return;
        }
        mLoading = true;
        mFooterHint.setText("正在加载");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int headerHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Clamped at 0, so pushing up past the closed header never gives a negative height.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last position when no DOWN was seen, so that first event's dy is 0 rather than
        // a jump from -1.
        if (mLastY == -1) {
            mLastY = ev.getY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive downward. For example, a 40 px drag adds 20 px of header.
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Pulling down at the top opens the header. While it is open, moving up shrinks it
                // until it closes and the list scrolls normally.
                if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    // The header follows half the finger's travel.
                    setHeaderHeight((int) (headerHeight() + dy / 2));
                    if (!mRefreshing) {
                        mHeaderHint.setText(headerHeight() > mRefreshHeight ? "松开刷新" : "下拉刷新");
                    }
                    // Keeps the list at its first row while the header is resized.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // Only a pull beyond the threshold starts a refresh. At density 3 the header
                    // must pass 180 px, which takes about 360 px of finger travel.
                    if (!mRefreshing && headerHeight() > mRefreshHeight) {
                        mRefreshing = true;
                        mHeaderHint.setText("正在刷新");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    // A running refresh keeps the header at exactly mRefreshHeight. Otherwise the
                    // header snaps shut.
                    setHeaderHeight(mRefreshing ? mRefreshHeight : 0);
                }
                break;
        }
        // super still gets every event, so the list scrolls and clicks as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Auto-load starts once the footer (the last item) is in view and there are rows above it.
        if (mAutoLoadEnable && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            // For example, 12 items (header, 10 rows, footer) with the first at 5 and 7 visible
            // gives 12 ≥ 12, so loading starts. With no rows the count is 2, which is not above 2,
            // so nothing loads.
            startLoadMore();
        }
    }
}
