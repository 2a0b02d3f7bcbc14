package com.privetix.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows its first lines folded and the whole text unfolded; a tap switches between
 * the two. At its end it shows the arrow of what a tap does: the expand arrow while folded, the
 * collapse arrow while unfolded. Written from its callers (the auction goods detail).
 */
public class ExpandTextView extends TextView {

    /** Gets every switch between folded and unfolded. */
    public interface ExpandCallback {
        void onExpandChanged(boolean expanded);
    }

    private static final int FOLDED_LINES = 2;

    private boolean expanded;
    @DrawableRes
    private int expandDrawableRes;
    @DrawableRes
    private int collapseDrawableRes;
    private ExpandCallback expandCallback;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> setExpanded(!expanded));
        apply();
    }

    /** The arrow shown while folded (a tap unfolds). */
    public void setExpandedDrawableRes(@DrawableRes int resId) {
        expandDrawableRes = resId;
        apply();
    }

    /** The arrow shown while unfolded (a tap folds). */
    public void setCollapsedDrawableRes(@DrawableRes int resId) {
        collapseDrawableRes = resId;
        apply();
    }

    public void setExpandCallback(ExpandCallback callback) {
        expandCallback = callback;
    }

    /** Shows text, unfolded when expanded is true. */
    public void setText(CharSequence text, boolean expanded) {
        setText(text);
        setExpanded(expanded);
    }

    public void setContentText(CharSequence text, boolean expanded) {
        setText(text, expanded);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        boolean changed = this.expanded != expanded;
        this.expanded = expanded;
        apply();
        if (changed && expandCallback != null) {
            expandCallback.onExpandChanged(expanded);
        }
    }

    private void apply() {
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        int arrow = expanded ? collapseDrawableRes : expandDrawableRes;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
    }
}
