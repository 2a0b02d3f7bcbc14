package unnamed;

/**
 * A runtime-permission request built step by step (com.privetix.permission.PermissionImpl): the
 * request code, the permissions, the texts shown before asking and before sending the user to the
 * settings page; request or requestWith runs it.
 */
public interface PermissionRequest {

    PermissionRequest requestCode(int requestCode);

    PermissionRequest permissions(String... permissions);

    PermissionRequest rationale(String rationale);

    PermissionRequest settingRationale(String settingRationale);

    PermissionRequest showSettingTip(boolean showSettingTip);

    void request();

    void requestWith(PermissionCallback callback);
}
