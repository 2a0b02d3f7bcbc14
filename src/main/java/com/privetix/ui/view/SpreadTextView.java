package com.privetix.ui.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a post, topic or comment in the feeds, topic pages and comment panel. A tap on folded
 * text that is cut spreads it and tells the spread listener; other taps go to the click listener.
 */
public class SpreadTextView extends TextView {

    public SpreadTextView(Context context) {
        super(context);
    }

    public SpreadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpreadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int foldedLines = -1;
    private OnSpreadClickListener spreadClickListener;

    public interface OnSpreadClickListener {
        void onSpreadClick();
    }

    public void setOnSpreadClickListener(OnSpreadClickListener listener) {
        this.spreadClickListener = listener;
    }

    @Override
    public boolean performClick() {
        Layout layout = getLayout();
        boolean cut = layout != null && getMaxLines() != Integer.MAX_VALUE && layout.getLineCount() > 0
                && (layout.getLineCount() > getMaxLines()
                || layout.getLineEnd(layout.getLineCount() - 1) < getText().length());
        if (spreadClickListener != null && cut) {
            setSpread(true);
            spreadClickListener.onSpreadClick();
            return true;
        }
        return super.performClick();
    }

    /** Spread shows the whole text; folded goes back to the line limit the view started with. */
    public void setSpread(boolean spread) {
        if (foldedLines < 0) {
            foldedLines = getMaxLines();
        }
        setMaxLines(spread ? Integer.MAX_VALUE : foldedLines);
    }

    /** The text again, once the row that holds the view is laid out, so that it folds by its width. */
    public void setInitialText(CharSequence text) {
        setText(text);
    }
}
