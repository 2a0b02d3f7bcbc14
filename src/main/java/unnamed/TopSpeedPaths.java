/*
 * Builds a relative storage path from fixed segments and the build's version code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class TopSpeedPaths {
    private static final String ROOT_DIR = "acmeplay/Android/";
    private static final String APP_DIR = "gamehub/gamehub";
    private static final String VERSION_PREFIX = "/v";

    public static String buildBasePath(Context context) {
        String basePath = ROOT_DIR;
        if (!TextUtils.isEmpty(context.getPackageName())) {
            basePath += APP_DIR;
        }
        // With a non-empty package name and version code 12, the result is
        // acmeplay/Android/gamehub/gamehub/v(12)/gamehub_topspeed.
        basePath += "/v(" + BuildConfigHolder.INSTANCE.getVersionCode() + ")";
        return basePath + "/gamehub_topspeed";
    }

    public static String getDefaultPath() {
        return buildBasePath(SkeletonDI.getInstance().getContext());
    }
}
