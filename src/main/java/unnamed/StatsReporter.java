/*
 * Static layer over the ApMobileSDK singleton. init registers the app with the SDK and starts
 * AgentInit, both with a callback that supplies the version, gameId and the current user id. The
 * other methods forward click, ad, startup and video-duration events, most of them after dropping
 * empty ids, and quit2 calls the SDK's quit.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.aprsdk.ApSdkCallback;

import java.util.Map;

/**
 * 统计管理类公共接口
 *
 */
public class StatsReporter {
    private static final String TAG = "PrivetixStatsManager";
    /**
     * A mutable public static field; the callback reads it on each getGameId call, so a change
     * made after init is seen the next time the SDK asks.
     */
    public static int gameId = 6;


    /**
     * 上报一个点击统计。
     *
     * @param eventId 事件id
     */
    public static void reportClick(String eventId) {
        Logger2.logCallerMessage("event=" + eventId);
        // Ids that NumberFormatter.isEmpty accepts are logged but not sent.
        if (NumberFormatter.isEmpty((CharSequence) eventId)) {
            return;
        }
        ApMobileSDK.getInstance().clickEvent(eventId);
    }

    /**
     * 上报一个点击统计。
     *
     * @param eventId   事件id
     * @param paramsMap 事件所携带的参数
     */
    public static void reportEvent(String eventId, Map<String, Object> paramsMap) {
        // 转成json后去掉首尾的花括号再上报
        if (paramsMap != null) {
            // For example, {"eid":"130730000042","position":"x"} becomes
            // "eid":"130730000042","position":"x". Every brace is removed, including any inside
            // values, and eventId plays no part; a null map sends nothing.
            String json = SkeletonDI.getInstance().getJsonConverter().toJson(paramsMap)
                    .replace("{", "").replace("}", "");
            ApMobileSDK.getInstance().lieyoucClickEvent(json);
        }
    }

    /**
     * 上报视频播放时长
     *
     * @param playId         视频播放的唯一ID
     * @param videoId        视频ID
     * @param reportDuration 当前的播放时长
     * @param duration       视频的总时长
     */
    public static void reportVideoPlayDuration2(String playId, String videoId, long reportDuration, long duration) {
        Logger2.logCaller();
        ApMobileSDK.getInstance().reportVideoPlayDuration(playId, videoId, reportDuration, duration);
    }

    /**
     * 添加广告的点击事件
     */
    public static void reportAdvClickEvent(String eventId, String params) {
        if (NumberFormatter.isEmpty((CharSequence) eventId)) {
            return;
        }
        ApMobileSDK.getInstance().advclickEvent(eventId, params);
    }

    /**
     * 添加广告点击事件统计
     *
     * @param advId   广告的id
     * @param eventId 事件id
     */
    public static void reportAdvClick(String advId, String eventId) {
        // Both ids must be non-empty; click and view differ only in the action string given to
        // advact.
        if (TextUtils.isEmpty(advId) || TextUtils.isEmpty(eventId)) {
            return;
        }
        ApMobileSDK.getInstance().advact(advId, eventId, "click");
    }

    /**
     * 添加广告展现统计。
     *
     * @param advId   广告的id
     * @param eventId 事件id
     */
    public static void reportAdvView(String advId, String eventId) {
        if (TextUtils.isEmpty(advId) || TextUtils.isEmpty(eventId)) {
            return;
        }
        ApMobileSDK.getInstance().advact(advId, eventId, "view");
    }

    public static void reportStartup() {
        Logger2.logCaller();
        // The startup parameters come from the app module's provider with the game id from
        // SkeletonDI, not from the static gameId field.
        ApMobileSDK.getInstance().startupEvent(SkeletonDI.getInstance().getAppModule().getStartupProvider()
                .buildStartupParams(SkeletonDI.getInstance().getSelfGameId()));
    }

    /**
     * APP启动时SDK初始化
     */
    public static void init(Application application, final String appKey, final String channel, final String appVersion) {
        // Any exception during setup is printed and swallowed, so init always returns normally.
        try {
            Logger2.logCaller();
            ApSdkCallback callback = new ApSdkCallback() {
                @Override
                public String getAppVersoin() {
                    return appVersion;
                }

                @Override
                public int getGameId() {
                    return gameId;
                }

                // Both loader version strings are empty, and contact upload is turned off.
                @Override
                public String getRecNowAddonVer() {
                    return "";
                }

                @Override
                public String getRecNowLoaderVer() {
                    return "";
                }

                @Override
                public String getUserId() {
                    // The id is read on each call, so the SDK gets whichever user is current when
                    // it asks, not the one at init.
                    return SkeletonDI.getInstance().getAccountManager().getUserBid();
                }

                @Override
                public boolean enabledUploadContacts() {
                    return false;
                }
            };
            // The SDK launch runs before AgentInit, and both receive the same callback.
            ApMobileSDK.getInstance().appStartLaunchWithAppKey(application, appKey, channel, callback);
            AgentInit.start(false, true, appKey, channel, callback, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void quit2() {
        ApMobileSDK.getInstance().quit();
    }
}
