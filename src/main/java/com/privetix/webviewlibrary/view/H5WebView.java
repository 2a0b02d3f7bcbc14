/*
 * WebView that passes each scroll-position change to a single optional listener. The listener is
 * called after WebView's own handling.
 */
package com.privetix.webviewlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class H5WebView extends WebView {

    /**
     * Only one listener is held; setting another replaces it, and null stops the callbacks.
     */
    private OnWebScrollListener scrollListener;

    public H5WebView(Context context) {
        super(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrolled(l, t, oldl, oldt);
    }

    public void setOnWebScrollChangeListener(OnWebScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnWebScrollListener {
        /**
         * New x and y scroll offsets come first, then the previous ones.
         */
        void onScrolled(int xScroll, int yScroll, int oldX, int oldY);
    }
}
