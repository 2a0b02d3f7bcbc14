package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class PrivilegeUrlHandler {

    public static boolean handlePrivilegeRefresh(WebViewFragmentDelegate delegate, Context context, String url) {
        if (url.startsWith("renvilin-vw://refresh720Privilege")) {
            String currentHunterId = "";
            if (SkeletonDI.getInstance().getAccountManager().isHunterFlag()) {
                currentHunterId = SkeletonDI.getInstance().getAccountManager().getUserId();
            }
            if (!TextUtils.isEmpty(currentHunterId)) {
                // this app has no 720 privilege download: answered as other unsupported links are
                SkeletonDI.getInstance().getToaster().show("暂不支持");
            }

            return true;
        }

        return false;
    }
}
