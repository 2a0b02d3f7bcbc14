/*
 * Callbacks a web fragment raises with its context and itself as host: title, progress, custom
 * view shown, a created notice, show and hide, and an optional video loading view.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface WebFragmentListener {
    void onReceivedTitle2(Context ctx,Fragment host,WebView view, String title);
    void onProgressChanged2(Context ctx,Fragment host,WebView view, int newProgress);
    void onShowCustomView2(Context ctx,Fragment host,View view, WebChromeClient.CustomViewCallback callback);
    void onFragmentCreated(Context ctx,Fragment host);
    void onShow();
    void onHide();
    View getVideoLoadingView(Context ctx, Fragment host);
}
