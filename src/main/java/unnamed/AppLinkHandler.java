/*
 * Routes function-style custom-scheme URLs from the page to native actions. The last path segment
 * is URL-decoded as a JSON request: its "action" picks a handler and its "callback" names the
 * JavaScript function that receives the answer. Cookie, present-token, app-info and phone-info
 * requests build a string map that goes back through JsCallbackInvoker, while the comment action
 * goes to the page's own callJs. Malformed JSON is printed and dropped, yet the URL still counts
 * as handled.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Cookie;

public class AppLinkHandler extends BaseActionHandler {

    private static final String ACTION_GET_COOKIES = "getCookies";
    private static final String ACTION_GET_APP_INFO = "getAppInfo";
    private static final String ACTION_PHONE_INFO = "phoneInfo";
    private static final String ACTION_COMMENT = "comment";
    private static final String ACTION_GET_PRESENT_TOKEN = "getPresentReceiveToken";

    private static long lastCallTime = 0;

    /**
     * 分发url
     */
    public static boolean dispatchUrl(WebViewFragmentDelegate page, Context context, Fragment fragment, String url) {
        // Starts true so both recognised prefixes report handled whether or not the JSON parses;
        // only the fallthrough branch sets it to false.
        boolean isHandled = true;

        if (url.startsWith("renvilin-vw://function/")) {

            // Only the text after the last slash is used, so the encoded payload must not contain
            // a raw slash; for example ".../function/%7B%22action%22%3A%22getAppInfo%22%7D"
            // decodes to {"action":"getAppInfo"}.
            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String invokeFunctionJsonStr = URLDecoder.decode(urlStr);
            log("---FUNCTION_INVOKE---->" + invokeFunctionJsonStr);

            invokeFunction(context, page, invokeFunctionJsonStr);
        } else if (url.startsWith("renvilin-vw://phoneInfo/")) {
            // phoneInfo URLs take the same JSON dispatch as function URLs, so the action inside
            // the JSON, not the prefix, decides the reply.
            String urlStr = url.substring(url.lastIndexOf("/") + 1);
            String invokeFunctionJsonStr = URLDecoder.decode(urlStr);
            log("---FUNCTION_INVOKE---->" + invokeFunctionJsonStr);

            invokeFunction(context, page, invokeFunctionJsonStr);
        } else {
            isHandled = false;
        }

        return isHandled;
    }

    private static void invokeFunction(Context context, WebViewFragmentDelegate page, String json) {
        try {
            dispatchAction(context, page, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void dispatchAction(Context context, WebViewFragmentDelegate page, JSONObject request) {
        // optString gives an empty string for a missing key, so an absent action matches no branch
        // and falls through to the common call with a null parameter map.
        String action = request.optString("action");
        String callback = request.optString("callback");

        HashMap<String, String> param = null;

        if (ACTION_GET_COOKIES.equals(action)) {

            param = collectCookies(context, request);

        } else if (ACTION_GET_APP_INFO.equals(action)) {

            // App info and phone info answer through callJsWithCbParam and return early. They skip
            // the common callJsWithParam, which serves cookies, the present token and unknown
            // actions.
            HashMap<String, String> infoMap = appInfoMap(context);
            JsCallbackInvoker.callJsWithCbParam(page.getCallback().getWebView(), request, callback, infoMap);
            return;

        } else if (ACTION_GET_PRESENT_TOKEN.equals(action)) {

            param = presentReceiveTokenMap();

        } else if (ACTION_COMMENT.equals(action)) {
            page.callJs(request, callback);
            return;
        } else if (ACTION_PHONE_INFO.equals(action)) {
            param = phoneInfoMap(context);
            JsCallbackInvoker.callJsWithCbParam(page.getCallback().getWebView(), request, callback, param);
            return;
        }

        // common call
        JsCallbackInvoker.callJsWithParam(page.getCallback().getWebView(), request, callback, param);
    }

    /**
     * collect cookies
     */
    private static HashMap<String, String> collectCookies(Context context, JSONObject request) {

        // With cookieNames given, a stored cookie is kept when the requested domain string
        // contains the cookie's domain and its name is in the list, so ".a.example" matches
        // cookies for "a.example". With no stored cookies, each requested name maps to "". Without
        // cookieNames, only cookies whose domain equals the requested one exactly are returned. A
        // missing or empty cookieDomain falls back to a fixed default.
        String domain = request.optString("cookieDomain");

        if (isEmpty(domain)) {
            domain = ".site.example";
        }

        HashMap<String, String> param = new HashMap<>();

        List<Cookie> cookies = SkeletonDI.getInstance().getHttpClient().getAllCookies();
        JSONArray cookieNames = request.optJSONArray("cookieNames");

        if (cookieNames != null && cookieNames.length() > 0) {
            if (cookies != null && cookies.size() > 0) {

                for (Cookie cookie : cookies) {

                    if (domain.contains(cookie.domain())) {
                        for (int i = 0; i < cookieNames.length(); i++) {
                            String cookeName = cookieNames.optString(i);
                            if (cookie.name().equals(cookeName)) {
                                // A later cookie with the same name overwrites an earlier one in
                                // the map.
                                param.put(cookeName, cookie.value());
                                break;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < cookieNames.length(); i++) {
                    String cookieName = cookieNames.optString(i);
                    param.put(cookieName, "");
                }
            }
        } else {
            if (cookies != null && cookies.size() > 0) {
                for (Cookie cookie : cookies) {
                    if (domain.equals(cookie.domain())) {
                        param.put(cookie.name(), cookie.value());
                    }
                }
            }
        }

        return param;
    }

    private static HashMap<String, String> presentReceiveTokenMap() {
        HashMap<String, String> param = new HashMap<>();
        String userId = SkeletonDI.getInstance().getAccountManager().getUserId();
        // Reads the same user-id-plus-suffix key that ActionHelper removes on gift success,
        // defaulting to an empty string.
        String presentReceiveToken = (String) SkeletonDI.getInstance().getStorage().get(userId + "presentReceiveToken", "");
        param.put("presentReceiveToken", presentReceiveToken);
        return param;
    }

    private static HashMap<String, String> appInfoMap(Context context) {
        HashMap<String, String> param = new HashMap<>();
        param.put("o", "android");
        PackageUtils.getAppVersionCode();
        // "vInt" carries the numeric version code as a string, while "vStr" carries the version
        // name.
        String channelInt = "" + PackageUtils.getVersionCode(context);
        param.put("vInt", channelInt);
        param.put("p", "renvilin");
        param.put("s", "renvilin");

        param.put("vStr", PackageUtils.getVersionName(context));
        param.put("netWork", HostIpResolver.getNetworkType(context) + "");
        param.put("wifi", NetworkUtils2.isWifi(context) + "");
        return param;
    }

    private static HashMap<String, String> phoneInfoMap(Context context) {
        HashMap<String, String> param = new HashMap<>();
        param.put("os", "android");
        param.put("appverName", PackageUtils.getVersionName(context));
        param.put("appverCode", PackageUtils.getVersionCode(context) + "");
        param.put("phonetype", DeviceUtil.getDeviceModel());
        param.put("phonesys", DeviceUtil.getOsVersion());
        // Joins the operator name and the network type name with a single comma.
        param.put("netinfo", DeviceUtil.getOperatorName(context) + "," + NetworkUtils2.getNetworkTypeName(context));
        return param;
    }
}
