// Working replacement of the tab-indicator library (magic indicator) that the app carries under
// com.privetix.ui.magictablayout and package unnamed: no registry serves it. Written from its callers.
package com.privetix.ui.magictablayout.common;

import android.content.Context;

/** Page dots whose selected dot grows (see BaseCircleNavigator). */
public class ScaleCircleNavigator extends BaseCircleNavigator {

    /** Told the index of a tapped dot. */
    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    @Override
    void onCircleClicked(int index) {
        if (circleClickListener != null) {
            circleClickListener.onClick(index);
        }
    }

    @Override
    boolean hasCircleClickListener() {
        return circleClickListener != null;
    }
}
