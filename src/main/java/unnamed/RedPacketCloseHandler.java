/*
 * Claims the red-packet gift close URL and makes the host go back when a callback is given. A null
 * callback is skipped.
 */
package unnamed;

import android.content.Context;

public class RedPacketCloseHandler {
    public static boolean handleRedPacketClose(Context context, String url, WebViewHostCallback callback) {
        if (url.startsWith("renvilin-vw://shareRedPacketGiftClose")) {
            if (callback != null) {
                callback.goBack();
            }
            return true;
        }
        
        return false;
    }
}
