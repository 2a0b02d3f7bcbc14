/*
 * Page client that records failing URLs during a load and reports errors and successful finishes
 * to a settable callback. A finish for a URL that failed in the same load is not reported as a
 * success. When a page finishes at full progress, it also turns on JavaScript and injects a bridge
 * that receives the page's navigation timing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbelia.android.core.job.webview.JSBridge;

import java.util.HashSet;
import java.util.Set;

/**
 * 接管一些页面加载事件的 {@link WebViewClient}
 */
public class WebPageClient extends WebViewClient {

    /**
     * Holds the URLs that failed since the last finish; it is cleared at the end of every
     * onPageFinished.
     */
    private Set<String> failedUrls = new HashSet<>();
    private H5WebErrorListener pageCallback;

    public void setPageCallback(H5WebErrorListener pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * API 23 variant; both overloads end in notifyError with the same four values.
     */
    @RequiresApi(api = 23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        notifyError(view,error.getErrorCode(),error.getDescription().toString(),request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        notifyError(view,errorCode,description,failingUrl);
    }

    private void notifyError(WebView view, int errorCode, String description, String failingUrl) {
        failedUrls.add(failingUrl);
        // pageCallback has to be set before loading starts; WebContainer sets it while binding
        // clients.
        pageCallback.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Timing is collected only at 100% progress. window.performance.timing is serialized and
        // passed to the bridge registered as android_apm.
        if (view.getProgress() == 100) {
            view.getSettings().setJavaScriptEnabled(true);
            view.addJavascriptInterface(new JSBridge(url), "android_apm");
            view.loadUrl(String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));", "android_apm"));
        }
        super.onPageFinished(view, url);
        // A URL that failed earlier in the load skips the success callback. For example, an error
        // on page A followed by a finish on A reports only the error.
        if (!failedUrls.contains(url)) {
            pageCallback.onPageFinished(view, url);
        }
        failedUrls.clear();
    }
}
