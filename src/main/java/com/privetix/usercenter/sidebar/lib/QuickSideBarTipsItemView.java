/*
 * Draws a single tip bubble: a filled shape with three rounded corners and one square corner, with
 * the current text drawn on top. Colours and text size come from system defaults and a dimension
 * resource, then may be overridden by the QuickSideBarView styleable attributes. onMeasure stores
 * the size that setText uses to place the text, so text positions are only correct once the view
 * has been measured. The square corner switches sides with the layout direction reported by isRtl.
 */
package com.privetix.usercenter.sidebar.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.privetix.usercenter.R;

public class QuickSideBarTipsItemView extends View {

    /**
     * Shape reused by every onDraw; each draw adds another rounded rectangle to it with
     * addRoundRect.
     */
    private Path path = new Path();
    private Paint backgroundPaint;
    private Paint textPaint;

    private RectF rect = new RectF();
    private String text = "";
    private int radius;
    private int width;
    private int height;
    private int textX;
    private int textY;

    private int backgroundColor;
    private int textColor;
    private float textSize;

    public QuickSideBarTipsItemView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Starts from black text, dark grey background and the tips text-size dimension, so each
     * attribute left out of XML keeps its default.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        textColor = context.getResources().getColor(android.R.color.black);
        backgroundColor = context.getResources().getColor(android.R.color.darker_gray);
        textSize = context.getResources().getDimension(R.dimen.textSize_quick_sidebar_tips);

        if (attrs != null) {
            // Reads the QuickSideBarView styleable rather than its own, so one attribute set
            // styles both views; the TypedArray is recycled once the values are copied.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.QuickSideBarView);
            textColor = typedArray.getColor(R.styleable.QuickSideBarView_sidebarTextColor, textColor);
            backgroundColor = typedArray.getColor(R.styleable.QuickSideBarView_sidebarBackgroundColor, backgroundColor);
            textSize = typedArray.getDimension(R.styleable.QuickSideBarView_sidebarTextSize, textSize);

            typedArray.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * Keeps the measured width and makes the drawn shape a square of that width; radius is half of
     * it, for example width 80 gives height 80 and radius 40.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = width;
        radius = (int) (width * 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An empty text draws nothing, leaving the view blank.
        if (!TextUtils.isEmpty(text)) {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));

            rect.set(0, 0, width, height);
            float[] rectRadii;
            // The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left;
            // RTL zeroes the bottom-left pair, otherwise the bottom-right pair is zeroed.
            if(isRtl()) {
                rectRadii = new float[] {radius, radius, radius, radius, radius, radius, 0, 0};
            } else {
                rectRadii = new float[] {radius, radius, radius, radius, 0, 0, radius, radius};
            }
            path.addRoundRect(rect, rectRadii, Path.Direction.CW);
            canvas.drawPath(path, backgroundPaint);

            canvas.drawText(text, textX, textY, textPaint);
        }

    }

    /**
     * Expects non-null text, since its length is read to measure bounds. Centres the text
     * horizontally and places its baseline one text height above the bottom, using the last
     * measured size: width 100 and bounds 40x30 give textX 30 and textY 70. Before the first
     * measure width and height are 0, so positions come out negative or zero.
     */
    public void setText(String text) {
        this.text = text;
        Rect bounds = new Rect();
        textPaint.getTextBounds(this.text, 0, this.text.length(), bounds);
        textX = (int) ((width - bounds.width()) * 0.5);
        textY = height - bounds.height();

        invalidate();
    }

    /**
     * Below API 17 layout direction cannot be queried, so the view always takes the left-to-right
     * shape there.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isRtl() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                getContext().getResources().getConfiguration().getLayoutDirection() ==
                        View.LAYOUT_DIRECTION_RTL;
    }
}
