/*
 * Implements ActivityRouter by building intents for the H5 web activities and the system browser.
 * The openH5Page overloads fill in defaults, and all of them end in the seven-argument form, which
 * writes the extras and starts H5ModuleActivity, for a result when the context is an Activity.
 * startIntent adds FLAG_ACTIVITY_NEW_TASK whenever the context is not an Activity. The three
 * loading and error hooks do nothing, and getActionExecutor returns ActionHandler2.getInstance().
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;
import com.privetix.webviewlibrary.view.activity.H5ModuleGuildQRActivity;
import com.privetix.webviewlibrary.view.activity.H5ModulePayActivity;

/**
 * H5模块导航器
 * 实现ActivityRouter接口，负责H5相关页面的导航跳转
 */
public class H5Navigator implements ActivityRouter {

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    /**
     * Opens the URL with an ACTION_VIEW intent. When no app can handle it,
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    @Override
    public void openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startIntent(context, intent);
        } catch (ActivityNotFoundException e) {
            SkeletonDI.getInstance().getToastManager().show("没找到浏览器");
        }
    }

    @Override
    public void openH5Page(Context context, String url) {
        // The default chain sets appbar and share to true, then reload to false, then full screen
        // to false with no POST body.
        openH5Page(context, url, true, true);
    }

    @Override
    public void openH5Page(Context context, String url, boolean showAppbar, boolean showShare) {
        openH5Page(context, url, showAppbar, showShare, false);
    }

    @Override
    public void openH5Page(Context context, String url, boolean showAppbar, boolean showShare, boolean reload, boolean showFull) {
        openH5Page(context, url, showAppbar, showShare, reload, showFull, null);
    }

    @Override
    public void openH5Page(Context context, String url, boolean showAppbar, boolean showShare, boolean reload) {
        openH5Page(context, url, showAppbar, showShare, reload, false, null);
    }


    /**
     * Starting an activity from a context that is not an Activity requires a new task, which is
     * why the flag is added.
     */
    private void startIntent(Context context, Intent intent) {
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * showAppbar is written to page_with_share_btn, and showShare is written to canPullToRefresh.
     */
    @Override
    public void openH5Page(Context context, String url, boolean showAppbar, boolean showShare, boolean reload, boolean showFull, String postParams) {
        Intent intent = new Intent(context, H5ModuleActivity.class);
        intent.putExtra("baseUrl", url);
        intent.putExtra("webview_content_full_screen", showFull);
        intent.putExtra("page_with_share_btn", showAppbar);
        intent.putExtra("canPullToRefresh", showShare);
        // With reload, the URL itself is stored under shouldReloadOnResume; without it, that extra
        // is absent.
        if (reload) {
            intent.putExtra("shouldReloadOnResume", url);
        }
        // Null or empty POST parameters add no extra.
        if (!TextUtils.isEmpty(postParams)) {
            intent.putExtra("web_request_post", postParams);
        }
        // Request code 67 lets the launching Activity receive the page's result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 67);
        } else {
            startIntent(context, intent);
        }
    }

    /**
     * Pay pages carry no full-screen extra and are never started for a result.
     */
    @Override
    public void openH5PayPage(Context context, String url, boolean showAppbar, boolean showShare, boolean reload, String postParams) {
        Intent intent = new Intent(context, H5ModulePayActivity.class);
        intent.putExtra("baseUrl", url);
        intent.putExtra("page_with_share_btn", showAppbar);
        intent.putExtra("canPullToRefresh", showShare);
        if (reload) {
            intent.putExtra("shouldReloadOnResume", url);
        }
        if (!TextUtils.isEmpty(postParams)) {
            intent.putExtra("web_request_post", postParams);
        }
        startIntent(context, intent);
    }

    @Override
    public void openH5LoadingPage(Context context, String url) {
        // Marks the page with type "loading". Besides that, only the URL is set.
        Intent intent = new Intent(context, H5ModuleActivity.class);
        intent.putExtra("baseUrl", url);
        intent.putExtra("type", "loading");
        startIntent(context, intent);
    }

    @Override
    public void openH5PayPage(Context context, String url) {
        // Defaults here are appbar off, share on, no reload and no POST body.
        openH5PayPage(context, url, false, true, false, null);
    }

    @Override
    public void openH5PageWithPost(Context context, String url, String portraitList) {
        // portraitList becomes the POST body, with appbar and share on and no reload or full
        // screen.
        openH5Page(context, url, true, true, false, false, portraitList);
    }

    @Override
    public AbsActionHandler getActionExecutor() {
        return ActionHandler2.getInstance();
    }

    @Override
    public void openPublishGuide(Context context) {
        // Uses the preset publish-guide URL with appbar and share both off.
        openH5Page(context, WebUrls.publishGuideUrl, false, false);
    }

    @Override
    public void openGuildQRPage(Context context){
        // The QR page loads the preset QR URL with pull-to-refresh off.
        Intent intent = new Intent(context, H5ModuleGuildQRActivity.class);
        intent.putExtra("baseUrl", WebUrls.qrCodeUrl);
        intent.putExtra("canPullToRefresh", false);
        startIntent(context, intent);
    }
}
