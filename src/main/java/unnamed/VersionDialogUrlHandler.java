/*
 * Recognizes the version-update dialog scheme URL by prefix and claims it by returning true,
 * taking no other action.
 */
package unnamed;

import android.content.Context;

public class VersionDialogUrlHandler {
    public static boolean isVersionDialogUrl(WebViewFragmentDelegate delegate, Context context, String url) {
        if (url.startsWith("renvilin-vw://VersionUpDateDialog")) {
            return true;
        }

        return false;
    }

}
