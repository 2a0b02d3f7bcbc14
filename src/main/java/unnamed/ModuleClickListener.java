/*
 * Click handler that reports an analytics event chosen by type and then opens a web page through
 * the app navigator.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

public class ModuleClickListener implements View.OnClickListener {
    public static final int TYPE_MODULE = 1;
    public static final int TYPE_TOPIC  = 2;

    private               int      type;
    private               Activity activity;
    private               String   gameId;
    private               String   url;

    public ModuleClickListener(Activity activity, int type, String gameId, String url) {
        this.activity = activity;
        this.gameId = gameId;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // A type other than TYPE_MODULE or TYPE_TOPIC reports no event but still opens a page.
        if (type == TYPE_MODULE) {
            EventReporter.reportNamedEvent("APP_播放页_运营位模块点击", "热门查看更多");
        } else if (type == TYPE_TOPIC) {
            EventReporter.reportNamedEvent("APP_播放页点击", "专区名");
        }
        // One specific gameId opens a page built from the url field, and only when url is
        // non-empty. Every other gameId, empty or null included, opens a page built from the
        // gameId itself.
        if (!TextUtils.isEmpty(gameId) && "52350".equals(gameId)) {
            if (!TextUtils.isEmpty(url)) {
                // This local url hides the field; this.url is the path suffix added to the fixed
                // prefix.
                String url = "http://shouyou.video-portal.example/app/" + this.url;
                SkeletonDI.get().getAppNavigator().openUrl(activity, url);
            }
        } else {
            String url = "http://m.video-portal.example/mobile/game_action-game_gameid-" + gameId + ".html";
            SkeletonDI.get().getAppNavigator().openUrl(activity, url);
        }
    }
}
