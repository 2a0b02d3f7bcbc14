/*
 * Handles open-way URLs: strips the prefix, URL-decodes the rest as JSON, and loads "targetUrl" in
 * the WebView when "way" is "1".
 */
package unnamed;

import android.webkit.WebView;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CallHandler {

    // 打开方式
    private static final String WAY_WEBVIEW_LOAD = "1"; // webview里面打开


    public static boolean handleOpenWay(WebViewFragmentDelegate page, WebView webView, String act) {
        boolean isHandled = false;
        if (act != null && act.startsWith("renvilin-vw://openWay/")) {
            act = act.replace("renvilin-vw://openWay/", "");
            String urlStr = URLDecoder.decode(act);
            try {
                JSONObject openWayParams = new JSONObject(urlStr);
                loadTargetUrl(openWayParams, webView);
                // Reports handled after any successful parse, even when the way value matches no
                // case and nothing loads; a parse error returns false.
                isHandled = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return isHandled;
    }

    private static void loadTargetUrl(JSONObject openWayParams, WebView webView) {
        String targetUrl = openWayParams.optString("targetUrl");
        String way = openWayParams.optString("way");
        switch (way) {
            case WAY_WEBVIEW_LOAD:
                webView.loadUrl(targetUrl);
                break;
        }
    }
}
