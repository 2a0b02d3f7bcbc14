/*
 * Claims the go-to-record URL by opening the record module, and also claims the start-appoint-rank
 * URL. Both return true, and anything else returns false.
 */
package unnamed;

import android.content.Context;

import java.net.URLDecoder;

public class RecordRankUrlHandler extends BaseActionHandler {
    public static boolean handleRecordUrl(WebViewFragmentDelegate delegate, Context context, String url) {
        if (url.startsWith("renvilin-vw://goToRecord")) {
            SkeletonDI.getInstance().getRecordModule().openRecord(context);
            return true;
        }

        if (url.startsWith("renvilin-vw://startAppointRank/")) {
            String param = url.substring(url.lastIndexOf("/") + 1);
            param = URLDecoder.decode(param);
            return true;
        }

        return false;
    }

}
