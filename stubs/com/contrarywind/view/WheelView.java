// Small working replacement of the WheelView library (com.contrarywind) for this app, written
// from its callers (HourPickerDialog and the pickers in com.bigkoo.pickerview): a vertical wheel
// of text items. The selected item sits in the middle between two lines, with two items shown
// above and below it; dragging turns the wheel and on release it settles on the nearest item
// (wrapping round when cyclic) and tells its listener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    private static final int SIDE_ITEMS = 2;

    private final List<Object> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private OnItemSelectedListener listener;
    private int gravity = Gravity.CENTER;
    private boolean cyclic = true;
    private String label;
    private boolean centerLabelOnly = true;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = Color.rgb(0xA8, 0xA8, 0xA8);
    private int currentItem;
    private float scrollY; // offset of the wheel, in pixels, from item 0 in the middle
    private float downY;
    private float downScrollY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint.setColor(0xFFD5D5D5);
    }

    public void setItems(List<?> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerOnly) {
        centerLabelOnly = centerOnly;
        invalidate();
    }

    public void setTextSize(float sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        scrollY = currentItem * itemHeight();
        invalidate();
    }

    private float itemHeight() {
        return Math.max(textPaint.getFontSpacing(), textPaint.getTextSize()) * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : items) {
            widest = Math.max(widest, textPaint.measureText(text(item, true)));
        }
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * (2 * SIDE_ITEMS + 1)) + getPaddingTop()
                + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private String text(Object item, boolean center) {
        String value = String.valueOf(item);
        return label != null && (center || !centerLabelOnly) ? value + label : value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, linePaint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int first = (int) Math.floor(scrollY / itemHeight) - SIDE_ITEMS - 1;
        int last = (int) Math.ceil(scrollY / itemHeight) + SIDE_ITEMS + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = first; i <= last; i++) {
            int index = indexOf(i);
            if (index < 0) {
                continue;
            }
            float centerY = middle + i * itemHeight - scrollY;
            boolean center = Math.abs(centerY - middle) < itemHeight / 2;
            textPaint.setColor(center ? textColorCenter : textColorOut);
            String value = text(items.get(index), center);
            float textWidth = textPaint.measureText(value);
            float x;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    x = getPaddingLeft();
                    break;
                case Gravity.RIGHT:
                    x = getWidth() - getPaddingRight() - textWidth;
                    break;
                default:
                    x = (getWidth() - textWidth) / 2;
                    break;
            }
            canvas.drawText(value, x, centerY - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }

    /** The item shown at wheel slot i, or -1 for none (past either end of a non-cyclic wheel). */
    private int indexOf(int slot) {
        int n = items.size();
        if (cyclic) {
            return ((slot % n) + n) % n;
        }
        return slot >= 0 && slot < n ? slot : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downScrollY = scrollY;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY = downScrollY - (event.getY() - downY);
                if (!cyclic) {
                    scrollY = Math.max(0, Math.min(scrollY, (items.size() - 1) * itemHeight()));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int slot = Math.round(scrollY / itemHeight());
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < 1) {
                    // A tap above or below the middle turns the wheel to the item tapped.
                    slot += Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                }
                int index = indexOf(slot);
                if (index < 0) {
                    index = slot < 0 ? 0 : items.size() - 1;
                }
                setCurrentItem(index);
                if (listener != null) {
                    listener.onItemSelected(index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
