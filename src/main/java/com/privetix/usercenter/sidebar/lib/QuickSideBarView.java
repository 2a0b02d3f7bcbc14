package com.privetix.usercenter.sidebar.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import unnamed.ShareCallback2;

/**
 * Side bar of index letters (A to Z, then "#") beside a list sorted by letter. Touching or
 * sliding over it reports the letter under the finger (onStateChanged: the letter, its index, the
 * letter's centre y for placing a tip, the touch y), and shows (touch down) or hides (finger up)
 * the tip through onVisibilityChanged.
 */
public class QuickSideBarView extends View {

    private static final List<String> DEFAULT_LETTERS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> letters = DEFAULT_LETTERS;
    private int choose = -1;
    private int textColor = Color.parseColor("#666666");
    private int textColorChoose = Color.parseColor("#ff2741");
    private ShareCallback2 listener;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnQuickSideBarTouchListener(ShareCallback2 listener) {
        this.listener = listener;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters == null || letters.isEmpty() ? DEFAULT_LETTERS : letters;
        choose = -1;
        invalidate();
    }

    public List<String> getLetters() {
        return letters;
    }

    private float itemHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? textColorChoose : textColor);
            paint.setFakeBoldText(i == choose);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(letters.get(i), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float itemHeight = itemHeight();
        int index = itemHeight <= 0 ? -1 : (int) ((y - getPaddingTop()) / itemHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index >= 0 && index < letters.size() && index != choose) {
                    choose = index;
                    if (listener != null) {
                        int tipsY = (int) (getPaddingTop() + itemHeight * index + itemHeight / 2);
                        listener.onStateChanged(letters.get(index), index, tipsY, y);
                    }
                    invalidate();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onVisibilityChanged(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
