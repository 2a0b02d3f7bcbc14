/*
 * Abstract fragment hosting an H5WebView built through WebContainer that loads a URL the subclass
 * supplies. onCreateView inflates the layout and builds the web view, then onActivityCreated loads
 * the saved URL or getBaseUrl(), by POST when postData is set. Fragment lifecycle steps are pushed
 * into the page as a 'lifeCycle' DOM event, and two script bridges let the page report its app
 * title and ask for touch interception changes. PageLoadClient steers navigation and forwards page
 * events to the WebViewEventListener methods a concrete subclass must implement. WebChromeHandler
 * swaps in full-screen custom views and runs file choosers whose results come back through
 * onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privetix.aipaikeyboard.keyboard.WebEmoticonsKeyBoard;
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.webview.R;
import com.privetix.webviewlibrary.view.H5WebView;
import com.privetix.webviewlibrary.view.LineWebProgressView;
import com.renbelia.android.core.job.webview.JSBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public abstract class BaseWebViewFragment extends Fragment implements BackPressHandler,WebFragmentListener,WebViewEventListener {
    /**
     * Request code for the chooser opened by onShowFileChooser; onActivityResult only checks it
     * from Lollipop on.
     */
    public static final int REQUEST_FILE_CHOOSER = 100;
    /**
     * Bundle key under which onSaveInstanceState stores currentUrl, so a recreated fragment
     * reloads that URL instead of getBaseUrl().
     */
    private static final String BASE_URL_KEY = "BaseWebViewFragment.baseUrl";
    /**
     * Request code for launchFileChooser; onActivityResult only checks it below Lollipop.
     */
    private static final int REQUEST_FILE_CHOOSER_LEGACY = 1;
    /**
     * Name of the AppTitleBridge in the page, reached as window.app_title by injectAppTitle's
     * script.
     */
    private static final String TITLE_KEY = "app_title";
    /**
     * Name of the TouchScrollBridge object in the page.
     */
    private static final String TOUCH_CALLBACK_KEY = "webView_touch_callback";
    protected Context context;
    /**
     * Pending callback of the newest onShowFileChooser request. It is answered and cleared in
     * onActivityResult, and a newer request first answers it with null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    protected View fullScreenBack;
    /**
     * Set by AppTitleBridge when the page reports its app title, and cleared at every page start.
     */
    private boolean appTitleShown = false;
    /**
     * Non-null only while a full-screen custom view replaces webContainer; onHideCustomView and
     * handleBackPressed use it to tell that state apart.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    protected WebContainer webViewController;
    /**
     * False from onCreateView until onDestroy; the upload-finished toast is skipped once it is
     * true.
     */
    private boolean destroyed = false;
    /**
     * True from when a file chooser returns RESULT_OK until progress next reaches 100 or an
     * override navigation starts; meanwhile progress is not forwarded to onProgressChanged2.
     */
    private boolean fileChooserPending = false;
    /**
     * When true, http navigations that would otherwise load in this web view are passed to
     * onExternalUrl instead.
     */
    protected boolean loadInternally = false;
    protected AllStatusLayout statusLayout;

    /**
     * Builds the web view controller into webContainer, so it must run after onCreateView has
     * found that container. It reads should_show_progress_bar from the arguments (true if absent),
     * so arguments must be set. It also keeps the chrome client in chromeHandler, which
     * hideCustomView and handleBackPressed call directly.
     */
    protected void initWebView() {
        final boolean showProgressBar = getArguments().getBoolean("should_show_progress_bar", true);
        statusLayout = new AllStatusLayout(getContext());
        chromeHandler = new WebChromeHandler();
        webViewController =  WebContainer.builder(getContext())
                .setContainer(webContainer)
                .setWebView(new H5WebView(getContext()))
                .setInitializer(new WebViewConfigurator())
                .setProgressView(new LineWebProgressView(getContext(), R.drawable.progressbar_web_style, null))
                .setCustomView(statusLayout).setNoProgress(!showProgressBar)
                .setWebViewClient(new PageLoadClient()).setChromeClient(chromeHandler)
                .addJsInterface(TITLE_KEY, new AppTitleBridge())
                .addJsInterface(TOUCH_CALLBACK_KEY, new TouchScrollBridge()).build();
    }


    /**
     * Runs a script that reads the data-apptitle attribute of the page's first title element and
     * passes it to AppTitleBridge.showAppTitle. If the page has no title element, the script fails
     * and the bridge is not called. It is called after each finished page and each received title.
     */
    private void injectAppTitle(WebView webView) {
        webView.loadUrl("javascript:" + "window.app_title.showAppTitle(" + "(document.getElementsByTagName('title')[0]).getAttribute('data-apptitle')" + ");");
    }

    @Override
    public void onAttach(Activity activity) {
        Logger2.logCaller();
        super.onAttach(activity);
        // Kept for the bridges and the chrome client, which use it for hooks, toasts and the
        // fallback progress view.
        context = activity;
    }

    @Override
    public void onResume() {
        Logger2.logCaller();
        super.onResume();
        notifyLifecycle("appear");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logCaller();
    }

    /**
     * The result type is inferred from the assignment target, so a view of another type fails
     * there with ClassCastException.
     */
    protected <E extends View> E findView(View parent, int resId) {
        return parent.findViewById(resId);
    }

    /**
     * Script-facing object for the app title. JavascriptInterface methods run on a WebView
     * background thread, so the field writes happen there and the listener call is posted to the
     * main thread.
     */
    class AppTitleBridge {
        @JavascriptInterface
        public void showAppTitle(final String title) {
            Logger2.logCallerMessage(title);
            appTitleShown = true;
            // An empty title or the text null keeps the previous pageTitle, but the listener is
            // still notified.
            if (!TextUtils.isEmpty(title) && !TextUtils.equals("null",title)) {
                pageTitle = title;
            }
            ThreadUtils.runOnMain(this::notifyTitleChanged);
        }

        private void notifyTitleChanged() {
            // Reports pageTitle, which is the document title from onReceivedTitle unless the page
            // supplied a usable app title.
            onReceivedTitle2(context, BaseWebViewFragment.this,webView,pageTitle);
        }
    }

    /**
     * Lets a script claim or release touch gestures for a scrollable element inside the page.
     */
    class TouchScrollBridge {
        @JavascriptInterface
        public void onTouchScrollableView(final int touchType) {
            Logger2.logCallerValue(touchType);
            ThreadUtils.runOnMain(() -> setTouchDisallowed(touchType));
        }

        private void setTouchDisallowed(int touchType) {
            // touchType 1 stops the web view's parents from intercepting the gesture; any other
            // value lets them intercept again.
            webView.requestDisallowInterceptTouchEvent(touchType == 1);
        }
    }

    /**
     * Hook run first in onCreateView with the saved state, which is null on a first creation.
     */
    protected void onBundleRestored(Bundle savedInstanceState) {

    }

    private String pageTitle;

    protected abstract String getBaseUrl();

    /**
     * Dispatches a lifeCycle event with evt.param.status set to the given word, for example status
     * 'appear' on resume. The word is placed inside single quotes unescaped, so it must not
     * contain a quote. Nothing is sent while webView is null, that is, before the first
     * onCreateView.
     */
    private void notifyLifecycle(String lifecycle) {
        Logger2.info("WebView Fragment","lifeCycle  -->> "+lifecycle);
        String js = "(function(){var evt = new window.Event('lifeCycle'); evt.param = {status:'" + lifecycle + "'}; window.document.dispatchEvent(evt);})();";
        if (webView != null) {
            final String finalJs = js;
            try {
                // Posted to the main thread for evaluateJavascript; if posting throws, the script
                // is loaded as a javascript: URL on this thread instead.
                ThreadUtils.runOnMain(() -> evaluateJs(finalJs));
            } catch (Exception e) {
                webView.loadUrl("javascript:" + js);
            }
        }
    }

    private void evaluateJs(String js) {
        webView.evaluateJavascript(js, Logger2::logCallerMessage);
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.logCaller();
        onBundleRestored(savedInstanceState);
        destroyed = false;
        Logger2.logCaller();
        Logger2.logCallerMessage("重新加载布局");
        rootView = inflater.inflate(R.layout.fragment_h5_base_container, container, false);
        rootContainer = findView(rootView, R.id.layout_root);
        refreshLayout = findView(rootView, R.id.refresh_layout);
        webContainer = findView(rootView, R.id.fl_web_view_container);
        keyboard = findView(rootView, R.id.et_keyboard);
        fullScreenBack = findView(rootView, R.id.iv_full_screen_back);
        // A fragment whose view is recreated still holds the previous web view, which is destroyed
        // before a new one is built.
        if (this.webView != null) {
            this.webView.destroy();
        }
        initWebView();
        this.webView = webViewController.getWebView();
        onInflateContent(inflater);
        fixAccessibilityBug(getActivity());
        return rootView;
    }

    // On API 17, resets the accessibility manager's state through reflection
    private void fixAccessibilityBug(Context context) {
        if (Build.VERSION.SDK_INT == 17) {
            try {
                if (context != null) {
                    AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (am.isEnabled()) {
                        Method setState = am.getClass().getDeclaredMethod("setState", int.class);
                        setState.setAccessible(true);
                        setState.invoke(am, 0);
                    }
                }
            } catch (Exception | Error ignored) {
            }
        }
    }

    /**
     * Subclass hook that adds its own content to the inflated layout; webView and the container
     * fields are already set.
     */
    protected abstract void onInflateContent(LayoutInflater inflater);

    // ---------------------------------------- events -----------------------------------------------


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These events reach the new web view before onActivityCreated starts loading the URL;
        // onPageFinished sends init again once a page has loaded.
        notifyLifecycle("init");
        notifyLifecycle("appear");
    }

    @Override
    public void onDestroyView() {
        Logger2.logCaller();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Sent after rootView has been detached from its parent.
        notifyLifecycle("destroy");
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger2.logCaller();
        super.onActivityCreated(savedInstanceState);
        // Falls back to the activity if onAttach left context null.
        if (context == null) {
            context = getActivity();
        }
        // A saved URL wins over getBaseUrl(), so a restored fragment reopens the page it last
        // loaded rather than the start page.
        if (savedInstanceState != null) {
            Logger2.logCallerMessage("无需重新加载");
            currentUrl = savedInstanceState.getString(BASE_URL_KEY);
        } else {
            currentUrl = getBaseUrl();
        }
        Logger2.logCallerMessage("loadUrl");
        // A non-empty postData makes the first load a POST, with its bytes in the platform default
        // charset; later loads such as reloadUrl use GET.
        if (!TextUtils.isEmpty(postData)) {
            webView.postUrl(currentUrl, postData.getBytes());
        } else {
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger2.logCaller();
        outState.putString(BASE_URL_KEY, currentUrl);
        super.onSaveInstanceState(outState);
    }

    /**
     * Prefix match against one fixed service callback URL; matching navigations go to
     * onExternalUrl.
     */
    private boolean isServiceCallback(String url) {
        return url.startsWith("http://m.sample.example/mobile/service.php?action=ServiceCallBackSync");
    }

    protected void scheduleScrollTop() {
        // Scrolls to the top after 35 ms; the post is dropped if onDestroy runs first.
        mainHandler.postDelayed(this::scrollToTop, 35);
    }

    private void scrollToTop() {
        webView.scrollTo(0, 0);
    }

    /**
     * pageLoading becomes true once a page has finished and false at the next page start, so it
     * marks a loaded page. skipNextFinish is set when this client loads a URL itself, and it makes
     * the next finish leave pageLoading unchanged. lastUrl is the last URL this client loaded,
     * used to catch an immediate repeat.
     */
    class PageLoadClient extends WebPageClient {

        boolean pageLoading = false, skipNextFinish = false;
        private String lastUrl = null;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoading = false;
            appTitleShown = false;
            onPageStartedHook(context, view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Once progress is 100, a JSBridge for this URL is registered as android_apm, and the
            // page's performance timing is sent to it as JSON.
            if (view.getProgress() == 100) {
                view.getSettings().setJavaScriptEnabled(true);
                view.addJavascriptInterface(new JSBridge(url), "android_apm");
                view.loadUrl(String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));",
                        "android_apm"));
            }
            super.onPageFinished(view, url);
            // A finish with skipNextFinish set only clears that flag; any other finish marks the
            // page loaded. Example: a redirect loaded here before the first finish sets the flag,
            // that finish consumes it and pageLoading stays false, and only the following finish
            // sets it true.
            if (!skipNextFinish) {
                pageLoading = true;
            }
            if (pageLoading && !skipNextFinish) {
            } else {
                skipNextFinish = false;
            }
            onPageFinishedHook(view, url);
            // Every finished page gets the init event and the app-title request, after the
            // subclass hook.
            if (view != null) {
                notifyLifecycle("init");
                injectAppTitle(view);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onReceivedError2(view, errorCode, description, failingUrl);
        }

        /**
         * Copies the stream byte by byte until read returns -1, decodes it with the default
         * charset and prints it; the caller closes the stream.
         */
        public String readStreamToString(InputStream inputStream) throws IOException {
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            int ch;
            while ((ch = inputStream.read()) != -1) {
                outSteam.write(ch);
            }
            String total = outSteam.toString();
            System.out.println("----inputStream2String--->" + total);
            return total;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Delegates to the subclass; a null result lets the WebView fetch the resource itself.
            return interceptRequest(context, view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any navigation ends a pending upload wait.
            fileChooserPending = false;
            if (shouldOverrideUrl(context, BaseWebViewFragment.this, view, url)) {
                return true;
            }
            if (!(url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https"))) {
                return true;
            }
            if (!navigationEnabled) {
                onExternalUrl(url);
            } else if (!pageLoading) {
                skipNextFinish = true;
                // A URL equal to the last one loaded here goes back in history instead of loading
                // again.
                if (!TextUtils.isEmpty(url) && url.equals(lastUrl)) {
                    webView.goBack();
                } else {
                    if (loadInternally || isServiceCallback(url)) {
                        onExternalUrl(url);
                    } else {
                        // The rewritten URL is what gets loaded and remembered as lastUrl.
                        view.loadUrl(lastUrl = rewriteUrl(url));
                    }
                }
            } else {
                onExternalUrl(url);
            }
            return true;
        }
    }

    /**
     * Does nothing by default, so URLs sent here are dropped unless a subclass overrides it.
     */
    protected void onExternalUrl(String url) {

    }

    /**
     * Returns the URL unchanged by default; it is applied only to URLs this client loads in place.
     */
    protected String rewriteUrl(String url) {
        return url;
    }

    // ---------------------------------------- helpers ----------------------------------------------

    protected void reloadUrl() {
        // Reloads currentUrl with GET, even when the first load was a POST.
        Logger2.logCallerMessage("loadUrl");
        webView.loadUrl(currentUrl);
    }


    private View rootView;
    protected ViewGroup rootContainer;
    protected RenviLinSmartRefreshLayout refreshLayout;
    protected ViewGroup webContainer;
    protected WebView webView;

    protected WebEmoticonsKeyBoard keyboard;
    /**
     * Set in onActivityCreated and saved under BASE_URL_KEY.
     */
    private String currentUrl;
    /**
     * Set by a subclass before onActivityCreated to make the first load a POST.
     */
    protected String postData;

    // ---------------------------------------- lifecycles ----------------------------------------

    private ValueCallback<Uri> fileCallback;

    /**
     * Leaves full screen through the chrome client, so webContainer is put back and the page's
     * callback is told.
     */
    private void hideCustomView() {
        if (customView != null) {
            chromeHandler.onHideCustomView();
        }
    }

    /**
     * Calls the page's global videoPause function; Java-side exceptions are printed, not thrown.
     */
    public void pauseVideo() {
        try {
            Logger2.logCallerMessage("loadUrl");
            webView.loadUrl("javascript:videoPause()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onPause() {
        // The page hears disappear before the fragment pauses and before any full-screen view is
        // closed.
        notifyLifecycle("disappear");
        super.onPause();
        hideCustomView();
    }

    /**
     * When false, every http navigation not claimed by shouldOverrideUrl goes to onExternalUrl.
     */
    protected boolean navigationEnabled = true;

    @Override
    public boolean handleBackPressed(Context context) {
        if (customView != null) {
            chromeHandler.onHideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            return false;
        }
        return true;
    }

    /**
     * No-op by default; called when a file chooser returns RESULT_OK, before the result reaches
     * the page.
     */
    @Override
    public void onShow() {

    }

    /**
     * No-op by default; called when page progress reaches 100 after such an upload.
     */
    @Override
    public void onHide() {

    }

    /**
     * Created in initWebView; hideCustomView and handleBackPressed call it directly.
     */
    private WebChromeHandler chromeHandler;

    class WebChromeHandler extends ProgressChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            pageTitle = title;
            injectAppTitle(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (fileChooserPending) {
                if (newProgress == 100) {
                    if (!isDestroyed()) {
                        SkeletonDI.getInstance().getToaster().show("文件上传成功");
                    }
                    fileChooserPending = false;
                    onHide();
                }
            } else {
                BaseWebViewFragment.this.onProgressChanged2(context,BaseWebViewFragment.this,view, newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view at a time: a second request is declined at once through its own
            // callback.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                // Otherwise I need to hide the normal view (video) and show the custom view
                view.setBackgroundColor(Color.BLACK);
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The web container is swapped out so the custom view fills rootContainer;
                // onHideCustomView reverses this.
                rootContainer.removeView(webContainer);
                rootContainer.addView(view);
                customView = view;
                customViewCallback = callback;
                BaseWebViewFragment.this.onShowCustomView2(context, BaseWebViewFragment.this,view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (customView != null) {
                rootContainer.removeView(customView);
                customView = null;
                // webContainer is added back at the end of rootContainer's children, and then the
                // page's callback and onFragmentCreated run.
                rootContainer.addView(webContainer);
                customViewCallback.onCustomViewHidden();
                BaseWebViewFragment.this.onFragmentCreated(context, BaseWebViewFragment.this);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // A plain ProgressBar is used when the subclass supplies no view.
            View videoLoadingView = getVideoLoadingView(context, BaseWebViewFragment.this);
            if (videoLoadingView == null) return new ProgressBar(context);
            return videoLoadingView;
        }

        /**
         * This variant and the two other openFileChooser variants ignore the accept type and
         * capture hints, and all go through launchFileChooser.
         */
        protected void openFileChooserWithType(ValueCallback uploadMsg, String acceptType) {
            launchFileChooser(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams
        ) {
            // Only one request is held: an older one is answered with null, which completes it.
            if (BaseWebViewFragment.this.filePathCallback != null) {
                BaseWebViewFragment.this.filePathCallback.onReceiveValue(null);
                BaseWebViewFragment.this.filePathCallback = null;
            }
            BaseWebViewFragment.this.filePathCallback = filePathCallback;

            Intent intent = createChooserIntent(fileChooserParams);
            //启动文件选择器失败！
            if (intent == null) {
                // On failure the callback is dropped and false is returned.
                BaseWebViewFragment.this.filePathCallback = null;
                SkeletonDI.getInstance().getToaster().show("打开选择文件失败");
                return false;
            }
            try {
                startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                return true;
            } catch (ActivityNotFoundException e) {
                BaseWebViewFragment.this.filePathCallback = null;
                SkeletonDI.getInstance().getToaster().show("打开选择文件失败");
                return false;
            }
        }

        private Intent createChooserIntent(FileChooserParams fileChooserParams) {
            // Below Lollipop there is no FileChooserParams intent, so null is returned and
            // onShowFileChooser reports failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return fileChooserParams.createIntent();
            }
            return null;
        }

        protected void openFileChooserWithAccept(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            launchFileChooser(uploadMsg);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            launchFileChooser(uploadMsg);
        }

        private void launchFileChooser(ValueCallback<Uri> uploadMsg) {
            // Replaces any earlier legacy callback; the chooser accepts any openable file.
            fileCallback = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER_LEGACY);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger2.info("tanzy", "SimpleWebChromeClient.onConsoleMessage messageLevel " + consoleMessage.messageLevel());
            Logger2.info("tanzy", "SimpleWebChromeClient.onConsoleMessage message" + consoleMessage.message());
            Logger2.info("tanzy", "SimpleWebChromeClient.onConsoleMessage sourceId" + consoleMessage.sourceId());
            Logger2.info("tanzy", "SimpleWebChromeClient.onConsoleMessage lineNumber" + consoleMessage.lineNumber());
            // Every console message is logged; only errors are reported, as three separate reports
            // for the message, the source and the line.
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                SkeletonDI.getInstance().getErrorReporter().report("web error message:" + consoleMessage.message());
                SkeletonDI.getInstance().getErrorReporter().report("web error sourceId:" + consoleMessage.sourceId());
                SkeletonDI.getInstance().getErrorReporter().report("web error lineNumber:" + consoleMessage.lineNumber());
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From Lollipop on, only REQUEST_FILE_CHOOSER results are handled. Results other than
        // RESULT_OK answer the callback with null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // Set before the result is delivered, so the page progress the upload triggers
                    // is routed to the upload check.
                    fileChooserPending = true;
                    onShow();
                }
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                // Cleared so that each callback is answered once.
                filePathCallback = null;
            }
        } else if (requestCode == REQUEST_FILE_CHOOSER_LEGACY && fileCallback != null) {
            // The result is null when the chooser was cancelled or returned no data.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (resultCode == Activity.RESULT_OK) {
                fileChooserPending = true;
                onShow();
            }
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it only runs
     * scheduleScrollTop posts.
     */
    private Handler mainHandler = new Handler();

    @Override
    public void onDestroy() {
        destroyed = true;
        // Pending posts are removed before the web view is destroyed, so scrollToTop cannot run on
        // it afterwards.
        mainHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    class BooleanHolder {
        private boolean value;

        public BooleanHolder(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }

    /**
     * Returns false for every key by default.
     */
    public boolean onKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onFragmentCreated(Context ctx, Fragment host) {

    }

    @Override
    public View getVideoLoadingView(Context ctx, Fragment host) {
        return null;
    }

    @Override
    public void onReceivedTitle2(Context ctx, Fragment host, WebView webView, String title) {

    }

    @Override
    public void onProgressChanged2(Context ctx, Fragment host, WebView webView, int newProgress) {

    }

    @Override
    public void onShowCustomView2(Context ctx, Fragment host, View view, WebChromeClient.CustomViewCallback callback) {

    }

}
