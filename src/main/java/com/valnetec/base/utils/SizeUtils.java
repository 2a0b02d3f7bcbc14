package com.valnetec.base.utils;

import android.view.View;

/**
 * Sizes of views that may not be laid out yet (the rocket pages size their gradient text by it).
 */
public class SizeUtils {

    /** The width the view asks for with nothing limiting it; the view is measured for it. */
    public static int getMeasuredWidth(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }
}
