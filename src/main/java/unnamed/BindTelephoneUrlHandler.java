/*
 * Routes two custom-scheme commands to the user center's bind-telephone screens and reports
 * whether the URL was one of them. A plain bindTelephone URL opens the bind screen from the
 * fragment when one is given, and from the context otherwise. A luckDrawBindTelephone URL carries
 * URL-encoded JSON as its last path segment, and its flag chooses between a result-returning bind
 * screen started from an Activity and the lucky-draw bind screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.net.URLDecoder;

import org.json.JSONObject;

public class BindTelephoneUrlHandler {
    /**
     * 处理绑定电话相关URL
     */
    public static boolean handleUrl(WebViewFragmentDelegate delegate,
                                    Context context, Fragment fragment, String url) {
        // The result stays true unless neither prefix matches. The URL must be non-null.
        boolean result = true;
        if (url.startsWith("renvilin-vw://bindTelephone")) { // 绑定电话
            if (fragment == null) {
                context.startActivity(SkeletonDI.getInstance().getUserCenterService().createBindTelephoneIntent(context));
            } else {
                fragment.startActivity(
                        SkeletonDI.getInstance().getUserCenterService()
                                .createBindTelephoneIntent(fragment.getContext()));
            }
        } else if (url.startsWith("renvilin-vw://luckDrawBindTelephone")) { // 抽奖页跳绑定手机号页面
            // Everything after the last slash is decoded, so
            // .../luckDrawBindTelephone/%7B%22noNeedToPushNewPage%22%3Atrue%7D gives
            // {"noNeedToPushNewPage":true}.
            String callbackStr = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
            boolean noNeedToPushNewPage = true;
            try {
                JSONObject object = new JSONObject(callbackStr);
                // The key defaults to false when absent, and the value is then inverted. JSON true
                // leaves the variable false, while an absent key or false leaves it true. If
                // parsing throws, the initial true remains.
                noNeedToPushNewPage = object.optBoolean("noNeedToPushNewPage", false);
                noNeedToPushNewPage = !noNeedToPushNewPage;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the variable is false, the for-result intent is started with request code
            // 10086, but only from an Activity context; otherwise nothing starts. At this point
            // the intent always receives false.
            if (!noNeedToPushNewPage) {
                if (context != null && context instanceof Activity) {
                    Intent intent = SkeletonDI.getInstance().getUserCenterService().createBindTelephoneForResultIntent(context, noNeedToPushNewPage);
                    ((Activity) context).startActivityForResult(intent, 10086);
                }
            } else {
                // When the variable is true (key false or absent, or the JSON could not be
                // parsed), the lucky-draw bind screen opens from the fragment or the context.
                if (fragment == null) {
                    context.startActivity(SkeletonDI.getInstance().getUserCenterService().createLuckDrawBindTelephoneIntent(context));
                } else {
                    fragment.startActivity(
                            SkeletonDI.getInstance().getUserCenterService()
                                    .createLuckDrawBindTelephoneIntent(fragment.getContext()));
                }
            }
        } else {
            result = false;
        }
        return result;
    }
}
