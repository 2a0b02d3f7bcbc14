// Working replacement of the tab-indicator library (magic indicator) that the app carries under
// com.privetix.ui.magictablayout and package unnamed: no registry serves it. Written from its callers.
package com.privetix.ui.magictablayout.common;

import android.content.Context;

/** Page dots of one size; the selected one is drawn in the selected colour. */
public class CircleNavigator extends BaseCircleNavigator {

    /** Told the index of a tapped dot. */
    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private OnCircleClickListener circleClickListener;

    public CircleNavigator(Context context) {
        super(context);
        int radius = Math.round(3 * context.getResources().getDisplayMetrics().density);
        setMinRadius(radius);
        setMaxRadius(radius);
    }

    public void setRadius(int radius) {
        setMinRadius(radius);
        setMaxRadius(radius);
    }

    public void setRadius(float radius) {
        setRadius(Math.round(radius));
    }

    public void setNormalColor(int color) {
        setNormalCircleColor(color);
    }

    public void setSelectedColor(int color) {
        setSelectedCircleColor(color);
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
