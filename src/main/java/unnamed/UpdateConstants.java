/*
 * Shared constants for the update flow: the version-info endpoint, the APK path, a title and the
 * toasts AppUpdateManager shows.
 */
package unnamed;

public class UpdateConstants {
    public static final String VERSION_INFO_URL = "http://api-cloud.updates.example/api/base/app/version_info?";
    public static final String APK_PATH = "appco_update/星游.apk";
    public static final String TITLE_NEW_VERSION = "发现新版本";
    public static final String MSG_LATEST_VERSION = "Nice！已经是最新版本啦！";
    public static final String MSG_DOWNLOADING = "正在下载更新包...";
    public static final String MSG_CHECK_FAILED = "呃, 检查出错 :(";
}
