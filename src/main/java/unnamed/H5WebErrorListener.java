/*
 * Receives page-finished and load-error notifications for a WebView; the error carries a code, a
 * description and the failing URL.
 */
package unnamed;

import android.webkit.WebView;

public interface H5WebErrorListener {
    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
