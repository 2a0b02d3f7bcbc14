package com.privetix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler for picking a number: scale marks from minValue to maxValue, one mark per
 * perValue and a longer, labelled mark every ten; the value under the centre line is the
 * selection. Dragging moves the scale and reports each value passed; on release the selection
 * snaps to the nearest mark (never below minSelectValue) and is reported as final.
 */
public class RulerView extends View {

    /** Told of the value under the centre line while dragging and once it has settled. */
    public interface OnValueChangeListener {
        void onValueChange(float value);

        void onValueChangeEnd(float value);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float minValue = 0f;
    private float maxValue = 100f;
    private float perValue = 1f;
    private float minSelectValue = 0f;
    private float selectorValue = 0f;

    /** Distance in pixels between two marks. */
    private final float markSpacing;
    private final float shortMark;
    private final float longMark;

    private float lastX;
    private OnValueChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markSpacing = dp(8);
        shortMark = dp(12);
        longMark = dp(22);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(dp(1));
        selectorPaint.setColor(Color.parseColor("#FF2D46"));
        selectorPaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the scale and the selection: selectorValue is clamped into minSelectValue..maxValue.
     * A perValue of 0 or less keeps the previous step.
     */
    public void setValue(float selectorValue, float minValue, float maxValue, float perValue, float minSelectValue) {
        this.minValue = minValue;
        this.maxValue = Math.max(minValue, maxValue);
        if (perValue > 0) {
            this.perValue = perValue;
        }
        this.minSelectValue = minSelectValue;
        this.selectorValue = clamp(selectorValue);
        invalidate();
    }

    /** Moves the selection to value (clamped to the scale) without telling the listener. */
    public void setSelectorValue(float value) {
        selectorValue = clamp(value);
        invalidate();
    }

    public float getSelectorValue() {
        return selectorValue;
    }

    private float clamp(float value) {
        float low = Math.max(minValue, minSelectValue);
        return Math.max(low, Math.min(maxValue, value));
    }

    private float snap(float value) {
        float steps = Math.round((value - minValue) / perValue);
        float snapped = minValue + steps * perValue;
        // Rounding keeps values such as 0.1 steps free of float noise (0.30000001 becomes 0.3).
        snapped = Math.round(snapped * 100f) / 100f;
        return clamp(snapped);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (longMark + textPaint.getTextSize() + dp(16));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        int count = (int) Math.floor((maxValue - minValue) / perValue);
        for (int i = 0; i <= count; i++) {
            float value = minValue + i * perValue;
            float x = centerX + (value - selectorValue) / perValue * markSpacing;
            if (x < -markSpacing || x > getWidth() + markSpacing) {
                continue;
            }
            boolean major = i % 10 == 0;
            canvas.drawLine(x, 0, x, major ? longMark : shortMark, linePaint);
            if (major) {
                String label = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                canvas.drawText(label, x, longMark + textPaint.getTextSize() + dp(4), textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, longMark + dp(4), selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Dragging the scale to the left brings larger values under the centre line.
                float value = clamp(selectorValue - dx / markSpacing * perValue);
                if (value != selectorValue) {
                    selectorValue = value;
                    invalidate();
                    if (listener != null) {
                        listener.onValueChange(snap(selectorValue));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectorValue = snap(selectorValue);
                invalidate();
                if (listener != null) {
                    listener.onValueChangeEnd(selectorValue);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
