package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Questions about installed packages and this app's own version.
 */
public class PackageUtils {

    /** Whether the package manager knows packageName. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether packageName is among the installed packages the package manager lists. */
    public static boolean isPackageInInstalledList(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** This app's versionName, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = ownPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** This app's versionCode, or 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = ownPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getAppVersionName() {
        return getVersionName(SkeletonDI.getInstance().getApplication());
    }

    public static int getAppVersionCode() {
        return getVersionCode(SkeletonDI.getInstance().getApplication());
    }

    private static PackageInfo ownPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
