/*
 * Assembles a web page host. The Builder collects options, and the constructor then works in a
 * fixed order. It wraps a given or new WebView, together with progress and error views, in a
 * layout and adds that layout to the parent so it fills it. Next it applies the default and
 * optional caller setup to the WebView, installs the chrome and page clients along with the
 * JavaScript interfaces, and finally creates the URL loader and back handler on the same WebView.
 * Progress travels from the chrome client through ProgressBarController to the progress view. Page
 * errors and finishes travel from WebPageClient through PageCallbackAdapter to the layout and the
 * optional error listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.webclient.view.BaseWebProgressView;
import com.privetix.webclient.view.DefWebProgressView;
import com.privetix.webclient.view.WebLayout;

import java.util.Map;

/**
 * 完整的可视化UI控件以及WebView
 */
public class WebContainer {

    private Context context;
    private ViewGroup parent;

    /**
     * May come from the caller, and is replaced by a default only when null. Either way, its
     * progress listener is overwritten during binding.
     */
    private ProgressChromeClient chromeClient;
    private WebPageClient webViewClient;
    private ArrayMap<String, Object> jsInterfaces;

    private WebPageListener initializer;
    private WebErrorListener errorHandler;

    private H5WebHost layout;
    private BridgeCallback urlLoader;
    private BackKeyHandler backHandler;
    /**
     * Created during client binding, so setProgressPaused depends on the constructor having run
     * that step.
     */
    private ProgressBarController progressController;

    private WebContainer(Builder builder) {
        context = builder.context;

        webViewClient = builder.webViewClient;

        chromeClient = builder.chromeClient;

        jsInterfaces = builder.jsInterfaces;

        parent = builder.container;

        initializer = builder.initializer;

        errorHandler = builder.errorHandler;

        // The layout has to exist first, because setup, client binding, the loader and the back
        // handler all read its WebView.
        attachLayout(builder);
        initWebView();

        // Binding comes after setup, so any clients an initializer installed are replaced by the
        // container's own.
        bindClients();

        urlLoader = new WebUrlLoader(layout.getWebView());

        backHandler = new WebBackHandler(layout.getWebView());
    }

    private void attachLayout(Builder builder) {
        // The progress view may be null when progress is disabled, and a null WebView is replaced
        // by a new one.
        layout = new WebLayout.Builder()
                .setProgressView(createProgressView(builder))
                .setErrorView((View) builder.customView)
                .setErrorLayout(builder.progressWidth,builder.progressHeight)
                .setWebView(ensureWebView(builder.webView))
                .build(context);

        // parent has to be set through setContainer before build; the layout fills it in both
        // directions.
        parent.addView((View) layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private WebView ensureWebView(WebView webView) {
        return webView == null ? new WebView(context) : webView;
    }

    private void initWebView() {
        WebViewConfigurator webSetup = new WebViewConfigurator();
        // The default configuration runs before the caller's initializer, so the caller's changes
        // are applied last.
        webSetup.onPageStart(layout.getWebView());
        if (initializer != null) {
            initializer.onPageStart(layout.getWebView());
        }
    }

    @SuppressLint("JavascriptInterface")
    private void bindClients() {
        WebView webView = layout.getWebView();

        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(createWebViewClient());

        // Each registered object is exposed to page JavaScript under its map key.
        for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
    }

    private BaseWebProgressView createProgressView(Builder builder) {
        // noProgress takes precedence over a supplied view, and a supplied view over a default
        // built from progressStyle. For example, setProgressView(v) followed by
        // setNoProgress(true) gives null.
        return builder.noProgress ? null
                : builder.progressView != null ? builder.progressView
                : new DefWebProgressView(context, builder.progressStyle);
    }

    public BaseWebProgressView getProgressView() {
        return layout.getProgressView();
    }

    private WebChromeClient createChromeClient() {
        // The view is read back from the layout; when progress is disabled it is null and the
        // controller ignores progress.
        progressController = new ProgressBarController(layout.getProgressView());

        chromeClient = (chromeClient == null) ? new ProgressChromeClient() : chromeClient;
        chromeClient.setProgressListener(progressController);
        return chromeClient;
    }

    private WebViewClient createWebViewClient() {

        webViewClient = (webViewClient == null) ? new WebPageClient() : webViewClient;
        // The adapter ties page errors and finishes to the layout's loading state and to the
        // optional error listener.
        webViewClient.setPageCallback(new PageCallbackAdapter(layout,errorHandler));
        return webViewClient;
    }

    public WebContainer loadUrl(String url) {
        // Goes through WebUrlLoader, so it can be called from any thread; returns this for
        // chaining.
        urlLoader.onMessage(url);
        return this;
    }

    public void setProgressPaused(boolean paused) {
        progressController.setPaused(paused);
    }

    public boolean canGoBack() {
        return backHandler.canGoBack();
    }

    public void goBack() {
        backHandler.tryGoBack();
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return backHandler.handleKeyEvent(keyCode, event);
    }

    public BridgeCallback getUrlLoader() {
        return urlLoader;
    }

    public WebView getWebView() {
        return layout.getWebView();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Only the container must be set before build; every other option has a default.
     */
    public static class Builder {

        private Context context;
        private ViewGroup container;

        private View customView;
        private BaseWebProgressView progressView;
        private int progressStyle;
        private int progressWidth;
        /**
         * -1 by default and 0 after setCustomView; the value is passed to the error layout setup
         * together with progressWidth.
         */
        private int progressHeight = -1;
        private boolean noProgress;

        private WebView webView;
        private WebPageClient webViewClient;
        private ProgressChromeClient chromeClient;
        private ArrayMap<String, Object> jsInterfaces = new ArrayMap<>();

        private WebPageListener initializer;
        private WebErrorListener errorHandler;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProgressStyle(int style) {
            // Choosing a style turns progress back on after an earlier setNoProgress(true).
            noProgress = false;
            progressStyle = style;
            return this;
        }

        public Builder setWebViewClient(WebPageClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setChromeClient(ProgressChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder addJsInterface(String name, Object object) {
            // Keyed by JavaScript name, so a repeated name replaces the earlier object.
            jsInterfaces.put(name, object);
            return this;
        }

        public Builder setProgressView(BaseWebProgressView progressView) {
            noProgress = false;
            this.progressView = progressView;
            return this;
        }

        public Builder setCustomView(View view) {
            customView = view;
            // A setProgressSize call made after this one overrides the zero; one made before it
            // loses its height.
            progressHeight = 0;
            return this;
        }

        public Builder setProgressSize(int width, int height) {
            progressWidth = width;
            progressHeight = height;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setNoProgress(boolean noProgress) {
            this.noProgress = noProgress;
            return this;
        }

        public Builder setInitializer(WebPageListener initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder setErrorHandler(WebErrorListener errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        /**
         * Every call builds a new container and adds another layout to the parent.
         */
        public WebContainer build() {
            return new WebContainer(this);
        }
    }
}
