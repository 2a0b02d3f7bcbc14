package com.privetix.ui.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb, red and right when checked, grey and left
 * when not. A tap toggles it; listeners are told through OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int CHECKED_COLOR = Color.parseColor("#FF2741");
    private static final int UNCHECKED_COLOR = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private OnCheckedChangeListener listener;
    private final Configuration configuration = new Configuration();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state; the listener is told only when notify is true. */
    public void updateChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /** The same as updateChecked. */
    public void setChecked(boolean checked, boolean notify) {
        updateChecked(checked, notify);
    }

    /** The look a caller may change: the track drawn when checked. */
    public Configuration getConfiguration() {
        return configuration;
    }

    public class Configuration {
        private Drawable onDrawable;

        /** The track's corner radius: half its height. */
        public float getRadius() {
            float density = getResources().getDisplayMetrics().density;
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            return (height > 0 ? Math.min(height, 26 * density) : 26 * density) / 2f;
        }

        /** The track drawn when checked, in place of the red one. */
        public void setOnDrawable(Drawable onDrawable) {
            this.onDrawable = onDrawable;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (44 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (26 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float trackHeight = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), 26 * density);
        float trackWidth = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), 44 * density);
        // Drawn at the right end of the view, vertically centred.
        float right = getWidth() - getPaddingRight();
        float top = (getHeight() - trackHeight) / 2f;
        track.set(right - trackWidth, top, right, top + trackHeight);
        float radius = trackHeight / 2f;
        paint.setColor(isEnabled() ? (isChecked() ? CHECKED_COLOR : UNCHECKED_COLOR) : UNCHECKED_COLOR);
        if (isEnabled() && isChecked() && configuration.onDrawable != null) {
            configuration.onDrawable.setBounds((int) track.left, (int) track.top, (int) track.right, (int) track.bottom);
            configuration.onDrawable.draw(canvas);
        } else {
            canvas.drawRoundRect(track, radius, radius, paint);
        }
        float thumbRadius = radius - 2 * density;
        float cx = isChecked() ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }
}
