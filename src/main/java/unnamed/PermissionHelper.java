package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.privetix.permission.PermissionGrantActivity;

/**
 * Runtime-permission calls for a request's target, which is an Activity, a support Fragment or
 * another Context.
 */
public class PermissionHelper {

    public static Context getContext(Object target) {
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        return (Context) target;
    }

    public static boolean hasPermissions(Object target, String... permissions) {
        return PermissionUtils.hasAllPermissions(getContext(target), permissions);
    }

    /** Whether the system would explain the permission first; false where the target can't ask. */
    public static boolean shouldShowRationale(Object target, String permission) {
        if (target instanceof Fragment) {
            return ((Fragment) target).shouldShowRequestPermissionRationale(permission);
        }
        if (target instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) target, permission);
        }
        return false;
    }

    /**
     * Asks the system; the answer goes to the target's onRequestPermissionsResult. A target that
     * is no Activity asks through the app's host screen, PermissionGrantActivity.
     */
    public static void requestPermissions(Object target, String[] permissions, int requestCode) {
        if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        } else if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", requestCode);
            bundle.putStringArray("perms", permissions);
            PermissionGrantActivity.start(getContext(target), bundle);
        }
    }
}
