/*
 * Page-loading hooks: start, finish and error reports, shouldOverrideUrl returning true to take
 * over a navigation, and interceptRequest supplying the response for a request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewEventListener {
    void onPageStartedHook(Context ctx,WebView view, String url, Bitmap favicon);
    void onPageFinishedHook(WebView view, String url);
    void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);
    boolean shouldOverrideUrl(Context ctx,Fragment host,WebView view, String url);
    WebResourceResponse interceptRequest(Context ctx, WebView webView, String url);
}
