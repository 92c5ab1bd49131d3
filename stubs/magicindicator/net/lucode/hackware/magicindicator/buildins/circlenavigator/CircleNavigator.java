/*
 * Draws a centred row of outlined circles, one per page, and fills one more circle at the current
 * position, which can fall between two circles while the pager scrolls and follow-touch is on. The
 * view's size comes from the circle count, radius, spacing and stroke. A finished tap reports the
 * index of the nearest circle to the click listener.
 */
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for MagicIndicator's CircleNavigator (the library is served by no registry):
 * draws one circle outline a page, centred in a row, with the current page's circle filled.
 * With follow-touch on, the filled circle moves with the pager while it scrolls.
 */
public class CircleNavigator extends View {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, spacing, stroke;
    private int circleCount, circleColor;
    private boolean followTouch = true;
    private float current;
    private OnCircleClickListener circleClickListener;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        stroke = density;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (followTouch) {
            current = position + positionOffset;
            invalidate();
        }
    }

    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing + 2 * stroke) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius + 2 * stroke) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** The x of circle index's centre; the row is centred in the view. */
    private float circleX(float index) {
        float row = circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing;
        return (getWidth() - row) / 2 + radius + index * (2 * radius + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount == 0) return;
        float y = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(circleX(i), y, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(circleX(current), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null || circleCount == 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The nearest circle to the tap is the one clicked.
            int index = Math.round((event.getX() - circleX(0)) / (2 * radius + spacing));
            circleClickListener.onClick(Math.max(0, Math.min(circleCount - 1, index)));
        }
        return true;
    }
}
