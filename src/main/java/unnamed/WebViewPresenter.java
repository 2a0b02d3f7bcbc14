/*
 * Drives an embedded web page for its hosting fragment: WebView client hooks forward to helper
 * objects, navigations run through a chain of URL handlers, and share results go back to page
 * scripts. Saved-state keys carry the page type, original URL and camera URI across recreation.
 * onStop releases posted handler work, the PayFinishHelper receiver and the event-bus
 * registration. The camera, download and PayFinishHelper helpers are built lazily on first access,
 * and the PayFinishHelper is rebuilt after each stop.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.renbelia.android.core.job.webview.JSBridge;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPresenter implements WebViewFragmentDelegate ,WebViewEventListener{
    /**
     * Bundle key shared by saveState and onFragmentState; both must use the same string for the
     * original URL to come back.
     */
    private final static String ORIGINAL_URL_KEY = "WebViewForH5ModuleFragment.originalUrl";
    private String shareUrl;
    /**
     * Set through setVisibleFlag; while true, each navigation to a video or home URL also sends
     * the host view back one page.
     */
    private boolean needReload = false;//跳出网页之前是否需要刷新页面
    public final static String TYPE_KEY = "type";
    private String originalUrl;
    private WebViewHostCallback view;
    private H5DownloadHandler shareHelper;
    private PayFinishHelper mediaHelper;
    private CameraHelper cameraHelper;
    private Context context;
    private String type;
    /**
     * Posted work is dropped wholesale in onStop through removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    private H5CommonUrlHandler interceptor;
    private ScreenInfo fullscreenHelper;

    public WebViewPresenter(WebViewHostCallback createPlayFragment, Context context) {
        this.view = createPlayFragment;
        this.context = context;
        this.interceptor = new H5CommonUrlHandler();
        this.fullscreenHelper = SkeletonDI.getInstance().getAppModule().getScreenInfo();
    }

    @Override
    public WebViewHostCallback getCallback() {
        return view;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Lazily created and then kept, because the camera URI it holds must last from onUriOpened to
     * onResultReceived and into saved state.
     */
    @Override
    public CameraHelper getPresenter() {
        if (cameraHelper == null) {
            cameraHelper = new CameraHelper();
        }
        return cameraHelper;
    }

    @Override
    public H5DownloadHandler getNavigator() {
        if (shareHelper == null) {
            shareHelper = new H5DownloadHandler();
        }
        return shareHelper;
    }

    /**
     * Nulled in onStop, so the next onLoading builds a new instance and registers its receiver
     * again.
     */
    @Override
    public PayFinishHelper getDelegate() {
        if (mediaHelper == null) {
            this.mediaHelper = new PayFinishHelper(this);
        }
        return mediaHelper;
    }

    @Override
    public H5CommonUrlHandler getJsBridge() {
        return interceptor;
    }

    @Override
    public void attach(BaseView baseView2) {

    }

    @Override
    public void onPageStartedHook(Context activity, WebView webView, String url, Bitmap favicon) {
        interceptor.onPageStarted(activity, this, url);
    }

    @Override
    public WebResourceResponse interceptRequest(Context activity, WebView webView, String inputUrl2) {
        return PayWebResourceInterceptor.interceptRequest(activity, webView, inputUrl2);
    }

    /**
     * Returns true when some handler claimed the URL. URLs starting with renvilin-vw run through
     * the handlers below in order, and the first to return true wins, so a URL two handlers accept
     * reaches only the earlier one. H5CommonActionHandler is their fallback with true, and every
     * other URL goes straight to it with false. The share and select branches cast context to
     * Activity, so a non-Activity context reaching them throws.
     */
    @Override
    public boolean shouldOverrideUrl(final Context context, final Fragment fragment, final WebView webView, final String url) {
        // Created on the first navigation and kept; onStop unregisters it from the event bus.
        if (fileHelper == null) {
            fileHelper = new ActionHelper();
        }
        boolean handled;
        if (url.startsWith("renvilin-vw")) {//业务方法都走这里
            if (H5CommonUrlHandler.handleUrlCommand(this, url)) {//框架命令
                handled = true;
            } else if (AppLinkHandler.dispatchUrl(this, context, fragment, url)) {//业务方法
                handled = true;
            } else if (ShareUrlHandler.handleShareUrl(this, (Activity) context, url, new ShareCallback() {
                @Override
                public void onError(String s) {

                }

                @Override
                public void onSuccess(String s) {
                    callShareCallback(webView, url, 0, s);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFailure(String s) {
                    callShareCallback(webView, url, -1, s);
                }
            })) {
                handled = true;
            } else if (WebViewCleaner.handleUrl(this, context, fragment, url)) {
                handled = true;
            } else if (LoginHandler.handleNetworkError(this, url)) {
                handled = true;
            } else if (FullScreenUrlHandler.handleFullScreen(this, url)) {
                handled = true;
            }else if(RecordRankUrlHandler.handleRecordUrl(this, context, url)){
                handled = true;
            }else if(BindTelephoneUrlHandler.handleUrl(this,context,fragment,url)){
                handled = true;
            }else if(PrivilegeUrlHandler.handlePrivilegeRefresh(this,context,url)){
                handled = true;
            }else if(VersionDialogUrlHandler.isVersionDialogUrl(this,context,url)){
                handled = true;
            }else if(CallHandler.handleOpenWay(this,webView,url)){
                handled = true;
            }else if (fileHelper.handleUrl(context, webView, url)) {
                handled = true;
            } else if (RedPacketCloseHandler.handleRedPacketClose(context, url, view)) {
                handled = true;
            }else if (new FeedbackUrlHandler().handleFeedbackUrl(context, url)) {
                handled = true;
            }else if (new RedPacketUrlMatcher().isShareRedPacketUrl(context, url)) {
                handled = true;
            }else if (SelectDialogUrlHandler.handleSelectUrl(this,(Activity)context,url)) {
                handled = true;
            } else {
                handled = H5CommonActionHandler.handleUrl(true, this, fragment, context, url);
            }
        } else {
            handled = H5CommonActionHandler.handleUrl(false, this, fragment, context, url);
        }
        // Runs after routing, whether or not a handler claimed the URL.
        if (needReload && ReloadChecker.isVideoOrHomeUrl(url)) {
            view.goBack();
        }
        return handled;
    }

    /**
     * Builds the share result for the page's script: the platform id maps to a type string, such
     * as platform_qq to qfriends, and any other id leaves the type empty. The callback name and
     * parameter come from the JSON in the URL's last path segment. For
     * .../%7B%22callback%22%3A%22cb%22%7D the decoded JSON gives function cb and an empty
     * parameter, since optString returns an empty string for a missing key. The shareCallback
     * default survives only when the segment is not valid JSON.
     */
    public void callShareCallback(WebView webView, String url, int status, String platform) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stauts", status + "");
        String type = "";
        if (platform.equals("platform_qZone")) {
            type = "qzone";
        } else if (platform.equals("platform_qq")) {//QFriends
            type = "qfriends";
        } else if (platform.equals("platform_weixin")) {//wxcircle
            type = "wxcircle";
        } else if (platform.equals("platform_wx_circle")) {//wxfriends
            type = "wxfriends";
        } else if (platform.equals("platform_sina")) {//sinaWeibo
            type = "sinaWeibo";
        }
        params.put(TYPE_KEY, type);
        // With no slash in the URL, lastIndexOf gives -1 and the whole URL is taken.
        String encodedJson = url.substring(url.lastIndexOf("/") + 1);
        String decode = URLDecoder.decode(encodedJson);
        String callBackParam = "";
        String callBackfunction = "shareCallback";
        try {
            JSONObject tmp = new JSONObject(decode);
            callBackfunction = tmp.optString("callback");
            callBackParam = tmp.optString("cbparam");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsCallbackInvoker.callJsEvent(webView, callBackfunction, callBackParam, params);
    }

    @Override
    public void onPageFinishedHook(final WebView webView, String url) {
        // Only once loading reaches 100 percent: JavaScript is turned on, a JSBridge is exposed as
        // android_apm, and a script hands window.performance.timing to it as a JSON string.
        if (webView.getProgress() == 100) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JSBridge(url), "android_apm");
            webView.loadUrl(String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));", "android_apm"));
        }
        interceptor.onPageFinished(this);
        view.showError(View.GONE);
    }

    @Override
    public void onReceivedError2(WebView webView, int errorCode, String description, String failingUrl) {
        view.showError(View.GONE);
        view.notifyUploadResult(0, null, null, null);
        interceptor.onError(this, errorCode, description, failingUrl);
        Logger2.info("devlog", "WebViewPresenter.onReceivedError called " + errorCode + " " + description + " " + failingUrl);
    }

    @Override
    public void onProgress(Context activity, Fragment fragment, WebView webView, int newProgress) {
        interceptor.onProgressChanged(this, newProgress);
    }

    @Override
    public void onTitle(Context activity, Fragment fragment, WebView webView, String title) {
        H5CommonUrlHandler.setTitle(this, title);
    }

    @Override
    public void onWebReady(Context activity, WebView webView) {
        //设置DownloadListener以支持下载功能
        this.getNavigator().bindDownloadListener(activity, webView);
        // Registers the PayFinishHelper receiver after the download listener is bound; onStop
        // unregisters it.
        this.onLoading(activity);
    }

    @Override
    public Object getHostObject(Context context) {
        return new JsBridgeWrapper(context);
    }

    @Override
    public void onPermission(Fragment fragment, Context context, Activity activity, String url) {
        // Uses the type set in onFragmentState, so it is null until that has run.
        NativeCallHandler.openUrl(context, this, url, this.type);
    }

    @Override
    public void setVisibleFlag(boolean flag) {
        this.needReload = flag;
    }

    @Override
    public void onLoading(Context context) {
        this.getDelegate().registerReceiver2(context);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void callJs(JSONObject data, String method) {
        view.callJs(data, method);
    }

    @Override
    public void onResume(Context activity) {
        this.getPresenter().finishWithCancel(activity);
    }

    @Override
    public void onResultReceived(Context context, Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Passes along the camera URI stored by onUriOpened or restored from saved state.
        H5ActivityResultHandler.handleResult(this, context, fragment, getPresenter().getCameraUri(), requestCode, resultCode, data);
    }

    @Override
    public void saveState(Bundle outState) {
        // Writes the three values onFragmentState reads back; the camera URI key must match the
        // one read there.
        outState.putString(TYPE_KEY, type);
        outState.putString(ORIGINAL_URL_KEY, originalUrl);
        outState.putParcelable("WebViewForH5ModuleFragment.webCameraUri", this.getPresenter().getCameraUri());
    }

    private ActionHelper fileHelper;

    @Override
    public void onFragmentState(Fragment fragment, Bundle data) {
        // Saved state wins. Without it, type comes from the fragment arguments, which must then be
        // non-null, and originalUrl and the camera URI keep their current values.
        if (data != null) {
            type = data.getString(TYPE_KEY);
            originalUrl = data.getString(ORIGINAL_URL_KEY);
        } else {
            type = fragment.getArguments().getString(TYPE_KEY);
        }
        if (data != null) {
            onUriOpened((Uri) data.getParcelable("WebViewForH5ModuleFragment.webCameraUri"));
        }
    }

    @Override
    public void onError(int code, String msg) {
        notifyOrderCallback(code, msg);
    }

    @Override
    public void onErrorDetail(int code, String msg, int errorType, String detailMsg) {
        ToastUtils.showToastWithDuration(SkeletonDI.getInstance().getContext(), msg, Toast.LENGTH_SHORT);
    }

    private void notifyOrderCallback(int status, String order) {
        // Only the message goes into the URL, as orderId, and the page opens through the app
        // router.
        String url = "http://m.shop.example/mobile/service.php?action=ServiceCallBackSync&orderId=" + order;
        SkeletonDI.getInstance().getRouter().openUrl(context, url);
    }

    @Override
    public void onScheme(String doaminUrl) {
        // The stored URL is what getTitle8 returns and what handleRequest shares when the page
        // gave no share JSON.
        this.originalUrl = doaminUrl;
    }

    @Override
    public String getTitle8() {
        return originalUrl;
    }

    @Override
    public void onUriOpened(Uri openUri) {
        getPresenter().setCameraUri(openUri);
    }

    @Override
    public void onStart(Context activity) {
        SkeletonDI.getInstance().getToaster().show("注册失败");
        view.setPageTitle(null);
    }

    @Override
    public void onMessage(Context context, String path) {
        Logger2.logCaller();
        // The path is rewritten by GameZoneUrlRewriter and the result is shown as the page title.
        String buildUrl = buildUrl(context, path);
        view.setPageTitle(buildUrl);
    }

    @Override
    public String buildUrl(Context context, String path) {
        return GameZoneUrlRewriter.rewriteUrl(path);
    }

    @Override
    public void showCustomView(Context fragment, Fragment fragment2, View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // Full-screen custom views and fragment readiness toggle the same screen flag and the
        // loading indicator in opposite directions.
        fullscreenHelper.setShownFlag(true);
        interceptor.hideLoading(this);
    }

    @Override
    public void onFragmentReady(Context context, Fragment fragment) {
        fullscreenHelper.setShownFlag(false);
        interceptor.showLoading(this);
    }

    @Override
    public void onCreated(Context context) {

    }

    @Override
    public void onUrlChanged(String url) {
        // Holds the share JSON set by the page; handleRequest shares from it when non-empty.
        this.shareUrl = url;
    }

    @Override
    public void handleRequest(final Context context, ShareCallback callback) {
        // Without share JSON from the page, a webpage share is built from the WebView's current
        // title and originalUrl, with an empty picture URL and page type 5.
        if (TextUtils.isEmpty(shareUrl)) {
            String title = view.getWebView().getTitle();
            String targetUrl = this.getTitle8();
            BaseShareEntity shareEntity = new BaseShareEntity();
            shareEntity.setShareContent(title);
            shareEntity.setPicUrl("");
            shareEntity.setTargetUrl(targetUrl);
            shareEntity.setShareContentType("webPage");
            shareEntity.setTitle(title);
            shareEntity.setSharePageType(5);
            ShareUrlHandler.shareWithType(0, (Activity) context, shareEntity, view, callback);
        } else {
            ShareUrlHandler.shareFromJson((Activity) context, shareUrl, view, callback);
        }
    }

    @Override
    public void onStop(Context context) {
        // Releases what earlier calls set up: posted work, the PayFinishHelper receiver and
        // fileHelper's event-bus registration; fileHelper itself is kept and reused.
        handler.removeCallbacksAndMessages(null);
        WebViewCleaner.clearFriendCallback();
        if (mediaHelper != null) {
            mediaHelper.unregisterReceiver2(context);
        }
        mediaHelper = null;
        if (fileHelper != null) {
            EventBusHelper.unregister(fileHelper);
        }
    }

}
