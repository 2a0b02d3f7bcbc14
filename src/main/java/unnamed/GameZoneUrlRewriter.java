/*
 * Rewrites two kinds of game web page URL to local HTML pages under the H5 files path, as long as
 * those pages exist on disk, carrying the game id and the original query across. rewriteUrl strips
 * the query and tests the rest against two full-match patterns. Any other URL, a missing local
 * file or a test-flagged URL falls back to the original. The result then passes through
 * UrlManager.identity.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Pattern;

public class GameZoneUrlRewriter extends BaseActionHandler {

    /**
     * Both patterns must match the whole address without its query, and they allow ids of one to
     * eight digits.
     */
    private static final String SHOUYOU_APP_URL_REGEX = "(http://games.videosite.example/app/)\\d{1,8}";
    private static final String GAME_PAGE_URL_REGEX = "(http://m.videosite.example/mobile/game_action-game_gameid-)\\d{1,8}(.html)";

    private static final String LOCAL_SY_PAGE_PATH = AppConstants3.H5ModulePaths.H5_FILES_PATH + "zone_v3/zone_v3/sy.html";
    private static final String LOCAL_PC_PAGE_PATH = AppConstants3.H5ModulePaths.H5_FILES_PATH + "zone_v3/zone_v3/pc.html";

    private static final String SY_PAGE_PREFIX = "file://" + LOCAL_SY_PAGE_PATH + "?appId=";
    private static final String PC_PAGE_PREFIX = "file://" + LOCAL_PC_PAGE_PATH + "?gameId=";


    public static String rewriteUrl(String url) {
        String returnUrl = null;
        int index = url.indexOf('?');
        String argUrl;
        if (index != -1) {
            argUrl = url.substring(0, index);
        } else {
            argUrl = url;
        }
        int len = url.length();
        String localPageUrl;
        boolean isTest = false;
        // The id is the text after the last slash. An app address ending in /123 with query a=b
        // gives the sy.html prefix plus 123&a=b, while a bare trailing '?' adds no '&'.
        if (matchesPattern(argUrl, SHOUYOU_APP_URL_REGEX)) {
            File file = new File(LOCAL_SY_PAGE_PATH);
            if (file.exists()) {
                isTest = hasZoneTestFlag(url);
                String replacePart = argUrl.substring(argUrl.lastIndexOf('/') + 1);
                if (index == -1 || index == len - 1) {
                    localPageUrl = SY_PAGE_PREFIX + replacePart;
                } else {
                    localPageUrl = SY_PAGE_PREFIX + replacePart + "&" + url.substring(index + 1);
                }
            } else {
                localPageUrl = null;
            }
        } else if (matchesPattern(argUrl, GAME_PAGE_URL_REGEX)) {
            File file = new File(LOCAL_PC_PAGE_PATH);
            if (file.exists()) {
                isTest = hasZoneTestFlag(url);
                // The id sits between the last '-' and '.html', so game_gameid-45.html yields 45.
                String replacePart = argUrl.substring(argUrl.lastIndexOf('-') + 1, argUrl.lastIndexOf(".html"));
                if (index == -1 || index == len - 1) {
                    localPageUrl = PC_PAGE_PREFIX + replacePart;
                } else {
                    localPageUrl = PC_PAGE_PREFIX + replacePart + "&" + url.substring(index + 1);
                }
            } else {
                localPageUrl = null;
            }
        } else {
            localPageUrl = null;
        }
        // A URL containing zoneAppNative=test keeps its web address even when a local page was
        // built.
        returnUrl = TextUtils.isEmpty(localPageUrl) || isTest ? url : localPageUrl;
        returnUrl = UrlManager.identity(returnUrl);
        log("---returnUrl--->" + returnUrl);
        return returnUrl;
    }

    private static boolean hasZoneTestFlag(String url) {
        return !TextUtils.isEmpty(url) && url.contains("zoneAppNative=test");
    }

    private static boolean matchesPattern(String input, String regex) {
        return Pattern.compile(regex).matcher(input).matches();
    }

}
