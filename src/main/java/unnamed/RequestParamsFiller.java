/*
 * Adds app identity fields (os, version, channel, app name and login id) to outgoing request
 * parameters. The values come from SkeletonDI's app delegate and account manager.
 */
package unnamed;

import android.text.TextUtils;

public class RequestParamsFiller implements AttributeListener {


    @Override
    public void onAttributesChanged(String url, RequestParams params) {
        // Skips null params, URLs that already carry appver, versionCode and appLoginBid, and URLs
        // that look like page links.
        if (params == null || hasAppParams(url) || isPageLink(url)) {
            return;
        }

        String versionCode = "" + SkeletonDI.getInstance().getAppDelegate().getVersionCode();
        String version = "" + SkeletonDI.getInstance().getAppDelegate().getVersionName();
        String packageChannel = SkeletonDI.getInstance().getAppDelegate().getChannelName(SkeletonDI.getInstance().getContext());

        // Only missing keys are filled, so any value the caller already set is kept.
        if (!params.containsKey("os")) {
            params.put("os", 1);
        }
        if (!params.containsKey("appver")) {
            params.put("appver", version);
        }
        if (!params.containsKey("versionCode")) {
            params.put("versionCode", versionCode);
        }
        if (!params.containsKey("packageChannel")) {
            params.put("packageChannel", packageChannel);
        }
        if (!params.containsKey("appName")) {
            params.put("appName", "example_app");
        }
        if (!params.containsKey("appLoginBid")) {
            params.put("appLoginBid", SkeletonDI.getInstance().getAccountManager().getLoginBid());
        }
    }

    /**
     * True for a non-empty URL that contains html or .js and has no & or =. For example, "a.html"
     * is skipped but "a.html?x=1" is filled.
     */
    private static boolean isPageLink(String url) {
        return (!TextUtils.isEmpty(url)) && (url.contains("html") || url.contains(".js"))
                && !url.contains("&") && !url.contains("=");
    }

    private static boolean hasAppParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.contains("appver=") && url.contains("versionCode=") && url.contains("appLoginBid=");
    }
}
