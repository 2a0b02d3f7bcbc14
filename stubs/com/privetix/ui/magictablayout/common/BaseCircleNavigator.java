// Working replacement of the tab-indicator library (magic indicator) that the app carries under
// com.privetix.ui.magictablayout and package unnamed: no registry serves it. Written from its callers.
package com.privetix.ui.magictablayout.common;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.privetix.ui.magictablayout.IPagerNavigator;

/**
 * A row of dots, one per page: the selected dot is drawn at maxRadius in the selected colour, the
 * others at minRadius in the normal colour; with followTouch the change follows the swipe.
 */
public abstract class BaseCircleNavigator extends View implements IPagerNavigator {

    private int minRadius;
    private int maxRadius;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private int circleSpacing;
    private int circleCount;
    private boolean followTouch = true;
    private int selectedIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float[] radii = new float[0];
    private float downX;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    BaseCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = Math.round(3 * density);
        maxRadius = Math.round(4 * density);
        circleSpacing = Math.round(8 * density);
    }

    /** Told the index of a tapped dot. */
    abstract void onCircleClicked(int index);

    abstract boolean hasCircleClickListener();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = circleCount <= 0 ? 0 : circleCount * 2 * maxRadius + (circleCount - 1) * circleSpacing;
        width += getPaddingLeft() + getPaddingRight();
        int height = 2 * maxRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerXOf(int index) {
        int rowWidth = circleCount * 2 * maxRadius + (circleCount - 1) * circleSpacing;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float start = getPaddingLeft() + Math.max(0, (contentWidth - rowWidth) / 2f);
        return start + maxRadius + index * (2 * maxRadius + circleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < circleCount; i++) {
            float radius = i < radii.length ? radii[i] : minRadius;
            float fraction = maxRadius == minRadius ? (i == selectedIndex ? 1f : 0f) : (radius - minRadius) / (maxRadius - minRadius);
            paint.setColor((Integer) argbEvaluator.evaluate(Math.max(0f, Math.min(1f, fraction)), normalCircleColor, selectedCircleColor));
            canvas.drawCircle(centerXOf(i), cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasCircleClickListener()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                int nearest = -1;
                float best = Float.MAX_VALUE;
                for (int i = 0; i < circleCount; i++) {
                    float d = Math.abs(centerXOf(i) - downX);
                    if (d < best) {
                        best = d;
                        nearest = i;
                    }
                }
                if (nearest >= 0) {
                    onCircleClicked(nearest);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle(int index) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = i == index ? maxRadius : minRadius;
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!followTouch || circleCount == 0) {
            return;
        }
        int current = Math.max(0, Math.min(circleCount - 1, position));
        int next = Math.min(circleCount - 1, current + 1);
        for (int i = 0; i < radii.length; i++) {
            radii[i] = minRadius;
        }
        radii[current] = minRadius + (maxRadius - minRadius) * (1 - positionOffset);
        if (next != current) {
            radii[next] = minRadius + (maxRadius - minRadius) * positionOffset;
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (!followTouch || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            settle(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onAttachToMagicIndicator() {
        notifyDataSetChanged();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        radii = new float[Math.max(0, circleCount)];
        if (selectedIndex >= circleCount) {
            selectedIndex = Math.max(0, circleCount - 1);
        }
        settle(selectedIndex);
        requestLayout();
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        notifyDataSetChanged();
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        requestLayout();
    }

    public void setCircleSpacing(float circleSpacing) {
        setCircleSpacing(Math.round(circleSpacing));
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
        notifyDataSetChanged();
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
        notifyDataSetChanged();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public boolean isFollowTouch() {
        return followTouch;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }
}
