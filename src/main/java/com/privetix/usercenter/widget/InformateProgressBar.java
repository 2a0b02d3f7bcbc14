/*
 * Draws an arc-shaped progress gauge. It paints a faint background arc that is open at the bottom,
 * a gradient progress arc over it, a thumb bitmap at the end of the progress, and a large
 * percentage number with a "%" sign. setProgress turns the value into a total sweep angle and
 * starts a new 0-to-1 ValueAnimator. On each frame, the update listener scales sweepAngle and the
 * shown integer by the animated fraction, then invalidates so onDraw paints that state. When an
 * animation ends, its listener posts a message to the handler, which removes that animator's
 * listeners; detaching from the window clears queued messages and cancels the animator.
 */
package com.privetix.usercenter.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.privetix.usercenter.R;

/**
 * 弧形进度条
 */
public class InformateProgressBar extends View {
    /**
     * 圆弧背景
     */
    private Paint arcPaint;
    /**
     * 进度色
     */
    private Paint progressPaint;
    private Paint bitmapPaint;
    /**
     * 文字色
     */
    private Paint textPaint;
    private Bitmap thumbBitmap;
    private RectF arcBounds;
    private LinearGradient gradientShader;
    private int viewWidth;
    private int viewHeight;
    /**
     * 弧形的线的宽度
     */
    private float strokeWidth;
    /**
     * 弧形的半径
     */
    private float radius;
    /**
     * Fixed arc centre, 98dp from the top and independent of view height; initSizes derives radius
     * from it, so the top of the arc sits exactly inset below the top edge.
     */
    private int centerY;
    /**
     * 弧形内切
     */
    private float inset;
    /**
     * 目前进度
     */
    private String progressText = "0";
    /**
     * 需要扫过的总角度
     */
    private double sweepScale = 0.d;
    /**
     * 需要达到的进度
     */
    private float targetProgress = -1;
    /**
     * 扫过的角度
     */
    private int sweepAngle;
    /**
     * 进度动画时长
     */
    private int duration = 1000;
    /**
     * 最大进度
     */
    private int maxProgress = 100;
    /**
     * 要张开的角度
     */
    private double arcSpread = 25.0d;
    /**
     * Scratch arrays reused each frame by PathMeasure.getPosTan, which writes the arc's end point
     * and its tangent into them.
     */
    private float[] posBuffer;
    private float[] tanBuffer;
    private Matrix matrix;
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private Animator.AnimatorListener animatorListener;
    /**
     * 圆环文字阴影色
     */
    private String textShadowColor = "#C35402";

    /**
     * 设置文字阴影颜色
     */
    public void settextShadowColor(String textShadowColor) {
        // The string is parsed with Color.parseColor on every draw, so it must be a form that
        // method accepts, such as "#RRGGBB"; a bad value throws on the next draw, not here.
        this.textShadowColor = textShadowColor;
    }

    public InformateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InformateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化尺寸、画笔、动画监听和消息处理
     */
    public void init() {
        initSizes();
        initPaints();
        initListeners();
        initHandler();
    }

    /**
     * At density 2.0: strokeWidth is 4px, inset 16px and centerY 196px, so radius is 180px and the
     * circle spans y 16 to 376.
     */
    private void initSizes() {
        strokeWidth = dpToPx(2);
        inset = dpToPx(8);
        centerY = dpToPx(98);
        radius = centerY - inset;
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);//不填充
        arcPaint.setAntiAlias(true);
        arcPaint.setFilterBitmap(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#4DFFF9E2"));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(50));
        textPaint.setColor(Color.parseColor("#FFF154"));
        textPaint.setFakeBoldText(true);

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);

        bitmapPaint.setColor(Color.parseColor("#FFFFFF"));
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        matrix = new Matrix();
        posBuffer = new float[2];
        tanBuffer = new float[2];
        // Decoded once here; drawProgressArc centres this bitmap on the arc's end point on every
        // frame.
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.uc_infomate_progress_circle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Android arc angles run clockwise from 3 o'clock; with arcSpread 25 the arc starts at 155
        // degrees and sweeps 230, ending at 25 degrees and leaving a 130-degree gap at the bottom.
        canvas.drawArc(new RectF(viewWidth / 2 - radius, centerY - radius, viewWidth / 2 + radius, centerY + radius), (float) (180 - arcSpread), (float) (180 + 2 * arcSpread), false, arcPaint);
        progressPaint.setShadowLayer(dpToPx(5), 0, 0, Color.parseColor("#80ffffff"));  //设置阴影
        if (progressText != null && progressText.length() > 0) {
            // Size is set again on every draw because the same paint switches to 36dp for the "%"
            // below; both texts share a baseline 30dp below the view's vertical centre.
            textPaint.setTextSize(dpToPx(50));
            textPaint.setShadowLayer(dpToPx(2), 0, 1, Color.parseColor(textShadowColor));
            canvas.drawText(progressText, getTextX(), viewHeight / 2 + dpToPx(30), textPaint);
            textPaint.setTextSize(dpToPx(36));
            canvas.drawText("%", getUnitX(), viewHeight / 2 + dpToPx(30), textPaint);
        }
        // sweepAngle is 0 until an animation runs, so only the background arc and the text show
        // before setProgress.
        drawProgressArc((float) (180 - arcSpread), sweepAngle, canvas, thumbBitmap);
    }


    /**
     * 获取百分比X坐标
     */
    private int getTextX() {

        // textPaint is centre-aligned, so this is the centre x of the number, shifted left by its
        // length; at density 2, text "45" moves 2 * 14 = 28px left, while a target below 10 uses
        // 30px per character, so "5" moves 30px left.
        int centerTextX = (int) (viewWidth / 2);
        int textOffset = (int) (progressText.length() * dpToPx(7));

        if (targetProgress < 10) {
            centerTextX = viewWidth / 2 - (int) (progressText.length() * dpToPx(15));
        } else {
            centerTextX = viewWidth / 2 - (int) (textOffset);
        }
        return centerTextX;
    }

    /**
     * 获取% X坐标
     */
    private int getUnitX() {

        // In either branch the "%" centre sits length * 14dp right of the view centre, e.g. 56px
        // for "45" at density 2.
        int centerTextX = (int) (viewWidth / 2);
        int textOffset = (int) (progressText.length() * dpToPx(14));

        if (targetProgress < 10) {
            centerTextX = viewWidth / 2 + (int) (progressText.length() * dpToPx(14));
        } else {
            centerTextX = viewWidth / 2 + (int) (textOffset);
        }
        return centerTextX;
    }

    /**
     * 绘制进度弧线及其末端的滑块图片
     */
    private void drawProgressArc(float startCount, final float sweepCount, Canvas canvas, Bitmap bitmap) {
        // Same bounds as the background arc, so the progress overlays it from the same start
        // angle.
        arcBounds = new RectF(viewWidth / 2 - radius, centerY - radius, viewWidth / 2 + radius, centerY + radius);
        canvas.drawArc(arcBounds, startCount, sweepCount, false, progressPaint);
        Path mPath = new Path();
        mPath.addArc(arcBounds, startCount, sweepCount);
        PathMeasure measure = new PathMeasure(mPath, false);
        // Sampling at the full path length gives the arc's end point; the matrix then shifts the
        // bitmap so its centre lands on that point.
        measure.getPosTan(measure.getLength() * 1, posBuffer, tanBuffer);
        matrix.reset();
        matrix.postTranslate(posBuffer[0] - bitmap.getWidth() / 2, posBuffer[1] - bitmap.getHeight() / 2);
        // The gradient runs from the canvas origin to the thumb's top-left corner and is set after
        // the drawArc above, so that drawArc uses the shader from the previous frame while
        // drawPath below uses the new one.
        this.setGradient(posBuffer[0] - bitmap.getWidth() / 2, posBuffer[1] - bitmap.getHeight() / 2);
        canvas.drawPath(mPath, progressPaint);
        // sweepScale stays 0 until setProgress gets a positive value, so no thumb appears before
        // then or for a progress of 0.
        if (sweepScale > 0.d) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
    }


    /**
     * 加载颜色
     */
    public void setGradient(float x, float y) {
        // A new shader is built on every call, that is, every frame; CLAMP holds the end colours
        // beyond the endpoints.
        gradientShader = new LinearGradient(0, 0, x, y, new int[]{Color.parseColor("#ccFFF9E2"), Color.parseColor("#ccFFFFFF")}, null, Shader.TileMode.CLAMP);
        progressPaint.setShader(gradientShader);
    }

    /**
     * 设置进度
     */
    public void setProgress(float value) {
        // Repeating the current target does nothing; any other value restarts from "0", e.g. 50
        // with maxProgress 100 gives sweepScale 0.5 * 230 = 115 degrees.
        if (targetProgress != value) {
            targetProgress = value;
            progressText = "0";
            sweepScale = (value / maxProgress * (180.0d + 2.0d * arcSpread));
            // A new animator is built on every call, and the animator field is null until the
            // first call, so initAnimator must run before start().
            initAnimator();
            animator.start();
        }
    }

    private Handler handler;
    private ValueAnimator animator;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending messages and stops the animator so no further invalidate calls come from
        // its updates after detaching.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animator != null) {
            animator.cancel();
        }
    }

    private void initListeners() {

        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // progressText only ever holds an integer string set by this class, so the parse
                // succeeds; once the shown integer equals targetProgress, later frames leave the
                // state as it is.
                if (Integer.valueOf(progressText) != targetProgress) {
                    // With sweepScale 115 and target 50, an animated value of 0.4 gives sweepAngle
                    // 46 and text "20".
                    sweepAngle = (int) ((float) animation.getAnimatedValue() * sweepScale);
                    float fraction = ((float) animation.getAnimatedValue());
                    progressText = String.valueOf((int) (fraction * targetProgress));
                    invalidate();
                }
            }
        };

        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sends the finished animator as msg.obj with what 0, so its listeners are removed
                // in the handler rather than inside this callback.
                handler.sendMessage(handler.obtainMessage(0, animation));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
    }

    private void initHandler() {
        // A Handler made with no arguments binds to the looper of the thread that constructs the
        // view, so handleMessage runs on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ((ValueAnimator) msg.obj).removeAllUpdateListeners();
                        ((ValueAnimator) msg.obj).removeAllListeners();
                        break;
                    case 1:
                        invalidate();
                        break;
                }
            }
        };
    }

    private void initAnimator() {
        // Animates a fraction from 0 to 1 over duration ms (1000 by default), using the shared
        // listeners from initListeners, so init must have run first.
        animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
    }

    /**
     * Convert dp to px.
     *
     * @param value dp value to be converted
     * @return px value
     */
    private int dpToPx(float value) {
        float dpScale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 2dp at density 2.75 gives
        // 5.5 + 0.5 = 6.
        return (int) (value * dpScale + 0.5f);
    }
}
