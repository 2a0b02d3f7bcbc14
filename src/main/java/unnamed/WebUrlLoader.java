/*
 * Implements BridgeCallback by driving a WebView: load a URL with optional headers, reload, load
 * inline data, POST bytes, or stop loading. Each call runs directly when already on the main
 * thread and is otherwise posted to the main looper, because a WebView's methods must be called on
 * the thread it was created on, normally the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Map;

public class WebUrlLoader implements BridgeCallback {

    /**
     * Bound to the main looper no matter which thread constructs the loader.
     */
    private Handler mainHandler = null;

    private WebView webView;

    public WebUrlLoader(WebView webView) {
        this.webView = webView;
        // 使用主线程Looper创建Handler
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onMessage(String url) {
        onRequest(url, (Map<String, String>) null);
    }

    @Override
    public void onRequest(final String url, final Map<String, String> headers) {
        // On the main thread the load starts before this method returns. From any other thread it
        // runs later, and posted calls keep their order.
        if (isMainThread()) {
            webView.loadUrl(url, headers);
        } else {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url, headers);
                }
            });
        }
    }

    @Override
    public void onStart() {
        if (isMainThread()) {
            webView.reload();
        } else {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }
    }

    @Override
    public void onCallback(final String data, final String mimeType, final String encoding) {
        if (isMainThread()) {
            webView.loadData(data, mimeType, encoding);
        } else {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.loadData(data, mimeType, encoding);
                }
            });
        }
    }

    @Override
    public void onBinaryData(final String url, final byte[] data) {
        if (isMainThread()) {
            // postUrl sends data as the body of a POST request to url.
            webView.postUrl(url, data);
        } else {
            // The runnable captures the array reference, so the caller's changes to it before the
            // post runs are included in what is sent.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.postUrl(url, data);
                }
            });
        }
    }

    @Override
    public void onEnd() {
        if (isMainThread()) {
            webView.stopLoading();
        } else {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.stopLoading();
                }
            });
        }
    }

    //判断是否在主线程
    private boolean isMainThread() {
        // Compares looper identity; a thread without a looper gets null and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    //将任务放到主线程执行
    private void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
