package com.privetix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text of a post or topic in the feeds and topic pages. */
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

    /** Spread shows the whole text; folded goes back to the line limit the view started with. */
    public void setSpread(boolean spread) {
        if (foldedLines < 0) {
            foldedLines = getMaxLines();
        }
        setMaxLines(spread ? Integer.MAX_VALUE : foldedLines);
    }
}
