/*
 * Draws a circular countdown: a background disc, a translucent grey track ring, a progress arc
 * that empties over time, and a centred icon. startCountdown runs a linear animator from 0 to 100
 * over countdownSeconds. Each frame sets sweepAngle, reports the whole seconds left through onTick
 * and redraws, and the animation's end calls onFinish. onLayout computes the ring bounds that
 * onDraw uses, so drawing depends on a completed layout. Detaching cancels the countdown and drops
 * the listener.
 */
package com.privetix.videodetail.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.privetix.videodetail.R;

public class TimerProgressView extends View {

    private Paint progressPaint;        // 画倒计时中的进度条
    private Paint trackPaint;           // 画进度条后的灰色背景
    private Paint bgPaint;              // 画背景颜色
    private Paint imagePaint;           // 画icon

    private RectF ringBounds;           // 进度条画圈的矩形

    private ValueAnimator animator;     // 倒计时动画

    private int viewWidth;              // view宽度
    private int viewHeight;             // view高度

    private float sweepAngle;           // 弧度动画
    private int bgColor;                // 整个view的背景色
    private float ringWidth;            // 进度条宽度粗细
    private int ringColor;              // 进度条的颜色
    private int countdownSeconds;               // 进度条的倒计时总时间（单位：秒）

    private Bitmap icon;             // 小图标
    private int iconX;                  // icon 图像的x坐标
    private int iconY;                  // icon 图像的y坐标

    private OnFinishListener finishListener;

    public TimerProgressView(Context context) {
        this(context, null);
    }

    public TimerProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // Defaults when an attribute is missing: ring width 10 px, a transparent background, and 5
        // seconds; if no icon bitmap is decoded, onDraw skips the icon.
        ringColor = ta.getColor(R.styleable.CountDownView_ringColor, context.getResources().getColor(R.color.c_f5f5f5));
        ringWidth = ta.getDimension(R.styleable.CountDownView_ringWidth, 10);
        bgColor = ta.getColor(R.styleable.CountDownView_bgColor, 0);
        countdownSeconds = ta.getInteger(R.styleable.CountDownView_countdownTime, 5);
        icon = BitmapFactory.decodeResource(getResources(), ta.getResourceId(R.styleable.CountDownView_imageView, 0));
        ta.recycle();

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setAntiAlias(true);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setAntiAlias(true);
        imagePaint = new Paint();
        bgPaint = new Paint();

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }

    /**
     * 设置进度时间
     *
     * @param time 进度时间，单位：秒
     */
    public void setCountdownTime(int time) {
        // A running countdown keeps its duration, but its onTick values are computed with the new
        // total.
        this.countdownSeconds = time;
        invalidate();
    }

    /**
     * 设置进度条宽度
     */
    public void setRingWidth(int radius) {
        // The value is the stroke width; the ring bounds keep the old inset until the next layout.
        this.ringWidth = radius;
        invalidate();
    }

    /**
     * 进度条的颜色
     */
    public void setRingColor(int color) {
        this.ringColor = color;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only stores the colour of the drawn disc; the View's own background is not changed.
        this.bgColor = backgroundColor;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("TimerProgressView", "onLayout");
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        // Inset by half the stroke so the ring stays inside the view: a 100 x 100 view with width
        // 10 gets bounds from 5 to 95.
        ringBounds = new RectF(ringWidth / 2f + 0,
                ringWidth / 2f + 0,
                viewWidth - ringWidth / 2f,
                viewHeight - ringWidth / 2f);
    }

    /**
     * 测量完成后，进行绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        // The disc radius is half the height, centred on the view.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 2, bgPaint);

        //绘制灰色背景
        trackPaint.setColor(0x66666666);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        canvas.drawArc(ringBounds, 0, 360, false, trackPaint);

        // 绘制进度条
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        // The arc starts at 12 o'clock. Its sweep runs from -360 (a full ring) up to 0, and a
        // negative sweep draws counterclockwise, so halfway (sweepAngle 180) a half ring remains.
        canvas.drawArc(ringBounds, -90, sweepAngle - 360, false, progressPaint);

        // 绘制中心图标
        if (icon != null) {
            // The icon is rescaled to 36% of the view on each draw, and a new bitmap is created
            // every frame.
            float scaleWidth = (float) viewWidth / icon.getWidth();
            float scaleHeight = (float) viewHeight / icon.getHeight();
            Bitmap bitmap = scaleIcon(icon, scaleWidth * 0.36f, scaleHeight * 0.36f);
            canvas.drawBitmap(bitmap, iconX, iconY, imagePaint);
        }
    }

    /**
     * Also sets iconX and iconY so that the scaled bitmap is centred.
     */
    private Bitmap scaleIcon(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        Matrix matrix2 = new Matrix();
        matrix2.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
        Bitmap resizeBmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix2, true);
        iconX = (viewWidth - resizeBmp2.getWidth()) / 2;
        iconY = (viewHeight - resizeBmp2.getHeight()) / 2;
        return resizeBmp2;
    }

    private ValueAnimator createRingAnimator(long duration) {
        // Animated values are percentages of elapsed time, with no repeat.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(0);
        return valueAnimator;
    }

    public void startCountdown() {
        animator = createRingAnimator(this.countdownSeconds * 1000);
        animator.addUpdateListener(animation -> {
            float schedule = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
            // Truncated to whole degrees.
            sweepAngle = (int) (360 * (schedule / 100));
            if (null != finishListener) {
                // Seconds left, rounded down and then incremented: with 5 seconds at 30%, 5 × 0.7
                // = 3.5 becomes 3, so onTick gets 4, and the final frame gives 1.
                int res = (int) (countdownSeconds * (1 - (schedule / 100)));
                finishListener.onTick(res + 1);
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != finishListener) {
                    finishListener.onFinish();
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public interface OnFinishListener {
        void onFinish();

        void onTick(int leftTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animator) {
            animator.cancel();
        }
        finishListener = null;
    }
}
