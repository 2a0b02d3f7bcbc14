/*
 * Plays a guide animation inside a WebView that shows a bundled local HTML page, and turns link
 * clicks from that page into a jump callback. One shared instance is built from the first WebView
 * and container given. The constructor configures the settings and creates the client, and
 * loadIndex installs that client and loads the page. startGuideAnimation records a play request
 * and calls the page's play() at once if the page has finished loading; otherwise the client's
 * onPageFinished starts it 300 ms later, with the pageFinished, playRequested and playing flags
 * carrying that state between the two. release detaches and destroys the WebView and drops the
 * shared instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbelia.android.core.job.func.FuncTrace;
import com.renbelia.android.core.job.webview.JSBridge;

public class AnimationGuideManager extends BaseCache {

    private static final String TAG = "PrivetixAnimationGuideManager";
    private static final String INDEX_URL = "file:///android_asset/index.html";
    private WebView webView;
    private ViewGroup container;
    /**
     * Shared instance handed out by getInstance. It is set back to null only by release, so a
     * later getInstance builds a fresh manager.
     */
    private static volatile AnimationGuideManager instance;
    private WebViewClient webViewClient;
    private GuideJumpListener jumpListener;
    private boolean pageFinished = false;
    /**
     * Set by startGuideAnimation so that a request made before the page loads is honoured by
     * onPageFinished.
     */
    private boolean playRequested = false;
    /**
     * Guards against a second play() call. It is cleared only when a play() call throws, so once
     * playback has started, later startGuideAnimation calls do not replay.
     */
    private boolean playing = false;
    /**
     * new Handler() binds to the Looper of the thread that constructs the manager, and the delayed
     * play() runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Starts at 0, so the first startApp link always passes the 1000 ms check, because the current
     * time is far larger.
     */
    private long lastJumpTime = 0;

    public interface GuideJumpListener {
        void onJump();
    }

    private AnimationGuideManager(WebView webView, ViewGroup container) {
        this.webView = webView;
        this.container = container;
        Logger2.logCallerMessage("PrivetixAnimationGuideManager构造函数");
        // With a null WebView, no settings are applied and no client is created; loadIndex and
        // startGuideAnimation then do nothing.
        if (this.webView != null) {
            Logger2.logCallerMessage("PrivetixAnimationGuideManager构造函数------ mWebView != null");
            applyWebSettings();
            ensureWebViewClient();
        }
    }

    /**
     * The arguments are used only when no instance exists. Later calls return the existing manager
     * even if they pass a different WebView or container.
     */
    public static AnimationGuideManager getInstance(WebView webView, ViewGroup container) {
        if (instance == null) {
            synchronized (AnimationGuideManager.class) {  //同步代码块加锁
                instance = new AnimationGuideManager(webView, container);
            }
        }
        return instance;
    }

    @Override
    public void release() {
        // Cleanup runs only when both views are present. The WebView is removed from its container
        // before it is destroyed, and any exception is printed and swallowed.
        try {
            if (webView != null && container != null) {
                container.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setJumpListener(GuideJumpListener listener) {
        jumpListener = listener;
    }

    /**
     * JavaScript must stay enabled for the javascript: play() calls to run. Wide viewport plus
     * overview mode fit the page to the view's width, and zoom is switched off.
     */
    private void applyWebSettings() {
        if (webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
            webView.getSettings().setLayoutAlgorithm(layoutAlgorithm);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDefaultFontSize(18);
        }
    }


    private void ensureWebViewClient() {
        if (webViewClient == null) {
            webViewClient = createWebViewClient();   // 创建一个webViewClient
        }
    }

    public void loadIndex() {
        if (webView != null) {
            // The client from ensureWebViewClient has to be installed before loading, or
            // onPageFinished would never set pageFinished or start a pending play.
            webView.setWebViewClient(webViewClient);
            webView.loadUrl(INDEX_URL);
        }
    }


    /**
     * Returns this so calls can be chained. Example: called before the page loads, it only sets
     * playRequested, and onPageFinished plays later; called after the load, it plays immediately.
     */
    public AnimationGuideManager startGuideAnimation() {
        Logger2.logCallerMessage("startGuideAnimation  start----");
        if (webView != null) {
            Logger2.logCallerMessage("mWebView != null");
            playRequested = true;
            //这里有两个判断条件，1.动画是否在播放，2.页面是否加载完成
            if (!playing && pageFinished) {
                try {
                    playing = true;
                    webView.loadUrl("javascript:play()");
                } catch (Exception e) {
                    playing = false;
                    e.printStackTrace();
                }
            }
        }
        Logger2.logCallerMessage("startGuideAnimation   end----");
        return this;
    }


    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger2.logCallerMessage("onReceivedError(" + view + ", " + errorCode + ", " + description + ", " + failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                Logger2.logCallerMessage("onPageStarted:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // At full progress, registers a JSBridge for this URL under the name android_apm,
                // then runs a script that passes the page's performance timing, serialized as
                // JSON, to that object's sendResource.
                if (view.getProgress() == 100) {
                    view.getSettings().setJavaScriptEnabled(true);
                    view.addJavascriptInterface(new JSBridge(url), "android_apm");
                    view.loadUrl(String.format("javascript:%s.sendResource(" +
                            "JSON.stringify(window.performance.timing));", "android_apm"));
                }
                super.onPageFinished(view, url);
                Logger2.logCallerMessage("onPageFinished:" + url);
                // From here on, startGuideAnimation can call play() directly instead of waiting.
                pageFinished = true;
                if (playRequested && !playing) {
                    playing = true;
                    // Handles the case where startGuideAnimation came first. playing is set before
                    // the 300 ms delay, so a startGuideAnimation call in that gap does not start a
                    // second play().
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            long startTime = System.currentTimeMillis();
                            try {
                                // Clears every other pending callback and message on this handler
                                // before play() runs.
                                handler.removeCallbacksAndMessages(null);
                                webView.loadUrl("javascript:play()");
                            } catch (Exception e) {
                                playing = false;
                                e.printStackTrace();
                            }
                            // Reports the run's start time and fixed label strings to FuncTrace.
                            FuncTrace.dispatch(startTime, "method-execution",
                                    "void com.privetix.splashlibrary.manager.PrivetixAnimationGuideManager$1$1.run()", null,
                                    this, this, "PrivetixAnimationGuideManager$1$1.java:157",
                                    "execution(void com.privetix.splashlibrary.manager.PrivetixAnimationGuideManager$1$1.run())",
                                    "run", null);
                        }
                    }, 300);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.logCallerMessage("shouldOverrideUrlLoading:" + url);
                boolean handled = false;
                // Every renvilin-vw URL is consumed by returning true, so the WebView never
                // navigates to it. Other URLs get the default handling. Only startApp fires the
                // jump, at most once per 1000 ms.
                if (url.startsWith("renvilin-vw")) {
                    if (url.startsWith("renvilin-vw://startApp")) {
                        // 1秒内的重复回调不再处理
                        if ((System.currentTimeMillis() - lastJumpTime) < 1000) {
                            return true;
                        }
                        lastJumpTime = System.currentTimeMillis();
                        if (jumpListener != null) {
                            jumpListener.onJump();
                        }
                    }
                    handled = true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }
        };
    }
}
