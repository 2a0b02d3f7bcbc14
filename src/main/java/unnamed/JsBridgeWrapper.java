/*
 * Exposed to page JavaScript. The JavascriptInterface methods let the page read the app version
 * name and report button clicks as statistics events. handleScheme has no annotation, so only
 * native code can call it, and it passes URLs to the APK downloader.
 */
package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsBridgeWrapper {

    private Context context;

    public JsBridgeWrapper(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getVersionName() {
        return PackageUtils.getVersionName(context);
    }

    @JavascriptInterface
    public void clickEvent(int type) {
        // Types 0 to 3 map to the flower, reward, collection and follow click events; any other
        // value is ignored.
        switch (type) {
            case 0: // 送鲜花按钮
                SkeletonDI.getInstance().getStatistics().getEventTracker().track(context, "send_flower_btn_click_count");
                break;
            case 1: // 打赏按钮
                SkeletonDI.getInstance().getStatistics().getEventTracker().track(context, "send_reward_btn_click_count");
                break;
            case 2: // 收藏按钮
                SkeletonDI.getInstance().getStatistics().getEventTracker().track(context, "collection_btn_click_count");
                break;
            case 3: // 关注按钮
                SkeletonDI.getInstance().getStatistics().getEventTracker().track(context, "add_idol_btn_click_count");
                break;
        }
    }

    // ------------------ handle url --------------------------
    public boolean handleScheme(String url) {
        return SkeletonDI.getInstance().getModules().getApkDownloader().handleUrl(context, url);
    }
}
