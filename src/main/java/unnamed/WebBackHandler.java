/*
 * Back navigation for one WebView: a back key press steps back through the page history when
 * possible and reports whether the event was consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.webkit.WebView;

public class WebBackHandler implements BackKeyHandler {

    private WebView webView;

    public WebBackHandler(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false when there is no history, so the host can fall back to its own back
            // handling.
            return tryGoBack();
        }
        return false;
    }

    @Override
    public boolean tryGoBack() {
        boolean canGoBack = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            canGoBack = true;
        }
        return canGoBack;
    }

    @Override
    public boolean canGoBack() {
        // Unlike tryGoBack, this expects a non-null WebView.
        return webView.canGoBack();
    }
}
