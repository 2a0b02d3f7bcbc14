package com.privetix.ui.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Input for a code of a fixed number of digits (6), drawn as a rounded box split into one cell per
 * digit. Each typed digit is drawn in its cell, or a dot when the digits are to be hidden
 * (setShadowPasswords). The text itself is read as from any EditText.
 */
public class PasswordInputView extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean shadowPasswords;
    private float radius;
    private float linePadding;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, density));
        borderPaint.setColor(Color.LTGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
    }

    /** With true the typed digits are drawn as dots. */
    public void setShadowPasswords(boolean shadowPasswords) {
        this.shadowPasswords = shadowPasswords;
        invalidate();
    }

    /** Corner radius of the box, in pixels. */
    public void setRadiusBg(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Gap left at the top and bottom of the lines between the cells, in pixels. */
    public void setLinePadding(float linePadding) {
        this.linePadding = linePadding;
        invalidate();
    }

    /** Colour of the box and of the lines between the cells. */
    public void setStrokeColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        float cellWidth = rect.width() / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            float x = rect.left + cellWidth * i;
            canvas.drawLine(x, rect.top + linePadding, x, rect.bottom - linePadding, borderPaint);
        }
        CharSequence text = getText();
        int length = text == null ? 0 : Math.min(text.length(), PASSWORD_LENGTH);
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        float centerY = rect.centerY();
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < length; i++) {
            float centerX = rect.left + cellWidth * i + cellWidth / 2;
            if (shadowPasswords) {
                canvas.drawCircle(centerX, centerY, Math.min(cellWidth, rect.height()) / 8, textPaint);
            } else {
                canvas.drawText(String.valueOf(text.charAt(i)), centerX, baseline, textPaint);
            }
        }
    }
}
