/*
 * Callback receiving a WebView's load progress as an integer.
 */
package unnamed;

import android.webkit.WebView;

public interface WebProgressListener {

    void onProgress(WebView view, int progress);
}
