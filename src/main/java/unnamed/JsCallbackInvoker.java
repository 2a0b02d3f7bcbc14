/*
 * Calls JavaScript functions and fires DOM events in a WebView from Java data. Each call method
 * builds a function-call script and logs it. On API 19 or later it posts an evaluate task to the
 * main thread, falling back to a javascript: URL if posting fails; older platforms always use the
 * URL. callJsWithParam and callJsWithCbParam first turn a result map into JSON and extract an
 * optional param or cbparam object from the request. Events go through dispatchJsEvent, which runs
 * only while a cached flag reads true.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JavaScript回调调用器
 * 用于执行JavaScript回调函数
 */
public class JsCallbackInvoker {

    /**
     * 调用JavaScript回调函数（带参数）
     */
    public static void callJsWithParam(WebView webView, JSONObject postObj, String cbName, HashMap<String, String> resultMap) {
        // A null result map calls nothing.
        if (resultMap == null)
            return;
        // Every value is a string, so {code=0} becomes {"code":"0"}.
        String resultJson = new JSONObject(resultMap).toString();
        String paramJson = null;
        if (postObj != null) {
            // postObj may be null here. A missing param, or one that is not an object, leaves
            // paramJson null, so only the result is passed.
            JSONObject paramObj = postObj.optJSONObject("param");
            if (paramObj != null)
                paramJson = paramObj.toString();
        }
        if (TextUtils.isEmpty(paramJson)) {
            callJavaScript(webView, cbName, resultJson, null);
        } else {
            callJavaScript(webView, cbName, resultJson, paramJson);
        }
    }

    /**
     * 调用JavaScript回调函数（带回调参数）
     */
    public static void callJsWithCbParam(WebView webView, JSONObject postObj, String cbName, HashMap<String, String> resultMap) {
        if (resultMap == null)
            return;
        String resultJson = new JSONObject(resultMap).toString();
        // Unlike callJsWithParam, this method requires postObj to be non-null.
        JSONObject jsonObject = postObj.optJSONObject("cbparam");
        String cbParamJson = null;
        if (jsonObject != null)
            cbParamJson = jsonObject.toString();
        if (TextUtils.isEmpty(cbParamJson)) {
            callJavaScriptCallback(webView, cbName, resultJson, null);
        } else {
            callJavaScriptCallback(webView, cbName, resultJson, cbParamJson);
        }
    }

    /**
     * 调用JavaScript函数
     * @param webView WebView实例
     * @param funcName 函数名
     * @param param 参数
     * @param cbParam 回调参数
     */
    public static void callJavaScript(WebView webView, String funcName, String param, String cbParam) {
        // For funcName onDone, param {"a":"1"} and cbParam {"b":2}, the script is
        // onDone({"a":"1"},{"b":2}). An empty cbParam drops the comma and the second argument.
        StringBuilder script = new StringBuilder();
        script.append(funcName);
        script.append("(");
        script.append(param);
        if (!TextUtils.isEmpty(cbParam)) {
            script.append(",");
            script.append(cbParam);
        }
        script.append(")");
        // evaluateJavascript is available only from API 19, so older devices load a javascript:
        // URL instead.
        if (Build.VERSION.SDK_INT >= 19) {
            Logger2.logCallerMessage("------evaluateJavascript----->javascript:" + script.toString());
            try {
                ThreadUtils.runOnMain(new JsEvaluateTask(webView, script));
            } catch (Exception exception) {
                // If posting fails, the script is loaded as a URL on the current thread.
                webView.loadUrl("javascript:" + script.toString());
            }
        } else {
            Logger2.logCallerMessage("------callJavaScriptFunction ----->" + script.toString());
            webView.loadUrl("javascript:" + script.toString());
        }
    }

    /**
     * Called by JsEvaluateTask on the main thread. The evaluated value goes to
     * Logger2.logCallerMessage.
     */
    static final void evaluateScript(WebView webView, StringBuilder script) {
        webView.evaluateJavascript(script.toString(), Logger2::logCallerMessage);
    }

    /**
     * Wraps the arguments in one object literal, so the same inputs give
     * onDone({param:{"a":"1"},cbparam:{"b":2}}).
     */
    public static void callJavaScriptCallback(WebView webView, String funcName, String param, String cbParam) {
        StringBuilder script = new StringBuilder();
        script.append(funcName);
        script.append("({");
        script.append("param:");
        script.append(param);
        if (!TextUtils.isEmpty(cbParam)) {
            script.append(",");
            script.append("cbparam:");
            script.append(cbParam);
        }
        script.append("})");
        if (Build.VERSION.SDK_INT >= 19) {
            Logger2.logCallerMessage("------evaluateJavascript----->javascript:" + script.toString());
            try {
                ThreadUtils.runOnMain(new JsCallbackEvaluateTask(webView, script));
            } catch (Exception exception) {
                webView.loadUrl("javascript:" + script.toString());
            }
        } else {
            Logger2.logCallerMessage("------callJavaScriptFunction ----->" + script.toString());
            webView.loadUrl("javascript:" + script.toString());
        }
    }

    /**
     * Called by JsCallbackEvaluateTask on the main thread, with the result logged in the same way.
     */
    static final void runCallbackScript(WebView webView, StringBuilder script) {
        webView.evaluateJavascript(script.toString(), Logger2::logCallerMessage);
    }

    public static void callJsEvent(WebView webView, String eventName, Object param, Map<String, Object> cbParamMap) {
        // The param argument is stored under cbparam and the map under param. A null map leaves
        // the param property unset on the event.
        Map<String, Object> paramMap = new HashMap();
        paramMap.put("cbparam", param);
        if (cbParamMap != null) paramMap.put("param", cbParamMap);
        dispatchJsEvent(webView, eventName, paramMap);
    }

    public static void dispatchJsEvent(WebView webView, String eventName, Map<String, Object> params) {
        StringBuilder script = new StringBuilder();
        script.append("(function(){var evt = new window.Event(" + JSONObject.quote(eventName) + "); ");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            script.append("evt." + entry.getKey() + " = " + SkeletonDI.getInstance().getJsonConverter().toJson(entry.getValue()) + ";");
        }
        script.append("window.document.dispatchEvent(evt);})();");
        if (webView != null && SkeletonDI.getInstance().getCache().get("renvilin-vw://cancelUploadImg", true)) {
            try {
                Logger2.debug("h5-javaScriptCallBack", "\n" + script.toString());
                ThreadUtils.runOnMain(new JsEventDispatchTask(webView, script));
            } catch (Exception exception) {
                webView.loadUrl("javascript:" + script.toString());
            }
        }
    }

    /**
     * Called by JsEventDispatchTask on the main thread.
     */
    static final void runEventScript(WebView webView, StringBuilder script) {
        webView.evaluateJavascript(script.toString(), Logger2::logCallerMessage);
    }
}
