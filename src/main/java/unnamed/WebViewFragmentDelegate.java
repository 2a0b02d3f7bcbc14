/*
 * Contract for the object a web fragment delegates to. Errors come in a short form with a code and
 * message, and in a detailed form with a sub-error. State passes through the saveState and
 * onFragmentState bundles. Scripts reach the page either as raw text through onMessage or as a
 * JSON payload for a named method through callJs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Delegate that a web fragment hands lifecycle, loading, result and page-message events to. It
 * also supplies the handler, camera helper, download handler and URL handler.
 */
public interface WebViewFragmentDelegate extends ViewAttachable {

    void onError(int i, String msg);

    /**
     * Detailed error: the WebView error code and message, plus a sub-error code and message.
     */
    void onErrorDetail(int webViewError, String errorMsg, int subError, String subErrorMsg);

    void onStop(Context ctx);

    void setVisibleFlag(boolean b);

    void onStart(Context ctx);

    Object getHostObject(Context ctx);

    /**
     * Activity result, handed on with the fragment that received it.
     */
    void onResultReceived(Context context, Fragment fragment,int requestCode,int resultCode,Intent data);

    void onUrlChanged(String url);

    void onWebReady(Context ctx,WebView webView);

    void onRefresh();

    void onLoading(Context ctx);

    WebViewHostCallback getCallback();

    void showCustomView(Context ctx,Fragment host, View view, WebChromeClient.CustomViewCallback callback);

    Handler  getHandler();

    void handleRequest(Context ctx, ShareCallback shareCallback);

    void saveState(Bundle outState);

    void onProgress(Context ctx,Fragment host, WebView view, int newProgress);

    void onTitle(Context ctx,Fragment host, WebView webView, String title);

    void onFragmentState(Fragment fragment, Bundle savedState);

    PayFinishHelper getDelegate();

    void onPermission(Fragment fragment, Context context, Activity activity, String url);

    void onFragmentReady(Context ctx,Fragment fragment);

    void onScheme(String scheme);

    CameraHelper getPresenter();

    void onCreated(Context ctx);

    H5DownloadHandler getNavigator();

    void onResume(Context ctx);

    /**
     * Turns a raw URL into the one to load.
     */
    String buildUrl(Context ctx,String rawUrl);

    H5CommonUrlHandler getJsBridge();

    void onMessage(Context context, String js);

    /**
     * Same shape as WebViewHostCallback.callJs.
     */
    void callJs(JSONObject data, String method);

    void onUriOpened(Uri uri);

    String getTitle8();
}
