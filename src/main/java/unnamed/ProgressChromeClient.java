/*
 * Chrome client that passes each progress change to a settable WebProgressListener after the
 * platform's own handling.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 修改{@link WebView} 显示 {@link ProgressBar}
 */
public class ProgressChromeClient extends WebChromeClient {

    private WebProgressListener progressListener;

    public void setProgressListener(final WebProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The listener has to be set before loading starts; WebContainer sets it while binding
        // clients.
        progressListener.onProgress(view, newProgress);
    }
}
