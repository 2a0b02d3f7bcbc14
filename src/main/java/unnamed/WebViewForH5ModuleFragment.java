/*
 * Hosts an H5 page inside a fragment by wiring the base fragment's web view, pull-to-refresh
 * layout and status layout to a WebViewPresenter, which receives most page, chrome and lifecycle
 * callbacks. The presenter is created in onAttach, and getBaseUrl resolves the start URL from the
 * arguments through it. Pages drive the native title bar through the WebViewHostCallback methods:
 * head info builds left and right buttons whose taps call named JavaScript callbacks, and protocol
 * info makes back presses run a JavaScript callback instead of navigating. Title-bar, full-screen,
 * upload and navigation requests reach the host activity as numeric events, but only when it
 * implements EventHandler. The firstResumeDone, pendingReload and refreshState fields carry reload
 * state across resume, back-press, page-finish and progress events.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.weex.entity.BaseProtocolInfo;
import com.privetix.skeleton.modules.weex.entity.HeadInfo;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;
import com.privetix.skeleton.modules.weex.entity.UploadVoiceInfo;
import com.privetix.webview.R;
import com.renbelia.android.core.job.webview.JSBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewForH5ModuleFragment extends BaseWebViewFragment implements View.OnClickListener, WebViewHostCallback {

    /**
     * Set by the first onResume, so reload checks run only on later resumes; onPageFinishedHook
     * also requires it before it acts on pendingReload.
     */
    private boolean firstResumeDone = false;
    /**
     * Set to 1 by the pull listener and reset to 0 in onProgressChanged2 once progress reaches
     * 100, which also ends the refresh animation.
     */
    private int refreshState = 0;//1 表示下拉刷新中
    /**
     * Re-read from the arguments on each resume and replaced by setPageTitle; onResume passes it
     * to shouldReload.
     */
    private String baseUrl ;

    /**
     * Created in onAttach; most web, chrome and lifecycle callbacks below delegate to it.
     */
    private WebViewPresenter webHelper;
    /**
     * Holds the host activity only when it implements EventHandler, otherwise null; each event
     * call checks for null first.
     */
    private EventHandler actionBarListener;
    /**
     * Set by handleBackPressed when there is no protocol callback, and cleared by the next
     * onPageFinishedHook that runs after the first resume.
     */
    private boolean pendingReload;
    private TextView titleText;
    private ImageView titleIcon;
    private ImageView backButton;
    private ImageButton moreButton;
    private LinearLayout leftIconContainer;
    private LinearLayout rightIconContainer;
    /**
     * Parsed from page JSON by setProtocolInfo; while non-null, back presses call its JavaScript
     * callback instead of navigating. Only hideError clears it.
     */
    private BaseProtocolInfo protocolInfo;

    /**
     * Copies baseUrl at once so getBaseUrl2 works before the first resume. A null bundle leaves
     * the arguments unset, but getBaseUrl and onInflateContent read them without a null check, so
     * callers must pass a bundle.
     */
    public static WebViewForH5ModuleFragment newInstance(Bundle data) {
        WebViewForH5ModuleFragment fragment = new WebViewForH5ModuleFragment();
        if (data != null) {
            fragment.setArguments(data);
            fragment.baseUrl = data.getString("baseUrl");
        }
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        // Built before super.onAttach runs, so the presenter already exists for any base-class
        // code reached from there.
        webHelper = new WebViewPresenter(this, getContext());
        super.onAttach(activity);
        if (activity instanceof EventHandler) {
            this.actionBarListener = (EventHandler) activity;
        }
    }

    @Override
    public void onResume() {
        Logger2.logCaller();
        // The arguments are read again on every resume; allow_redirect defaults to true when it is
        // absent.
        if (getArguments() != null){
            baseUrl = getArguments().getString("baseUrl");
            navigationEnabled = getArguments().getBoolean("allow_redirect", true);
        }

        // The first resume only records itself. Later resumes auto-refresh when shouldReload
        // accepts baseUrl, e.g. coming back to a page whose URL contains the shouldReloadOnResume
        // key.
        if (!firstResumeDone) {
            firstResumeDone = true;
        } else if (shouldReload(baseUrl)) {
            refreshLayout.autoRefresh();
        }
        super.onResume();
    }

    public String getBaseUrl2() {
        return baseUrl;
    }

    public void setLoadInternally(boolean loadInternally){
        this.loadInternally = loadInternally;
    }

    public String getCurrentUrl(){
        String url = "" ;
        if (webViewController != null && null != webViewController.getWebView()) {
            url = webViewController.getWebView().getUrl();
        }
        return url;
    }

    @Override
    public  void onSaveInstanceState(final Bundle out)
    {
        // The presenter writes its state into the bundle before the base class saves its own.
        webHelper.saveState(out);
        super.onSaveInstanceState(out);
    }

    @Override
    protected void onBundleRestored(Bundle bundle) {
        Logger2.logCaller();
        super.onBundleRestored(bundle);
        // The base class restores first, then the presenter reads its state back from the same
        // bundle.
        webHelper.onFragmentState(this,bundle);
    }

    /**
     * Returns true only when the shouldReloadOnResume argument is non-empty and occurs as a
     * substring of url; for the wallet page a logged-in account is also required. E.g. key
     * "home.php" with a URL containing "home.php?x" gives true, and an empty or missing key always
     * gives false.
     */
    private boolean shouldReload(String url) {
        if (null != getArguments()) {
            Bundle info = getArguments();
            String reloadKey = info.getString("shouldReloadOnResume", "");
            if (!TextUtils.isEmpty(reloadKey)
                    && !TextUtils.isEmpty(url)
                    && url.contains(reloadKey)) {

                if (!isWalletPage(url)) {
                    return true;
                }
                return SkeletonDI.getAppComponent().getAccountManager().isLoggedIn();
            }
        }
        return false;
    }

    private boolean isWalletPage(String url) {
        // Substring match, so extra text before or after the fixed wallet address still counts as
        // the wallet page.
        return !TextUtils.isEmpty(url) && url.contains("http://m.video-app.example/mobile/home.php?dev&action=myWallet");
    }

    @Override
    protected String getBaseUrl() {
        Logger2.logCaller();
        String url;
        Bundle data = getArguments();
        String web_scheme = data.getString("WebViewForH5ModuleFragment.webDataString");
        // postData is filled from web_request_post here as a side effect of resolving the URL.
        postData = data.getString("web_request_post");
        // Logs the current cookie for the app's web domain.
        Logger2.logCallerMessage(CookieSyncUtils.getCookie(".video-app.example"));
        // A webDataString scheme takes precedence over baseUrl; only that path marks the presenter
        // visible and runs the scheme through shouldOverrideUrl, which may clear the title-bar
        // icons.
        if (!TextUtils.isEmpty(web_scheme)) {
            webHelper.setVisibleFlag(true);
            webHelper.onScheme(web_scheme);
            url = webHelper.buildUrl(context, web_scheme);
            shouldOverrideUrl(context,this,getWebView(),web_scheme);
        } else {

            String base = data.getString("baseUrl");
            webHelper.onScheme(base);
            url = webHelper.buildUrl(context, base);
        }

        return url;
    }

    @Override
    protected void onInflateContent(LayoutInflater inflater) {
        Logger2.logCaller();
        // shareRedPacket selects the red-packet title bar, otherwise the standard one; after that,
        // pull-to-refresh is set up, the full-screen back button is bound and the web view is
        // handed to the presenter.
        boolean useRedPacket = getArguments().getBoolean("shareRedPacket");
        if (useRedPacket) {
            createRedPacketActionBar(inflater);
        } else {
            createActionBar(inflater);
        }
        initPullToRefresh();
        bindExtraButton();
        attachWebView(context, webViewController.getWebView());
        // The status layout is made visible but emptied; isReady reports readiness by this
        // visibility.
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.hideStatus();
    }

    /**
     * Caches the bar's views for later title and head-info updates and passes the bar to the host
     * as event 258 for full-screen content or 256 otherwise. The more button stays INVISIBLE,
     * keeping its space, unless page_with_share_btn is set.
     */
    private void createActionBar(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.actionbar_h5, null);
        boolean isFullScreen = getArguments().getBoolean("webview_content_full_screen");
        findView(view, R.id.ibtn_back).setOnClickListener(this);
        findView(view, R.id.ibtn_back).setOnTouchListener(new TouchFeedbackListener());
        titleText = (TextView) findView(view, R.id.tv_title);
        titleIcon = (ImageView) findView(view, R.id.iv_title);
        backButton = (ImageView) findView(view, R.id.ibtn_back);
        moreButton = (ImageButton) findView(view, R.id.ibtn_more);
        leftIconContainer = (LinearLayout) findView(view, R.id.left_icon_container);
        rightIconContainer = (LinearLayout) findView(view, R.id.right_icon_container);

        moreButton.setOnClickListener(this);
        findView(view, R.id.ibtn_more).setOnTouchListener(new TouchFeedbackListener());
        if (getArguments().getBoolean("page_with_share_btn")) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }

        if (actionBarListener != null) {
            if (isFullScreen) {
                actionBarListener.handleEvent(258, view);
            } else {
                actionBarListener.handleEvent(256, view);
            }
        }
    }

    /**
     * Builds the same bar as createActionBar but always sends event 258, whatever
     * webview_content_full_screen says.
     */
    private void createDefaultActionBar(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.actionbar_h5, null);
        findView(view, R.id.ibtn_back).setOnClickListener(this);
        findView(view, R.id.ibtn_back).setOnTouchListener(new TouchFeedbackListener());
        titleText = (TextView) findView(view, R.id.tv_title);
        titleIcon = (ImageView) findView(view, R.id.iv_title);
        backButton = (ImageView) findView(view, R.id.ibtn_back);
        moreButton = (ImageButton) findView(view, R.id.ibtn_more);
        leftIconContainer = (LinearLayout) findView(view, R.id.left_icon_container);
        rightIconContainer = (LinearLayout) findView(view, R.id.right_icon_container);
        moreButton.setOnClickListener(this);
        findView(view, R.id.ibtn_more).setOnTouchListener(new TouchFeedbackListener());
        if (getArguments().getBoolean("page_with_share_btn")) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }
        if (actionBarListener != null) {
            actionBarListener.handleEvent(258, view);
        }
    }

    /**
     * Leaves backButton and both icon containers unassigned, so clearIconContainers does nothing
     * while this bar is in use. The more button is shown only when shareRedPacketRult is set.
     */
    private void createRedPacketActionBar(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.actionbar_share_red_packet_h5, null);
        findView(view, R.id.ib_red_packet_rult).setOnClickListener(this);
        findView(view, R.id.ib_red_packet_rult).setOnTouchListener(new TouchFeedbackListener());
        findView(view, R.id.ibtn_back).setOnClickListener(this);
        findView(view, R.id.ibtn_back).setOnTouchListener(new TouchFeedbackListener());
        titleText = (TextView) findView(view, R.id.tv_title);
        titleIcon = (ImageView) findView(view, R.id.iv_title);
        moreButton = (ImageButton) findView(view, R.id.ibtn_more);
        moreButton.setVisibility(View.INVISIBLE);
        moreButton.setOnTouchListener(new TouchFeedbackListener());
        if (getArguments().getBoolean("shareRedPacketRult")) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }
        if (actionBarListener != null) {
            actionBarListener.handleEvent(256, view);
        }
    }

    /**
     * Needs a title bar to have been created first; the given listener replaces this fragment as
     * the more button's click handler.
     */
    public void setMoreButton(int resId, View.OnClickListener listener) {
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageResource(resId);
        moreButton.setOnClickListener(listener);
    }

    private void initPullToRefresh() {
        // canPullToRefresh defaults to true, and loading more is always disabled.
        setPullToRefreshEnabled(getArguments().getBoolean("canPullToRefresh", true));
        refreshLayout.setEnableLoadMore(false);
        // A pull pauses the progress display, sets refreshState to 1 and reloads;
        // onProgressChanged2 ends the refresh when progress reaches 100.
        refreshLayout.setOnRefreshListener(layout -> {
            webViewController.setProgressPaused(true);
            refreshState = 1;
            webViewController.getWebView().reload();
        });
    }

    private void setPullToRefreshEnabled(boolean enabled) {
        // Ignored while refreshLayout is null, e.g. when setProgressVisible is called before the
        // layout exists.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    private void attachWebView(Context context, WebView webView) {
        webHelper.onWebReady(context, webView);
    }

    private void bindExtraButton() {
        fullScreenBack.setOnClickListener(this);
    }

    @Override
    public void onPageStartedHook(final Context context, WebView view, String url, Bitmap facIcon) {
        Logger2.logCaller();
        // The presenter sees the start first; the host then gets event 262 with the web view.
        webHelper.onPageStartedHook(context, view, url, facIcon);
        if (actionBarListener != null) {
            actionBarListener.handleEvent(262,view);
        }
    }

    @Override
    public WebResourceResponse interceptRequest(final Context context,WebView view,String url)
    {
        return webHelper.interceptRequest(context,view,url);
    }

    /**
     * Casts the context to Activity, so callers must pass an activity context. When the presenter
     * does not take the URL, the page loads here and the previous page's header buttons are
     * removed.
     */
    @Override
    public boolean shouldOverrideUrl(final Context context, final Fragment fragment, final WebView view, final String url) {
        Logger2.logCaller();
        boolean ret = webHelper.shouldOverrideUrl((Activity) context,this,view,url);
        if (!ret) {//全部清除
            clearIconContainers();
        }
        return ret;
    }

    @Override
    protected void onExternalUrl(String url) {
        Logger2.logCaller();
        webHelper.onPermission(this, context, getActivity(), url);
    }

    @Override
    public void onPageFinishedHook(WebView view, String url) {
        // At full progress, JavaScript is enabled, a JSBridge for this URL is registered under the
        // name android_apm, and a script sends window.performance.timing to it as JSON.
        if (view.getProgress() == 100) {
            view.getSettings().setJavaScriptEnabled(true);
            view.addJavascriptInterface(new JSBridge(url), "android_apm");
            view.loadUrl(String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));", "android_apm"));
        }
        webHelper.onPageFinishedHook(view, url);
        if (actionBarListener != null) {
            // The host gets event 263 after the presenter has handled the finished page.
            actionBarListener.handleEvent(263, view);
        }
        Logger2.logCallerMessage(url);
        // A back press set pendingReload; the next finished page after the first resume clears it
        // and auto-refreshes when shouldReload accepts that page's URL.
        if (firstResumeDone && pendingReload) {
            pendingReload = false;
            if (shouldReload(url) && refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
        // The full-screen back button is hidden on pages matching either WebUrls noble address.
        if (url.contains(WebUrls.nobleUrl)|| url.contains(WebUrls.nobleAltUrl)){
            fullScreenBack.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.logCaller();
        webHelper.onReceivedError2(view, errorCode, description,failingUrl);
    }

    @Override
    public void onShowCustomView2(Context context, Fragment fragment, View view, WebChromeClient.CustomViewCallback callback) {
        Logger2.logCaller();
        super.onShowCustomView2(context, fragment, view, callback);
        webHelper.showCustomView(context, fragment, view, callback);
    }

    @Override
    public void onFragmentCreated(Context context, Fragment fragment) {
        Logger2.logCaller();
        super.onFragmentCreated(context, fragment);
        webHelper.onFragmentReady(context,this);
    }

    @Override
    public void onProgressChanged2(Context context, Fragment fragment, WebView view, int newProgress) {
        webHelper.onProgress(context, fragment, view, newProgress);
        // Only a refresh started by a pull (refreshState 1) is finished here; a normal load that
        // reaches 100 leaves the refresh layout alone.
        if (newProgress == 100 && refreshState == 1) {
            refreshState = 0;
            refreshLayout.finishRefresh();
            webViewController.setProgressPaused(false);
        }
    }

    @Override
    public void onReceivedTitle2(Context context, Fragment fragment, WebView view, String title) {
        Logger2.logCaller();
        webHelper.onTitle(context, fragment, view, title);
    }

    @Override
    public void onClick(View v) {
        // Back from either the title bar or the full-screen back button goes through
        // handleBackPressed, so a protocol callback takes precedence there too.
        if (v.getId() == R.id.ibtn_back || v.getId() == R.id.iv_full_screen_back) {//返回
            handleBackPressed(context);
        } else if (v.getId() == R.id.ibtn_more) {//更多
            // The presenter runs the share; success reports code 0 and error reports -1 to the
            // page with the message, while failure and cancel send nothing.
            webHelper.handleRequest((Activity) context, new ShareCallback() {
                @Override
                public void onSuccess(String message) {
                    webHelper.callShareCallback(webView, webView.getUrl(),0,message);
                }

                @Override
                public void onError(String message) {
                    webHelper.callShareCallback(webView, webView.getUrl(),-1,message);
                }

                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onCancel() {
                }
            });
        } else if (v.getId() == R.id.ib_red_packet_rult) {//抽红包结果
        }
    }

    @Override
    public void hideError() {
        Logger2.logCaller();
        // Clearing protocolInfo first makes the following back press navigate instead of calling
        // the page callback again.
        clearProtocolInfo();
        handleBackPressed(context);
    }

    /**
     * Always returns true, so the back press is consumed. With protocolInfo set, only its
     * JavaScript callback runs; otherwise pendingReload is set, the base class gets the first
     * chance, and only if it declines does the presenter resume and the host get event 259.
     */
    @Override
    public boolean handleBackPressed(Context context) {
        Logger2.logCaller();
        if (protocolInfo != null) {//执行回调函数
            JsCallbackInvoker.callJavaScript(getWebView(), protocolInfo.getCallback(), protocolInfo.getCbparam(), null);
        } else {
            pendingReload = true;
            if (!(super.handleBackPressed(context))) {
                webHelper.onResume(context);
                goBack();
            }
        }
        return true;
    }

    @Override
    public void goBack() {
        if (actionBarListener != null) {
            // Event 259 carries no payload; without an EventHandler host nothing happens.
            actionBarListener.handleEvent(259, null);
        }
    }

    @Override
    public void showError(int error) {
    }

    @Override
    public void notifyUploadResult(int cmd, String title, String content, String tips) {
        // An empty tips value falls back to the default retry label "重试".
        if (TextUtils.isEmpty(tips)) {
            tips = "重试";
        }
        String finalTips = tips;
        // Title and content are shown on two lines; tapping the action restarts the URL loader.
        statusLayout.showEmptyWithAction(R.drawable.icon_status_other_error, title + "\n" + content, finalTips, v -> {
            webViewController.getUrlLoader().onStart();
        });
    }

    @Override
    public boolean isReady() {
        return statusLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing without an EventHandler host. State 0 sends event 257 and hides the full-screen
     * back button; any other value sends 258 and shows it, except on the noble pages.
     */
    @Override
    public void setFullScreen(int state) {
        if (actionBarListener != null) {
            if (state == 0) {
                actionBarListener.handleEvent(257, null);
                fullScreenBack.setVisibility(View.GONE);
            } else {
                actionBarListener.handleEvent(258, null);
                fullScreenBack.setVisibility(View.VISIBLE);
                if (getCurrentUrl().contains(WebUrls.nobleUrl)|| getCurrentUrl().contains(WebUrls.nobleAltUrl)){
                    fullScreenBack.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public void setTitleText(String msg) {
        // Text title and image title are shown one at a time: this hides the image, and
        // setTitleImage hides the text.
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(msg);
        titleIcon.setVisibility(View.GONE);
    }

    @Override
    public void setBottomVisibility(int visibility) {
    }

    /**
     * Malformed JSON or a null result leaves the bar unchanged. Otherwise both icon containers are
     * emptied, left buttons replace the back button, and a non-empty title replaces the text.
     */
    @Override
    public void setHeadInfo(String msg) {
        HeadInfo headInfo;
        try {
            headInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(msg, HeadInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (headInfo == null) {
            return;
        }
        leftIconContainer.removeAllViews();
        rightIconContainer.removeAllViews();
        if (headInfo.getLeftBtn() != null && headInfo.getLeftBtn().size() > 0) {
            for (Map<String, Object> data : headInfo.getLeftBtn()) {
                addButton(data, leftIconContainer);
            }
            backButton.setVisibility(View.GONE);
        }
        if (headInfo.getRightBtn() != null && headInfo.getRightBtn().size() > 0) {
            // Iterates from the last entry down, so a list [a, b, c] is appended as c, b, a.
            for (int i = headInfo.getRightBtn().size() -1 ; i  > -1 ; i --) {
                addButton(headInfo.getRightBtn().get(i), rightIconContainer);
            }
         }
        if (!TextUtils.isEmpty(headInfo.getTitle())) {
            titleText.setText(headInfo.getTitle());
        }
    }

    /**
     * A parse failure keeps the previous protocolInfo, because the assignment never happens.
     */
    @Override
    public void setProtocolInfo(String msg) {
        try {
            protocolInfo = SkeletonDI.getAppComponent().getJsonParser().fromJson(msg, BaseProtocolInfo.class);
        } catch (Exception e) {
          e.printStackTrace();
        }

    }

    private void clearProtocolInfo(){
        if (protocolInfo != null) {
            protocolInfo = null;
        }
    }

    /**
     * Every map needs "type" and "callback". "text" entries need "msg" and may carry a "color"
     * accepted by Color.parseColor; all other types need "src" and may give "height" and "width"
     * in dp, both together, else 20 by 20 dp. "cbparam" goes through String.valueOf, so a missing
     * one is sent as "null".
     */
    private void addButton(final Map<String,Object> data, LinearLayout linearLayout) {
        LinearLayout.LayoutParams addBtnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 12 margin is in raw pixels, unlike the dp-converted image sizes below.
        addBtnLayoutParams.leftMargin = 12;
        if (data.get("type").equals("text")) {
            TextView textView = new TextView(getActivity());
            textView.setText(data.get("msg").toString());
            if (data.get("color") != null && !data.get("color").toString().equals("")) {
                textView.setTextColor(Color.parseColor(data.get("color").toString()));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(addBtnLayoutParams);
            textView.setOnClickListener(v -> {
                JsCallbackInvoker.callJavaScript(getWebView(), data.get("callback").toString(), String.valueOf(data.get("cbparam")) , null);
            });
            linearLayout.addView(textView);
        } else {
            ImageView imageView = new ImageView(getActivity());
            if (data.containsKey("height") && data.containsKey("width")) {
                addBtnLayoutParams.height = DensityUtils.dip2px(getActivity(),Float.parseFloat(data.get("height").toString()));
                addBtnLayoutParams.width = DensityUtils.dip2px(getActivity(),Float.parseFloat(data.get("width").toString()));
            } else {
                addBtnLayoutParams.width = DensityUtils.dip2px(getActivity(),20);
                addBtnLayoutParams.height = DensityUtils.dip2px(getActivity(),20);
            }
            // Posted to the view's queue, so FIT_XY is applied after this method has finished
            // adding the view.
            imageView.post(new FitXyRunnable(imageView));
            imageView.setLayoutParams(addBtnLayoutParams);

            imageView.setOnClickListener(v -> {
                JsCallbackInvoker.callJavaScript(getWebView(), data.get("callback").toString(), String.valueOf(data.get("cbparam")) , null);
            });
            imageView.setOnTouchListener(new TouchFeedbackListener());
            SkeletonDI.getAppComponent().getImageLoader().display(data.get("src").toString(), imageView);
            linearLayout.addView(imageView);
        }
    }

    // 让标题栏图标拉伸填满
    static final void setFitXY(ImageView view) {
        view.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void runJsCallback(String callbackName, Map<String, Object> data) {
        // Public entry point for native code to send a named event with data into the page.
        JsCallbackInvoker.dispatchJsEvent(getWebView(), callbackName, data);
    }

    private void clearIconContainers() {
        // Returns early until the standard title bar has set all three views; otherwise it undoes
        // setHeadInfo, including showing the back button again.
        if (rightIconContainer == null || leftIconContainer == null || backButton == null) {
            return;
        }
        rightIconContainer.removeAllViews();
        leftIconContainer.removeAllViews();
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleImage(String msg) {
        titleText.setVisibility(View.GONE);
        // The image loader also gets options built from the ic_web_title resource.
        SkeletonDI.getAppComponent().getImageLoader().display(msg, titleIcon, ImageOptions.optionsForResource(R.drawable.ic_web_title));
        titleIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void callWeb(String msg) {
        // Shows a loading dialog with msg; reload2 dismisses it, and onShow and onHide use this
        // pair around uploads.
        SkeletonDI.getAppComponent().getDialogManager().showLoading(context, msg);
    }

    @Override
    public void reload2(){
        SkeletonDI.getAppComponent().getDialogManager().dismissLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webHelper.onResultReceived(context, this, requestCode, resultCode, data);
    }

    @Override
    public void setPageTitle(String url){
        Logger2.logCaller();
        // baseUrl always changes, but the URL is loaded only when it is non-empty and the
        // controller and refresh layout already exist.
        baseUrl = url;
        if (webViewController != null && refreshLayout != null) {//加载一个新的 url
            if (!TextUtils.isEmpty(url)) {
                Logger2.logCallerMessage("loadUrl");
                webViewController.loadUrl(baseUrl);
            }
        }
    }

    @Override
    public WebView getWebView(){
        return webViewController.getWebView();
    }

    @Override
    public void destroy() {
        // Starts an auto-refresh when the refresh layout exists.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setProgressVisible(boolean show) {
        // Progress visibility is mapped to whether pull-to-refresh is enabled.
        setPullToRefreshEnabled(show);
    }

    @Override
    public void callJs(JSONObject data, String event) {
        // Logged-out users get a login prompt whose confirm label is colored with web_login_btn;
        // the dialog can be cancelled.
        if(!SkeletonDI.getAppComponent().getAccountManager().isLoggedIn()) {//未登录
            SpannableString okBtn = new SpannableString("立即登录");
            int color = getResources().getColor(R.color.web_login_btn);
            okBtn.setSpan(new ForegroundColorSpan(color), 0, okBtn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SkeletonDI.getAppComponent().getDialogManager().showConfirmDialog(this.getContext(), "登录后才可以评论哦", "取消", okBtn, new ConfirmCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            }).setCancelable(true);
        } else {
            String hideNativeCallback = data.optString("hideNativeCallback");
            String placeholder = data.optString("placeholder");
            String type = data.optString("type");

            // Emoticon support is set up only once, the first time the keyboard reports that it
            // needs it.
            if (keyboard.needsSetup()) {
                TextViewUtils.initEmoticonsEditText(keyboard.getEtChat());
                keyboard.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener((EditText) keyboard.getEtChat())));
            }
            keyboard.setVisibility(View.VISIBLE);
            keyboard.getEtChat().setHint(placeholder);
            keyboard.getEtChat().setFocusableInTouchMode(true);
            keyboard.getEtChat().setFocusable(true);
            keyboard.getEtChat().requestFocus();
            // type "emoti" opens the emotion panel; any other type shows the soft keyboard.
            if ("emoti".equals(type)){
                keyboard.showEmotionPanel();
            }else {
                SoftKeyboardUtils.showKeyboardForActivity(getActivity(), keyboard.getEtChat());
            }

            // Each call replaces both listeners, so they use the latest data and event. Blank text
            // is ignored; otherwise {content: text} goes to the page's event callback, then the
            // input is cleared and reset.
            keyboard.getBtnSend().setOnClickListener(v -> {
                String msg = keyboard.getEtChat().getText().toString().trim();
                if (!TextUtils.isEmpty(msg)){
                    HashMap<String,String> param = new HashMap<>();
                    param.put("content",msg);
                    JsCallbackInvoker.callJsWithParam(webView, data, event, param);
                    keyboard.getEtChat().setText("");
                    keyboard.resetInput();
                }
            });
            // On reset the input is hidden and its current trimmed text is passed to the page's
            // hideNativeCallback.
            keyboard.setOnResetListener(() -> {
                keyboard.setVisibility(View.GONE);
                String msg = keyboard.getEtChat().getText().toString().trim();
                HashMap<String,String> param = new HashMap<>();
                param.put("content",msg);
                JsCallbackInvoker.callJsWithParam(webView, data, hideNativeCallback, param);
            });
        }
    }

    @Override
    public void uploadImage(UploadImgInfo uploadInfo) {
        if (actionBarListener != null) {
            // Event 260 carries the image upload request to the host; event 261 below does the
            // same for voice.
            actionBarListener.handleEvent(260, uploadInfo);
        };
    }

    @Override
    public void uploadVoice(UploadVoiceInfo uploadInfo) {
        if (actionBarListener != null) {
            actionBarListener.handleEvent(261, uploadInfo);
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        boolean flag = true;
        // Back while the panel is showing is consumed on both key down and key up, and input is
        // reset only on up, so one press closes the panel once; other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && keyboard.isPanelShowing()) {
            if(event.getAction() == KeyEvent.ACTION_UP) {
                keyboard.resetInput();
            }
        } else {
            flag = super.onKeyEvent(event);
        }
        return flag;
    }

    @Override
    protected String rewriteUrl(String url) {
        // Rewritten URLs go through the same presenter buildUrl as the start URL.
        return webHelper.buildUrl(context, url);
    }

    @Override
    public void hideCustomView() {
        // Only the more button is hidden here.
        if (moreButton != null){
            moreButton.setVisibility(View.INVISIBLE);
        }
    }

    public WebViewPresenter getWebHelper() {
        return webHelper;
    }

    @Override
    public void refresh() {
        // Pauses any playing video through the base class.
        super.pauseVideo();
    }

    @Override
    public void onShow() {
        // Shows the loading dialog with an uploading message; onHide dismisses it through reload2.
        callWeb("文件正在上传...");
    }

    @Override
    public void onHide() {
        reload2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video is paused after the base class has paused.
        refresh();
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped before the base class tears the fragment down.
        webHelper.onStop(context);
        super.onDestroy();
    }
}
