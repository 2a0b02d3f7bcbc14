package com.privetix.ui.view.viewPagerIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of page dots under a pager.
 */
public class CirclePageIndicator extends View {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
