/*
 * Shared constants for web pages: site base URLs, page URLs derived from them, numbered state and
 * request codes, and string keys.
 */
package unnamed;

public class WebConstants {
    public static final String PRIVETIX_M_BASE_URL = "http://m.mainsite.example/";
    public static final String RENVILIN_M_BASE_URL = "http://m.gamesite.example/";
    public static final String API_BASE_URL = "http://api.gamesite.example/";
    /**
     * Format string with one positional argument: String.format(APPS_MODULE_URL_FORMAT, "42") ends
     * the URL with "assetId-42.html".
     */
    public static final String APPS_MODULE_URL_FORMAT = PRIVETIX_M_BASE_URL+"mobile/apps/apps_module-auxplayer_func-indexDataNew_os-1_assetId-%1$s.html";
    /**
     * Joined to PRIVETIX_M_BASE_URL as compile-time constants, like the page URLs under it, so
     * editing that base changes all of them on recompilation.
     */
    public static final String LOGIN_URL = PRIVETIX_M_BASE_URL + "mobile/login.php";
    public static final String SIGNUP_PHONE_URL = PRIVETIX_M_BASE_URL + "mobile/signup.php?action=phone";
    public static final String SEARCH_URL = PRIVETIX_M_BASE_URL + "mobile/search.php";
    /**
     * Written out in full, so it follows neither base URL.
     */
    public static final String APK_UPDATE_URL = "http://update.gamesite.example/apps/com.example.recorder/android/version/recorder.apk";
    public static final String WALLET_URL = PRIVETIX_M_BASE_URL + "mobile/home.php?dev&action=myWallet";

    /**
     * State values are 0, 1, 3 and 4; there is no constant for 2.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;

    public static final String BASE_URL_KEY = "baseUrl";
    public static final String PAGE_WITH_SHARE_BTN_KEY = "page_with_share_btn";
    public static final String WEBVIEW_FULL_SCREEN_KEY = "webview_content_full_screen";
    public static final String CAN_PULL_TO_REFRESH_KEY = "canPullToRefresh";
    public static final String SHOULD_RELOAD_ON_RESUME_KEY = "shouldReloadOnResume";
    public static final String SHARE_RED_PACKET_KEY = "shareRedPacket";
    public static final String SHARE_RED_PACKET_RULT_KEY = "shareRedPacketRult";
    public static final String WEB_REQUEST_POST_KEY = "web_request_post";
    public static final String SHOW_ACTION_BAR_KEY = "showActionBar";
    public static final String SHOULD_SHOW_PROGRESS_BAR_KEY = "should_show_progress_bar";
    /**
     * The key text is the whole dotted string, prefix included.
     */
    public static final String WEB_DATA_STRING_KEY = "WebViewForH5ModuleFragment.webDataString";
    public static final String ALLOW_REDIRECT_KEY = "allow_redirect";
    public static final String DOWNLOAD_PKG_NAME_KEY = "download_pkg_name";
    public static final String DYNAMIC_HEADER_PREF = "DynamicHeaderPortal_PREF";

    /**
     * Each request code equals the number in its name, from 256 to 263, so all eight values are
     * distinct.
     */
    public static final int REQUEST_CODE_256 =256;
    public static final int REQUEST_CODE_257 =257;
    public static final int REQUEST_CODE_258 =258;
    public static final int REQUEST_CODE_259 =259;
    public static final int REQUEST_CODE_260 =260;
    public static final int REQUEST_CODE_261 =261;
    public static final int REQUEST_CODE_262 =262;
    public static final int REQUEST_CODE_263 =263;
}
