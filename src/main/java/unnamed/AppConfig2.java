/*
 * Collects app-level constants in nested classes, each extending one ApiConstants nested group, so
 * a caller reaches the inherited values and the added ones through a single name such as
 * AppConfig2.ApiUrls. ApiUrls also joins its base URLs with a query string to form request URLs.
 */
package unnamed;

/**
 * App-level codes, keys and URLs layered on the ApiConstants groups.
 */
public class AppConfig2 extends ApiConstants {

    public static class ErrorCodes extends ApiConstants.StatusCodes {

        public final static int CODE_NETWORK_ERROR = -101000;

    }

    public static class TopSpeedParams extends ApiConstants.Actions {
        public static final int TOP_SPEED_TYPE = 1;
        public static final String TOP_SPEED_KEY = "renvilin_topspeed";
    }

    public static class ExtraParams extends ApiConstants.ExtraKeys {


    }

    public static class RequestKeys extends ApiConstants.PrefKeys {

        public final static String OS_KEY = "os";
        public final static String APP_VER_KEY = "appver";
        public final static String VERSION_CODE_KEY = "versionCode";
        public final static String APP_NAME_KEY = "appName";
        public final static String PACKAGE_CHANNEL_KEY = "packageChannel";
        public static final String APP_LOGIN_BID_KEY = "appLoginBid";
        public static final String REQUEST_SEND_TIME_KEY = "requestSendTime";

    }

    public static class ApiUrls extends ApiConstants.Urls {

        public final static String PRIVETIX_BASE_URL = "http://m.mainsite.example/";
        public final static String MOCK_BASE_URL = "http://203.0.113.2:8000/mockjsdata/7/";
        public final static String MOCK_APPS_URL = MOCK_BASE_URL + "mobile/apps/apps.php";
        /**
         * Non-final, so it can be reassigned at run time. SKIN_PATCH_URL below was already built
         * from the value held at class initialization and does not follow a later change.
         */
        public static String APPS_URL = "http://m.mainsite.example/mobile/apps/apps.php";
        public static String APPS_URL_BACKUP = "http://m.mainsite.example/mobile/apps/apps.php";
        /**
         * Must stay declared after APPS_URL. Static fields initialize in text order, and before
         * that point the non-final APPS_URL is still null, which would give a URL starting with
         * "null".
         */
        public static final String SKIN_PATCH_URL = buildAppsUrl("module=common&func=skinPatch");

        public static String buildAppsUrl(String appsQuery) {
            return APPS_URL + "?" + appsQuery;
        }

        public static String buildBackupAppsUrl(String appsQuery) {
            return APPS_URL_BACKUP + "?" + appsQuery;
        }

        public static String buildMockAppsUrl(String appsQuery) {
            return MOCK_APPS_URL + "?" + appsQuery;
        }

    }
}
