/*
 * Draws a round hold-to-press control and reports each change of its pressed state. Its look comes
 * from two full sets of styled attributes, one for rest and one for pressed, each giving an outer
 * circle (stroked or filled), a filled inner circle and optional centered text. onDraw picks the
 * set from the pressed flag. onSizeChanged fixes the center and radius, and each circle's radius
 * is that radius minus a padding. onTouchEvent flips the flag on down and on up or cancel, calls
 * the OnRecordListener and redraws.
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
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privetix.medialibrary.R;

/**
 * 用于录音的自定义按钮，按钮的大小是相对于控件自身的宽高的，所以RecordButton的宽和高
 * 最好要相等。
 * 按下状态的变化通过外部设置的OnRecordListener来通知
 */
public class RecordButton extends View {
    private Paint paint;
    private TextPaint textPaint;

    public interface OnRecordListener {
        /**
         * Called with the new state right after it changes: true on press, false on release or
         * cancel.
         */
        void onPressChanged(boolean pressed);
    }

    /**
     * May stay null; onTouchEvent checks for null before each call.
     */
    private OnRecordListener listener;

    private float centerX;
    private float centerY;
    //定义按钮能够绘制内容的半径大小,相对于控件的宽高
    private float radius;
    //默认状态下图形的参数
    private float outerStrokeWidth;
    private float outerPadding;
    private int outerColor;
    private float innerPadding;
    private int innerColor;
    private int textColor;
    private float textSize;
    private boolean fullOuterCircle;
    private String text;

    //被按下状态下的图形参数
    private float pressedOuterStrokeWidth;
    private float pressedOuterPadding;
    private int pressedOuterColor;
    private int pressedInnerColor;
    private float pressedInnerPadding;
    private int pressedTextColor;
    private float pressedTextSize;
    private boolean pressedFullOuterCircle;
    private String pressedText;

    /**
     * Picks which attribute set onDraw uses; only onTouchEvent changes it.
     */
    private boolean pressed = false;
    /**
     * Gap between lines of multi-line text. Field initializers run after the View constructor, so
     * getContext() already works inside dpToPx here.
     */
    private float lineSpacing = dpToPx(5);

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Without attributes every dimension and color stays 0 and both texts stay null, so no
        // text is drawn.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordButton);
            // Fallback dimensions are raw pixels, because getDimension returns its default
            // unchanged.
            outerStrokeWidth = typedArray.getDimension(R.styleable.RecordButton_rb_defOuterCircleStrokeWidth, 1);
            outerPadding = typedArray.getDimension(R.styleable.RecordButton_rb_defOuterCirclePadding, 0);
            outerColor = typedArray.getColor(R.styleable.RecordButton_rb_defOuterCircleColor, Color.RED);
            innerPadding = typedArray.getDimension(R.styleable.RecordButton_rb_defInnerCirclePadding, 0);
            innerColor = typedArray.getColor(R.styleable.RecordButton_rb_defInnerCircleColor, Color.YELLOW);
            textColor = typedArray.getColor(R.styleable.RecordButton_rb_defTextColor, Color.WHITE);
            textSize = typedArray.getDimension(R.styleable.RecordButton_rb_defTextSize, 0);
            text = typedArray.getString(R.styleable.RecordButton_rb_defText);
            fullOuterCircle = typedArray.getBoolean(R.styleable.RecordButton_rb_defIsFullOuterCircle, false);

            pressedOuterStrokeWidth = typedArray.getDimension(R.styleable.RecordButton_rb_pressedOuterCircleStrokeWidth, 1);
            pressedOuterPadding = typedArray.getDimension(R.styleable.RecordButton_rb_pressedOuterCirclePadding, 0);
            pressedInnerPadding = typedArray.getDimension(R.styleable.RecordButton_rb_pressedInnerCirclePadding, 0);
            pressedTextSize = typedArray.getDimension(R.styleable.RecordButton_rb_pressedTextSize, 0);
            pressedOuterColor = typedArray.getColor(R.styleable.RecordButton_rb_pressedOuterCircleColor, Color.BLUE);
            pressedInnerColor = typedArray.getColor(R.styleable.RecordButton_rb_pressedInnerCircleColor, Color.GREEN);
            pressedTextColor = typedArray.getColor(R.styleable.RecordButton_rb_pressedTextColor, Color.WHITE);
            pressedText = typedArray.getString(R.styleable.RecordButton_rb_pressedText);
            pressedFullOuterCircle = typedArray.getBoolean(R.styleable.RecordButton_rb_pressedIsFullOuterCircle, false);
            typedArray.recycle();
        }
    }

    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        //确定控件的基本大小和位置
        centerX = getWidth() / 2.0F;
        centerY = getHeight() / 2.0F;
        // Half the smaller side, so the circles fit a non-square view: for 200 x 160 the center is
        // (100, 80) and the radius 80, and an outer padding of 4 draws the outer circle at radius
        // 76.
        radius = Math.min(centerX, centerY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outer circle is drawn first and the inner fill on top, so when the inner padding is
        // smaller than the outer one the fill covers the outer ring.
        if (pressed) {
            drawPressedOuterCircle(canvas);
            drawPressedInnerCircle(canvas);
            drawPressedText(canvas);
        } else {
            drawOuterCircle(canvas);
            drawInnerCircle(canvas);
            drawDefaultText(canvas);
        }
    }

    private void drawOuterCircle(Canvas canvas) {
        // reset drops the previous circle's settings, including the anti-alias flag given in the
        // constructor, so antialiasing is turned on again before each circle.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(fullOuterCircle ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(outerStrokeWidth);
        paint.setColor(outerColor);
        canvas.drawCircle(centerX, centerY, radius - outerPadding, paint);
    }

    private void drawInnerCircle(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerColor);
        canvas.drawCircle(centerX, centerY, radius - innerPadding, paint);
    }

    private void drawDefaultText(Canvas canvas) {
        // A null or empty text draws nothing.
        if (!TextUtils.isEmpty(text)) {
            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
            drawText(canvas, textPaint, text);
        }
    }

    private void drawPressedOuterCircle(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(pressedFullOuterCircle ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(pressedOuterStrokeWidth);
        paint.setColor(pressedOuterColor);
        canvas.drawCircle(centerX, centerY, radius - pressedOuterPadding, paint);
    }

    private void drawPressedInnerCircle(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressedInnerColor);
        canvas.drawCircle(centerX, centerY, radius - pressedInnerPadding, paint);
    }

    private void drawPressedText(Canvas canvas) {
        if (!TextUtils.isEmpty(pressedText)) {
            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(pressedTextSize);
            textPaint.setColor(pressedTextColor);
            drawText(canvas, textPaint, pressedText);
        }
    }

    private void drawText(Canvas canvas, TextPaint paint, String text) {
        if (text.contains("\n")) {
            // String.split drops trailing empty strings, so a final newline adds no blank line.
            String[] salt = text.split("\n");
            for (int i = 0; i < salt.length; i++) {
                float textWidth = paint.measureText(salt[i]);
                // ascent is negative, so this is the ascent's size minus the descent, used as the
                // line height.
                float textHeight = Math.abs(paint.descent() + paint.ascent());
                // The block is centered as a whole and each line horizontally on its own. With
                // ascent -30, descent 8 (height 22) and a 10 px gap, two lines span 54 px, with
                // baselines at centerY - 5 and centerY + 27.
                float allTextHeight = (textHeight + lineSpacing) * salt.length - lineSpacing;
                float startY = centerY - allTextHeight / 2 + textHeight;
                float startX = centerX - textWidth / 2;
                float textY = startY + (textHeight + lineSpacing) * i;
                canvas.drawText(salt[i], startX, textY, paint);
            }
        } else {
            float textWidth = paint.measureText(text);
            float textHeight = Math.abs(paint.descent() + paint.ascent());
            // Putting the baseline half the glyph height below the center centers the text
            // vertically.
            canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 2, textPaint);
        }
    }

    public int dpToPx(float dp) {
        // Reads the density on every call and rounds to the nearest pixel by adding 0.5 before
        // truncating.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float touchX = event.getX();
        // A down event is consumed only when it changes the state; a repeated down while already
        // pressed goes to the default handling.
        if (action == MotionEvent.ACTION_DOWN) {
            if (!pressed) {
                pressed = true;
                if (listener != null) listener.onPressChanged(pressed);
                invalidate();
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pressed) {
                pressed = false;
                if (listener != null) listener.onPressChanged(pressed);
                invalidate();
                return true;
            }
        }
        // Moves, and downs or ups that change nothing, fall through to View's default handling.
        return super.onTouchEvent(event);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.listener = listener;
    }

}
