/*
 * Animates a row of small filled dots as a waiting indicator: each frame shows one more dot until
 * all three are shown, then starts again from one. onDraw paints the current dots and then posts a
 * delayed message to the handler. The handler calls invalidate, which leads to the next onDraw, so
 * every draw schedules the following one. Detaching removes pending messages and ends this loop.
 * Size, color, count and delay are fixed in initAttributes, and the attribute set is never read.
 */
package com.privetix.imlibrary.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

/**
 * 通话等待view
 */

public class CallWaitView extends View {

    //点的颜色
    private int dotColor;
    //点的间隔
    private int dotSpacing;
    //一共几个点
    private int dotCount;
    //画笔
    private Paint paint;
    //点的半径
    private float dotRadius;

    /**
     * Milliseconds between frames, passed to sendEmptyMessageDelayed after every draw.
     */
    private int frameDelay;

    //当前能显示多少个点
    private int currentDot;

    public CallWaitView(Context context) {
        this(context, null);
    }

    public CallWaitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes must run before initPaint, because the paint copies dotColor, which is only
     * set in initAttributes.
     */
    public CallWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CallWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
        initPaint();
    }

    private void initAttributes(AttributeSet attributeSet) {
        dotCount = 3;
        dotColor = Color.parseColor("#CCCCCC");
        dotSpacing = DensityUtils.dip2px(getContext(), 2.5f);
        frameDelay = 500;
        // The radius is half the converted 1.5dp value, so each dot's diameter equals that
        // converted size.
        dotRadius = DensityUtils.dip2px(getContext(), 1.5f) / 2;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dotColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
        // Every onDraw queues another invalidate, including draws caused by layout or by other
        // callers. Two draws close together therefore leave two pending messages.
        handler.sendEmptyMessageDelayed(0, frameDelay);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // invalidate leads back to onDraw, which advances currentDot by one.
            invalidate();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing every message breaks the onDraw, handler, invalidate cycle, so no redraws are
        // queued for a view that is off screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void drawDots(Canvas canvas) {
        currentDot++;
        // With dotCount 3, currentDot runs 1, 2, 3, then 4 becomes 4 % 3 = 1, giving the cycle 1,
        // 2, 3, 1, and so on.
        currentDot = currentDot > dotCount ? currentDot % dotCount : currentDot;
        for (int i = 0; i < currentDot; i++) {
            // A dot's center x is i * (2r + spacing) + r, so the first dot touches the left edge
            // and neighbors are spacing apart. y = r lines all dots up along the top edge.
            canvas.drawCircle(i * (dotRadius * 2 + dotSpacing) + dotRadius, dotRadius, dotRadius, paint);
        }
    }

}
