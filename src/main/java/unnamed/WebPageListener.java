/*
 * Callback invoked when a WebView begins loading a page.
 */
package unnamed;

import android.webkit.WebView;

public interface WebPageListener {
    void onPageStart(WebView view);
}
