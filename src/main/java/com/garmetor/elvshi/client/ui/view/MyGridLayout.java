/*
 * onMeasure measures each row of four twice: once to find its tallest child, and again to force
 * every cell to that height. It then sums the row heights plus the padding. onLayout walks the
 * rows in the same order and places children left to right from the padding edge.
 */
package com.garmetor.elvshi.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out 4 to a row in equal cells. Every child gets the cell width, and each row is
 * as tall as its tallest child.
 */
public class MyGridLayout extends ViewGroup {

    public static final int COLUMNS = 4;

    public MyGridLayout(Context context) {
        super(context);
    }

    public MyGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder. For example, 1082 px wide with 20 px padding on
        // each side gives (1082 - 40) / 4 = 260 per cell, leaving 2 px unused at the right.
        int cellSpec = MeasureSpec.makeMeasureSpec(
                (width - getPaddingLeft() - getPaddingRight()) / COLUMNS, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        for (int row = 0; row < getChildCount(); row += COLUMNS) {
            int end = Math.min(row + COLUMNS, getChildCount());
            int rowHeight = 0;
            for (int i = row; i < end; i++) {
                View child = getChildAt(i);
                int h = child.getLayoutParams().height;
                // A fixed height in the layout params is kept. MATCH_PARENT and WRAP_CONTENT are
                // negative, so such a child is measured unconstrained and reports its natural
                // height.
                child.measure(cellSpec, h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            // Shorter cells (such as HomeActivity's blank fillers) are stretched to the row's height.
            for (int i = row; i < end; i++) {
                getChildAt(i).measure(cellSpec, MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            }
            height += rowHeight;
        }
        // The width is taken as the spec's size whatever its mode. The summed height is fitted to
        // the height spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int row = 0; row < getChildCount(); row += COLUMNS) {
            int left = getPaddingLeft();
            // After the second measuring pass every child in a row has the same height, so the
            // row's first child gives it.
            int rowHeight = getChildAt(row).getMeasuredHeight();
            for (int i = row; i < Math.min(row + COLUMNS, getChildCount()); i++) {
                View child = getChildAt(i);
                child.layout(left, top, left + child.getMeasuredWidth(), top + rowHeight);
                left += child.getMeasuredWidth();
            }
            top += rowHeight;
        }
    }
}
