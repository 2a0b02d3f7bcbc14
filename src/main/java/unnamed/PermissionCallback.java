package unnamed;

import java.util.List;

/** The outcome of a permission request (PermissionRequest): the permissions granted and denied. */
public interface PermissionCallback {

    void onPermissionsGranted(int requestCode, List<String> permissions);

    void onPermissionsDenied(int requestCode, List<String> permissions);
}
