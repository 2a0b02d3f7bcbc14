/*
 * Bridges page load events from the web client to the host layout, giving an optional
 * WebErrorListener the first chance to claim each event. The layout's loading state changes only
 * when there is no listener or the listener returns false.
 */
package unnamed;

import android.webkit.WebView;

public class PageCallbackAdapter implements H5WebErrorListener {
    H5WebHost layout;
    WebErrorListener errorHandler;

    public PageCallbackAdapter(H5WebHost layout, WebErrorListener errorHandler) {
        this.layout = layout;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        if (errorHandler != null) {
            if (errorHandler.onReceivedError(layout.getErrorView(),
                    errorCode,
                    description,
                    failingUrl)) {

                return;
            }
        }
        // Reached on an error that was not intercepted, and it shows the layout's loading state.
        layout.showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (errorHandler != null) {
            if (errorHandler.onPageFinished(layout.getErrorView(), url)) {
                return;
            }
        }
        layout.hideLoading();
    }
}
