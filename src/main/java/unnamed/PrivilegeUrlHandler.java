/*
 * For the privilege-refresh scheme URL, starts a download keyed by the current user id when the
 * account has the hunter flag. Each progress report is forwarded to the download manager with the
 * given context.
 */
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
            // Without the flag the id stays empty and no download starts, yet the URL is still
            // reported as handled.
            if (!TextUtils.isEmpty(currentHunterId)) {
                // The copy is effectively final, so the anonymous listener can capture it.
                String finalCurrentHunterId = currentHunterId;
                SkeletonDI.getInstance().getModuleHub().getDownloadManager().download(currentHunterId, new DownloadListener2() {
                    @Override
                    public void onProgress(int progress, long downSize, long dataSize) {
                        SkeletonDI.getInstance().getModuleHub().getDownloadManager().reportProgress(context, finalCurrentHunterId, progress, dataSize);
                    }

                    @Override
                    public void onComplete(String error) {
                    }
                });
            }

            return true;
        }

        return false;
    }
}
