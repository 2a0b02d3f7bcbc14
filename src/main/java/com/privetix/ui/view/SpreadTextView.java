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
}
