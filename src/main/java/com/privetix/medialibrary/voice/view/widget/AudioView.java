/*
 * Draws a row of evenly spaced, round-capped vertical lines as a sound-wave graphic, in one of
 * three modes chosen by drawState. Static mode takes heights from the WAVE_HEIGHTS table in dp.
 * Animating mode draws random heights and posts another redraw every refreshTime ms until the
 * state changes. Lines mode draws one random set per redraw. onSizeChanged works out the line
 * count, first x position and vertical bounds, and both coordinate builders write into the
 * linePoints buffer it allocates.
 */
package com.privetix.medialibrary.voice.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.privetix.medialibrary.R;

/**
 * 音波动画控件
 */

public class AudioView extends View {
    //画笔
    private Paint paint;
    //线的颜色
    private int lineColor;
    //线的厚度
    private float lineStrokeWidth;
    //线与线的间隔距离
    private float intervalWidth;
    //波形的最大高度
    private float maxHeight;
    //Configured maximum wave height, before capping at the content height
    private float maxHeightSetting;
    //波形的最小高度
    private float minHeight;
    //刷新的时间间隔(ms)
    private int refreshTime;
    //view的顶部限制
    private int topBound;
    //view的底部限制
    private int bottomBound;

    //View的可内容宽度
    private float contentWidth;
    //View的内容高度
    private int viewHeight;
    //View的第一条线的绘制起始点
    private float startX;
    //每条线的间距
    private float lineSpacing;
    //线的数量
    private int lineCount;
    //线的开始点坐标记录，两个数为1组，4个数为1条线
    private float[] linePoints;
    //设备的像素密度
    private float density;
    //绘制的固定柱状图数据
    private static float[] WAVE_HEIGHTS = {9, 18, 18, 32, 9, 23, 14, 18, 37, 24, 32, 46, 30, 66, 37, 27, 21, 7,
            9, 13, 20, 40, 60, 40, 30, 25, 13, 23, 20, 40, 60, 90, 120, 100, 80, 60, 40, 30, 10, 5};

    private static final int STATE_ANIMATING = 1;
    private static final int STATE_LINES = 2;
    private static final int STATE_STATIC = 3;

    /**
     * startAnimation and showStatic switch this and request a redraw; showLines switches it
     * without one, so it shows only at the next redraw.
     */
    private int drawState = STATE_STATIC;

    public int getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initPaint();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioView);
            lineColor = typedArray.getColor(R.styleable.AudioView_av_lineColor, Color.YELLOW);
            // Dimension fallbacks here are raw pixels, not dp, because getDimension returns its
            // default unchanged.
            lineStrokeWidth = typedArray.getDimension(R.styleable.AudioView_av_lineStrokeWidth, 3);
            intervalWidth = typedArray.getDimension(R.styleable.AudioView_av_intervalWidth, 10);
            minHeight = typedArray.getDimension(R.styleable.AudioView_av_minHeight, 5);
            // An unset max height stays 0, which onSizeChanged reads as "use the full content
            // height".
            maxHeight = maxHeightSetting = typedArray.getDimension(R.styleable.AudioView_av_maxHeight, 0);
            // A refreshTime of 0 turns animation off: drawAnimated then draws the static lines
            // instead.
            refreshTime = typedArray.getInt(R.styleable.AudioView_av_refreshTime, 0);
            typedArray.recycle();
        }
        density = getContext().getResources().getDisplayMetrics().density;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(lineStrokeWidth);
        paint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //初始化还没完成
        if (viewHeight <= 0 || lineCount <= 0 || lineColor == 0) {
            return;
        }
        switch (drawState) {
            case STATE_STATIC:
                drawStaticLines(canvas);
                break;
            case STATE_ANIMATING:
                drawAnimated(canvas);
                break;
            case STATE_LINES:
                drawRandomLines(canvas);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The configured height is capped at the content height, or the whole content height is
        // used when none is set; a setting of 200 on 120 px of content gives 120.
        maxHeight = maxHeightSetting > 0 ? Math.min(maxHeightSetting, viewHeight) : viewHeight;
        // Centers the maxHeight band in the content: with no padding, content height 120 and
        // maxHeight 80, topBound is 20 and bottomBound is 100.
        topBound = (int) ((viewHeight - maxHeight) / 2 + getPaddingTop());
        bottomBound = (int) (getHeight() - getPaddingBottom() - (viewHeight - maxHeight) / 2);
        lineSpacing = intervalWidth + lineStrokeWidth;
        // With width 300, no padding, interval 10 and stroke 3, the spacing is 13 and 23 lines
        // fit. The 1 px left over goes on the left, so startX = 1 + 1.5 + 5 = 7.5, the center of
        // the first stroke.
        lineCount = lineSpacing > 0 ? (int) (contentWidth / lineSpacing) : 0;
        startX = contentWidth - (lineCount * lineSpacing)
                + getPaddingLeft() + lineStrokeWidth / 2 + intervalWidth / 2;

        // Holds four floats per line (x0, y0, x1, y1), the layout Canvas.drawLines expects, and is
        // allocated again on every size change.
        linePoints = new float[lineCount * 4];
    }

    /**
     * 绘制动画
     * @param canvas canvas
     */
    private void drawAnimated(Canvas canvas) {
        if (refreshTime > 0) {
            drawRandomLines(canvas);
            // This post keeps the loop going only while drawState stays STATE_ANIMATING; after
            // showStatic the next onDraw takes the static branch and schedules nothing more.
            postInvalidateDelayed(refreshTime);
        } else {
            drawStaticLines(canvas);
        }
    }

    /**
     * 绘制随机长度的线
     * @param canvas canvas
     */
    private void drawRandomLines(Canvas canvas) {
        canvas.drawLines(getLinesLocation(), paint);
    }

    /**
     * 绘制固定的线
     * @param canvas canvas
     */
    private void drawStaticLines(Canvas canvas) {
        canvas.drawLines(getLocation(), paint);
    }

    //获得线的坐标位置
    private float[] getLocation() {
        float left;
        float upY;
        float downY;
        int temp;
        for (int i = 0; i < lineCount; i++) {
            temp = i * 4;
            left = startX + i * lineSpacing;

            // The half-stroke inset makes room for the round caps, which reach stroke/2 past each
            // end. At density 2, a 9 dp entry is 18 px; with content height 120 and stroke 3 the
            // line runs from 52.5 to 67.5, and with its caps it is 18 px tall.
            upY = (viewHeight - dpToPx(WAVE_HEIGHTS[i % WAVE_HEIGHTS.length]) + lineStrokeWidth) / 2 + getPaddingTop();
            downY = viewHeight / 2 + dpToPx(WAVE_HEIGHTS[i % WAVE_HEIGHTS.length]) / 2 - lineStrokeWidth / 2 + getPaddingTop();

            linePoints[temp] = left;
            linePoints[temp + 1] = upY;
            linePoints[temp + 2] = left;
            linePoints[temp + 3] = downY;
        }
        return linePoints;
    }

    //获得随机长度的线的坐标位置
    private float[] getLinesLocation() {
        float left;
        float upY;
        int temp;
        for (int i = 0; i < lineCount; i++) {
            temp = i * 4;
            left = startX + i * lineSpacing;
            linePoints[temp] = left;
            linePoints[temp + 2] = left;
            double percentage = Math.random();
            // A random fraction picks a raw height between maxHeight and minHeight, and the
            // branches below reshape it. With maxHeight 100, a raw 90 becomes 36, a raw 65 becomes
            // 13 and a raw 40 becomes 58, so tall raw values come out short and short ones grow.
            float height = (float) Math.max(maxHeight - maxHeight * percentage, minHeight);

            if (height > maxHeight * 0.55f) {
                if (height > maxHeight * 0.75f) {
                    height = height * 0.4f;
                } else {
                    height = height * 0.2f;
                }
            } else {
                height = height * 1.45f;
            }

            // The first five and last five lines taper: any of them still above half of maxHeight
            // is cut to a quarter.
            if ((i < 5 || i > lineCount - 6) && height > maxHeight * 0.5f) {
                height = height * 0.25f;
            }

            upY = (viewHeight - height) / 2 + getPaddingTop();
            // Clamping to topBound keeps each random line inside the maxHeight band.
            linePoints[temp + 1] = Math.max(upY, topBound);
            // The bottom end mirrors the top around the content's center and stays within
            // bottomBound.
            linePoints[temp + 3] = Math.min(viewHeight + 2 * getPaddingTop() - linePoints[temp + 1], bottomBound);
        }
        return linePoints;
    }

    public void startAnimation() {
        drawState = STATE_ANIMATING;
        postInvalidate();
    }

    public void showLines() {
        drawState = STATE_LINES;
    }

    public void showStatic() {
        drawState = STATE_STATIC;
        postInvalidate();
    }

    /**
     * 设置波形的最大高度值
     */
    public void setMaxHeight(float maxHeight) {
        // Stores both values; the next onSizeChanged works out maxHeight again from the setting
        // and caps it, while topBound and bottomBound keep their old values until then.
        this.maxHeight = maxHeight;
        this.maxHeightSetting = maxHeight;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 9 dp at density 2.75 gives
        // 24.75 + 0.5, which truncates to 25.
        return (int) (density * dp + 0.5f);
    }
}
