/*
 * Turns results from screens started by the web container into actions: closing the web callback,
 * opening picked or captured files, or firing DOM events back into the page. handleResult tests
 * request and result codes in a fixed order and runs only the first branch that matches. Codes it
 * does not claim go to WebViewCleaner.onActivityResult. Events are built by dispatchEvent as a
 * self-invoking script and evaluated on the main thread through ActivityResultJsTask, which calls
 * runScript.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterTagEntity;
import com.privetix.skeleton.modules.weex.entity.ConfigLabelInfo;
import com.privetix.skeleton.modules.weex.entity.RedCouponInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class H5ActivityResultHandler {
    public static void handleResult(WebViewFragmentDelegate delegate, Context context, Fragment fragment, Uri tempFileUri, int requestCode, int resultCode, Intent data) {
        // Branch order matters here. Request codes 204 to 207 are tested before resultCode 104, so
        // a 104 result is only acted on for other request codes.
        if (requestCode == 204) {
            if (data != null && data.getIntExtra("code", -1) == 0) {
                delegate.getCallback().destroy();
            }
        } else if (requestCode == 205) {
            // Request 205 relies on the file behind tempFileUri, which is opened only when that
            // path is an existing regular file.
            if (new File(tempFileUri.getPath()).isFile()) {
                SkeletonDI.getInstance().getUserCenterService().openFragmentUri(context, fragment, tempFileUri);
            }
        } else if (requestCode == 206) {
            if (data != null) {
                Uri uri = data.getData();
                SkeletonDI.getInstance().getUserCenterService().openFragmentUri(context, fragment, uri);
            }
        } else if (requestCode == 207) {
            // An extras code of 0 closes the callback first and then marks the presenter
            // cancelled.
            if ((data != null) && (data.getExtras().getInt("code", -1) == 0)) {
                delegate.getCallback().destroy();
                delegate.getPresenter().markCancelled();
            }
        } else if (resultCode == 104) {
            if ((data != null) && (data.getExtras().getInt("code", -1) == 0)) {
                delegate.getCallback().destroy();
                delegate.getPresenter().markCancelled();
            }
        } else if (requestCode == 200 && resultCode == 200) {
            if ((data == null) || (ArrayList) data.getParcelableArrayListExtra("selectTagList") == null) {
                return;
            }
            List<HunterTagEntity> hunterTagEntities = data.getParcelableArrayListExtra("selectTagList");
            ConfigLabelInfo configLabelInfo = data.getParcelableExtra("config_label_info");
            String which_page = data.getStringExtra("config_label_type");
            WebView webView = delegate.getCallback().getWebView();
            // configLabelPage flattens each tag into string id and option entries, so tag 7 "red"
            // becomes {id:"7", option:"red"}. ThemeLabelPage hands the tag objects to the JSON
            // converter as they are. Any other page value dispatches nothing.
            if (which_page.equals("configLabelPage")) {// 配置分类
                List<Map<String, String>> map_list = new ArrayList<>();
                for (HunterTagEntity entity : hunterTagEntities) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", entity.getId() + "");
                    map.put("option", entity.getTag());
                    map_list.add(map);
                }
                Map<String, Object> pMap = new HashMap<>();
                pMap.put("param", map_list);
                pMap.put("cbparam", configLabelInfo.getCbparam());
                dispatchEvent(webView, configLabelInfo.getCallback(), pMap);
            } else if (which_page.equals("ThemeLabelPage")) { // 主题分类
                Map<String, Object> pMap = new HashMap<>();
                pMap.put("param", hunterTagEntities);
                pMap.put("cbparam", configLabelInfo.getCbparam());
                dispatchEvent(webView, configLabelInfo.getCallback(), pMap);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 201) {
            Map<String, Object> pMap = new HashMap<>();
            pMap.put("ctgId", data.getIntExtra("categoryId", 0));
            String callbackStr = data.getStringExtra("callback");
            dispatchEvent(delegate.getCallback().getWebView(), callbackStr, pMap);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10018) { // 选中的红包优惠券
            PromotionCouponEntity couponEntity = data.getParcelableExtra("COUPON_ENTITY");
            RedCouponInfo couponInfo = data.getParcelableExtra("coupon_info");
            Map<String, Object> pMap = new HashMap<>();
            pMap.put("redCouponData", couponEntity);
            pMap.put("cbparam", couponInfo.getCbparam());
            String callbackStr = couponInfo.getCallback();
            dispatchEvent(delegate.getCallback().getWebView(), callbackStr, pMap);
        } else {
            // Everything not handled above ends up here, including 201 or 10018 without RESULT_OK.
            WebViewCleaner.onActivityResult(requestCode, resultCode, data, context);
        }
    }

    /**
     * Builds a script that creates a DOM Event named by event, sets one property per map entry
     * from its JSON form, and dispatches the event on the document. For event "pick", and a
     * converter that turns a cbparam value into 5, the result is (function(){var evt = new
     * window.Event("pick"); evt.cbparam = 5;window.document.dispatchEvent(evt);})();
     */
    private static void dispatchEvent(WebView webView, String event, Map<String, Object> params) {
        StringBuilder script = new StringBuilder();
        // JSONObject.quote wraps the name in double quotes and escapes it, so it forms a
        // JavaScript string literal.
        script.append("(function(){var evt = new window.Event(" + JSONObject.quote(event) + "); ");
        Set<Map.Entry<String, Object>> set = params.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            // Keys are inserted unquoted as property names. HashMap iteration decides the
            // assignment order, which has no effect because each key sets its own property.
            script.append("evt." + entry.getKey() + " = " + SkeletonDI.getInstance().getJsonConverter().toJson(entry.getValue()) + ";");
        }
        script.append("window.document.dispatchEvent(evt);})();");
        // When the WebView is null, the event is dropped without notice.
        if (webView != null) {
            try {
                ThreadUtils.runOnMain(new ActivityResultJsTask(webView, script));
            } catch (Exception e) {
                // If posting to the main thread throws, the script is loaded as a javascript: URL
                // on the calling thread instead.
                webView.loadUrl("javascript:" + script.toString());
            }
        }
    }

    /**
     * Runs on the main thread through ActivityResultJsTask. The value the script evaluates to is
     * passed to Logger2.logCallerMessage.
     */
    static final void runScript(WebView webView, StringBuilder script) {
        webView.evaluateJavascript(script.toString(), Logger2::logCallerMessage);
    }
}
