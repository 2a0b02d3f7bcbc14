/*
 * Catches network-error URLs from the page, URL-decodes the last path segment as JSON, and passes
 * its title, content and button text to notifyUploadResult with code 0. A bad JSON payload is
 * printed and no dialog appears, yet the URL is still reported handled.
 */
package unnamed;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * handles network error links from the page
 */
public class LoginHandler extends BaseActionHandler {

    public static boolean handleNetworkError(WebViewFragmentDelegate page, String url) {
        boolean isHandled = false;

        if (url.startsWith("renvilin-vw://networkError/")) {
            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String networkErrorJson = URLDecoder.decode(urlStr);
            log("---NETWORK_ERROR---->" + networkErrorJson);
            showErrorDialog(page, networkErrorJson);
            isHandled = true;
        }

        return isHandled;
    }

    private static void showErrorDialog(WebViewFragmentDelegate page, String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String content = object.optString("content");
            // optString turns any missing key into an empty string.
            String btnTxt = object.optString("btnTxt");
            page.getCallback().notifyUploadResult(0, title, content, btnTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
