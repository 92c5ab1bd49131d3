package com.garmetor.elvshi.client.ui.view.pinned_header;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that draws the listener's header view over its top and keeps it showing
 * the group of the first visible row. When the next group's row reaches the header, it pushes the
 * header up.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderUpdateListener;
    private View mHeaderView;
    private boolean mHeaderGroupClickable, mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        if (listener != null) {
            listener.updatePinnedHeader(mHeaderView, firstVisibleGroup());
        }
        requestLayout();
        postInvalidate();
    }

    /** isHeaderGroupClickable: whether a tap on the pinned header counts as a click on its group. */
    public void setOnGroupClickListener(OnGroupClickListener listener, boolean isHeaderGroupClickable) {
        mHeaderGroupClickable = isHeaderGroupClickable;
        super.setOnGroupClickListener(listener);
    }

    private int firstVisibleGroup() {
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    private boolean headerShown() {
        return mHeaderView != null && mHeaderView.getVisibility() == VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerShown()) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    private void refreshHeader() {
        if (mHeaderView == null) {
            return;
        }
        int group = firstVisibleGroup();
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
        int height = mHeaderView.getMeasuredHeight();
        int offset = 0;
        // The row below the first one starts the next group: the header rides up with it.
        View next = getChildAt(1);
        if (next != null && group >= 0
                && getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition() + 1)) == group + 1
                && next.getTop() < height) {
            offset = next.getTop() - height;
        }
        mHeaderView.layout(0, offset, mHeaderView.getMeasuredWidth(), offset + height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The header is drawn over the first row, so touches that start on it do not reach that row.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mHeaderTouched = headerShown() && ev.getY() <= mHeaderView.getBottom();
        }
        if (!mHeaderTouched) {
            return super.dispatchTouchEvent(ev);
        }
        int group = firstVisibleGroup();
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mHeaderGroupClickable && group >= 0) {
            performItemClick(mHeaderView, getFlatListPosition(getPackedPositionForGroup(group)), 0);
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
    }
}
