/*
 * Reads the permissions that the app's manifest requests and checks whether given permissions are
 * granted at runtime.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PermissionUtils {

  /**
   * returns a list of permissions listed in manifest.
   *
   * @param context The context.
   * @return a list of permissions listed in the manifest.
   */
  public static List<String> getRequestedPermissions(Context context) {
    try {
      String[] requestedPermissions =
              context.getPackageManager()
                      .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS)
                      .requestedPermissions;
      if (requestedPermissions != null) {
        // Arrays.asList gives a fixed-size view; a missing package or no requested permissions
        // yields an immutable empty list.
        return Arrays.asList(requestedPermissions);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return Collections.emptyList();
  }

  public static boolean hasAllPermissions(Context context, String... permissions) {
    for (String permission : permissions) {
      if (!hasPermission(context, permission)) {
        return false;
      }
    }

    // With no permissions passed, the loop does nothing and the result is true.
    return true;
  }

  public static boolean hasPermission(Context context, String permission) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return ContextCompat.checkSelfPermission(context, permission)
              == PackageManager.PERMISSION_GRANTED;
    }
    // Before API 23 (Marshmallow), permissions are granted at install, so every permission counts
    // as held.
    return true;
  }
}
