package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryServiceConfigEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Static helpers that each build a parameter map from StatsHelper.newParams() and send it as one
 * analytics event. Apart from reportingDisabled, nothing here holds state. Methods that take an id
 * argument usually replace an empty one with "0". Methods that read getBid() themselves pass it
 * through unchanged, except reportPlayShare and reportServiceMessageClick.
 */
public class EventReporter {
    /**
     * The four category reporters share the event "category_click" and differ only in the click
     * code: 1 here, then 2 click, 3 action, 4 filter. An empty bid is sent as "0".
     */
    public static void reportCategoryShow(String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            str2 = "0";
        } else {
            str2 = str;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", str2);
        newParams.put("click", 1);
        StatsHelper.onEvent("category_click", newParams);
    }

    /**
     * Click code 2, with the category name added.
     */
    public static void reportCategoryClick(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", str);
        newParams.put("click", 2);
        newParams.put("category", str2);
        StatsHelper.onEvent("category_click", newParams);
    }

    /**
     * Click code 3. The keys are the same as the click variant; only the code differs.
     */
    public static void reportCategoryAction(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", str);
        newParams.put("click", 3);
        newParams.put("category", str2);
        StatsHelper.onEvent("category_click", newParams);
    }

    /**
     * Click code 4, the only category variant that also sends a filter.
     */
    public static void reportCategoryFilter(String str, String str2, String str3) {
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", str);
        newParams.put("click", 4);
        newParams.put("category", str2);
        newParams.put("filter", str3);
        StatsHelper.onEvent("category_click", newParams);
    }

    /**
     * An empty userId is sent as "0". positionNum is passed through as given.
     */
    public static void reportMyPageRedDotShow(String str, String str2) {
        String str3;
        if (TextUtils.isEmpty(str)) {
            str3 = "0";
        } else {
            str3 = str;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", str3);
        newParams.put("positionNum", str2);
        StatsHelper.onEvent("\u6211\u7684\u9875_\u7ea2\u70b9\u5c55\u73b0", newParams);
    }

    public static void reportMyPageRedDotClick(String str, String str2) {
        String str3;
        if (TextUtils.isEmpty(str)) {
            str3 = "0";
        } else {
            str3 = str;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", str3);
        newParams.put("positionNum", str2);
        StatsHelper.onEvent("\u6211\u7684\u9875_\u7ea2\u70b9\u70b9\u51fb", newParams);
    }

    public static void reportMessageCenterPageView(String str, String str2) {
        String str3;
        if (TextUtils.isEmpty(str)) {
            str3 = "0";
        } else {
            str3 = str;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", str3);
        newParams.put("inPageUrl", str2);
        StatsHelper.onEvent("\u6d88\u606f\u4e2d\u5fc3_\u9875\u9762PV", newParams);
    }

    /**
     * positionNum is a fixed constant here, not caller input. Show and click send the same
     * constant so the two events pair up.
     */
    public static void reportMyFriendsRedDotShow(String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            str2 = "0";
        } else {
            str2 = str;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", str2);
        newParams.put("positionNum", "\u65b0\u7684\u62cd\u53cb");
        StatsHelper.onEvent("\u6211\u7684\u62cd\u53cb\u9875_\u7ea2\u70b9\u5c55\u73b0", newParams);
    }

    public static void reportMyFriendsRedDotClick(String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            str2 = "0";
        } else {
            str2 = str;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", str2);
        newParams.put("positionNum", "\u65b0\u7684\u62cd\u53cb");
        StatsHelper.onEvent("我的拍友页_红点点击", newParams);
    }

    /**
     * Message-center red dots follow the same pattern as the My Page ones: an empty userId becomes
     * "0", under a different event name.
     */
    public static void reportMessageCenterRedDotShow(String str, String str2) {
        String str3;
        if (TextUtils.isEmpty(str)) {
            str3 = "0";
        } else {
            str3 = str;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", str3);
        newParams.put("positionNum", str2);
        StatsHelper.onEvent("\u6d88\u606f\u4e2d\u5fc3\u9875_\u7ea2\u70b9\u5c55\u73b0", newParams);
    }

    public static void reportMessageCenterRedDotClick(String str, String str2) {
        String str3;
        if (TextUtils.isEmpty(str)) {
            str3 = "0";
        } else {
            str3 = str;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", str3);
        newParams.put("positionNum", str2);
        StatsHelper.onEvent("\u6d88\u606f\u4e2d\u5fc3\u9875_\u7ea2\u70b9\u70b9\u51fb", newParams);
    }

    /**
     * The caller chooses the event name. str2 goes under the single key "name".
     */
    public static void reportNamedEvent(String str, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("name", str2);
        StatsHelper.onEvent(str, newParams);
    }

    public static void reportPlayShare(String str) {
        // String.isEmpty is used rather than TextUtils.isEmpty, so the type must be non-null. An
        // empty type sends nothing.
        if (!str.isEmpty()) {
            String bid = SkeletonDI.getInstance().getAccountManager().getBid();
            Map<String, Object> newParams = StatsHelper.newParams();
            if (TextUtils.isEmpty(bid)) {
                bid = "0";
            }
            newParams.put("userId", bid);
            newParams.put("userId", bid);
            newParams.put("type", str);
            StatsHelper.onEvent("\u64ad\u653e\u9875_\u8f6c\u53d1", newParams);
        }
    }

    public static void reportServiceMessageClick(String str) {
        // Nothing is sent for a null or empty msgId. An empty bid falls back to "0".
        if (!TextUtils.isEmpty(str)) {
            String bid = SkeletonDI.getInstance().getAccountManager().getBid();
            Map<String, Object> newParams = StatsHelper.newParams();
            if (TextUtils.isEmpty(bid)) {
                bid = "0";
            }
            newParams.put("userId", bid);
            newParams.put("msgId", str);
            StatsHelper.onEvent("\u670d\u52a1\u53f7\u6d88\u606f\u70b9\u51fb", newParams);
        }
    }

    public static void reportFullscreenOperation(int i, int i2) {
        // Nothing is sent when both counts are zero. A single non-zero count is enough to report
        // both.
        if (i != 0 || i2 != 0) {
            Map<String, Object> newParams = StatsHelper.newParams();
            newParams.put("getWatch", Integer.valueOf(i));
            newParams.put("getClick", Integer.valueOf(i2));
            StatsHelper.onEvent("App_\u5168\u5c4f\u8fd0\u8425\u4f4d", newParams);
        }
    }

    /** A gesture on the dynamic player (DynamicPlayerActivity: pull down to close, swipe left/right) on dynamic did. */
    public static void reportDynamicAction(String did, String action) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("did", did);
        newParams.put("action", action);
        StatsHelper.onEvent("动态播放页_操作", newParams);
    }

    public static void reportDynamicModuleShow(String str, String str2) {
        // Skipped whenever reportingDisabled is set. Only this method and reportDynamicModuleClick
        // check the flag.
        if (!reportingDisabled) {
            Map<String, Object> newParams = StatsHelper.newParams();
            // When the id is empty, userId is the Integer 0 rather than the String "0", so this
            // key's value type depends on the input.
            newParams.put("userId", TextUtils.isEmpty(str) ? Integer.valueOf(0) : str);
            newParams.put("type", str2);
            StatsHelper.onEvent("\u52a8\u6001\u9875_\u52a8\u6001\u6a21\u5757_\u52a8\u6001\u5c55\u73b0", newParams);
        }
    }

    /** An IM failure: who, with whom, the message type, what failed and the error. */
    public static void reportImError(String bid, String targetId, String type, String text, String error) {
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", bid);
        newParams.put("targetId", targetId);
        newParams.put("type", type);
        newParams.put("text", text);
        newParams.put("error", error);
        StatsHelper.onEvent("im_error", newParams);
    }

    public static void reportDynamicModuleClick(int i, String str, String str2) {
        // When reporting is disabled, the load() call below is skipped as well, not only the
        // event.
        if (!reportingDisabled) {
            SkeletonDI.getInstance().getDynamicModule().load();
            Map<String, Object> newParams = StatsHelper.newParams();
            newParams.put("userId", Integer.valueOf(i == 0 ? 0 : i));
            newParams.put("type", str);
            newParams.put("position", str2);
            StatsHelper.onEvent("\u52a8\u6001\u9875_\u52a8\u6001\u6a21\u5757_\u52a8\u6001\u70b9\u51fb", newParams);
        }
    }

    public static void reportAppHomePageView() {
        // Sends only the common parameters from newParams(), with no event-specific keys.
        StatsHelper.onEvent("APP_\u9996\u9875PV", StatsHelper.newParams());
    }

    public static void reportHomeUserPageView(int i) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(i == 0 ? 0 : i));
        StatsHelper.onEvent("\u9996\u9875_\u9875\u9762PV", newParams);
    }

    public static void reportDynamicDetailPageView(String str, String str2, int i, int i2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", str);
        newParams.put("d_id", str2);
        newParams.put("d_type", Integer.valueOf(i));
        newParams.put("original_type", Integer.valueOf(i2));
        StatsHelper.onEvent("\u52a8\u6001\u8be6\u60c5\u9875_\u9875\u9762PV", newParams);
    }

    public static void reportVideoPlayPageView(int i, String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(i == 0 ? 0 : i));
        newParams.put("d_id", str);
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u9875\u9762PV", newParams);
    }

    public static void reportForwardPageView(int i, String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(i == 0 ? 0 : i));
        newParams.put("d_id", str);
        StatsHelper.onEvent("\u8f6c\u53d1\u9875_\u9875\u9762PV", newParams);
    }

    public static void reportHomeResidenceTime(int i, long j, int i2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(i == 0 ? 0 : i));
        newParams.put("start_time", Long.valueOf(j));
        newParams.put("residence_time2", Integer.valueOf(i2));
        StatsHelper.onEvent("\u9996\u9875_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    /**
     * user_id is boxed as a Long here, while the other residence reporters box it as an Integer.
     */
    public static void reportDynamicDetailResidenceTime(long userId, long j, int i, String str, int i2,
                                                        int originalType) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", userId);
        newParams.put("start_time", Long.valueOf(j));
        newParams.put("residence_time2", Integer.valueOf(i));
        newParams.put("d_id", str);
        newParams.put("d_type", Integer.valueOf(i2));
        newParams.put("original_type", Integer.valueOf(originalType));
        StatsHelper.onEvent("\u52a8\u6001\u8be6\u60c5\u9875_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    /**
     * All positions arrive as strings and are passed through; only click_num is numeric.
     */
    public static void reportDynamicDetailClick(String str, String str2, String str3, String str4, int i,
                                                String str5, String str6, String str7, String str8, String str9, String str10) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", str);
        newParams.put("d_id", str2);
        newParams.put("relation", str3);
        newParams.put("original_type", str4);
        newParams.put("click_num", Integer.valueOf(i));
        newParams.put("ding_position", str5);
        newParams.put("y_position", str6);
        newParams.put("z_position", str7);
        newParams.put("x_position", str8);
        newParams.put("p_position", str9);
        newParams.put("bottom_position", str10);
        StatsHelper.onEvent("\u52a8\u6001\u8be6\u60c5\u9875_\u70b9\u51fb", newParams);
    }

    public static void reportVideoPlayResidenceTime(int i, long j, int i2, String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(i == 0 ? 0 : i));
        newParams.put("start_time", Long.valueOf(j));
        newParams.put("residence_time2", Integer.valueOf(i2));
        newParams.put("d_id", str);
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    public static void reportForwardResidenceTime(int i, long j, int i2, String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(i == 0 ? 0 : i));
        newParams.put("start_time", Long.valueOf(j));
        newParams.put("residence_time2", Integer.valueOf(i2));
        newParams.put("d_id", str);
        StatsHelper.onEvent("\u8f6c\u53d1\u9875_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    /**
     * The bid is not defaulted here, so an empty or null bid is sent as is.
     */
    public static void reportAppLaunchGuide(int i, int i2, String str, String str2, int i3) {
        Map<String, Object> newParams = StatsHelper.newParams();
        String bid = SkeletonDI.getInstance().getAccountManager().getBid();
        newParams.put("platForm", "Android");
        newParams.put("userId", bid);
        newParams.put("adId ", i3);
        newParams.put("gameName", str);
        newParams.put("authorId", str2);
        newParams.put("modelNum", Integer.valueOf(i));
        newParams.put("positionNum", Integer.valueOf(i2));
        StatsHelper.onEvent("APP_启动与新手引导", newParams);
    }

    /**
     * Bid, nickname and gender are always sent. The ten register fields are added only when
     * register info is present.
     */
    public static void reportUserProfile() {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("nickname", SkeletonDI.getInstance().getAccountManager().getUserInfo().nickname);
        newParams.put("gender", SkeletonDI.getInstance().getAccountManager().getUserInfo().gender);
        if (SkeletonDI.getInstance().getAccountManager().getRegisterInfo() != null) {
            newParams.put("registerTime", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getRegisterTime());
            newParams.put("registerMode", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getRegisterMode());
            newParams.put("registerSource", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getRegisterSource());
            newParams.put("registerVersion", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getRegisterVersion());
            newParams.put("registerIP", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getRegisterIP());
            newParams.put("boundPhone", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getBoundPhone());
            newParams.put("boundMail", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getBoundMail());
            newParams.put("loginNewestTime", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getLoginNewestTime());
            newParams.put("loginNewestPlace", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getLoginNewestPlace());
            newParams.put("loginNewestVersion", SkeletonDI.getInstance().getAccountManager().getRegisterInfo().getLoginNewestVersion());
        }
        // The event name passed here is the user's bid, not a fixed string, so each user reports
        // under their own name.
        StatsHelper.onEventWithCount(SkeletonDI.getInstance().getAccountManager().getBid(), newParams);
    }

    public static void reportVoicePlayCount(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("source", "Android");
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", str);
        Log.e("TAG", NetworkManager.getInstance().getIpAddress());
        newParams.put("ip", NetworkManager.getInstance().getIpAddress());
        newParams.put("device_num", DeviceUtil.getDeviceId3(SkeletonDI.getInstance().getContext()));
        StatsHelper.onEvent("\u8bed\u97f3\u64ad\u653e\u6b21\u6570", newParams);
    }

    /**
     * ding_position is put before the shared fields are added.
     */
    public static void reportNonFullscreenDingClick(String str, boolean z, int i, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("ding_position", str2);
        sendNonFullscreenClick(newParams, str, z, i);
    }

    public static void reportNonFullscreenMainClick(String str, boolean z, int i, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("main_position", str2);
        sendNonFullscreenClick(newParams, str, z, i);
    }

    public static void reportNonFullscreenSecondClick(String str, boolean z, int i, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("second_position", str2);
        sendNonFullscreenClick(newParams, str, z, i);
    }

    /**
     * Shared by the three non-fullscreen reporters. Each caller first puts its own position key,
     * which is the only thing that tells the three apart, since they share one event name.
     */
    private static void sendNonFullscreenClick(Map<String, Object> map, String str, boolean z, int i) {
        map.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        map.put("d_id", str);
        map.put("relation", Boolean.valueOf(z));
        map.put("click_num", Integer.valueOf(i));
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u975e\u5168\u5c4f_\u70b9\u51fb", map);
    }

    public static void reportFullscreenClick(String str, boolean z, int i, String str2, String str3) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", str);
        newParams.put("relation", Boolean.valueOf(z));
        newParams.put("screen_state", str2);
        newParams.put("click_num", Integer.valueOf(i));
        newParams.put("position", str3);
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u5168\u5c4f_\u70b9\u51fb", newParams);
    }

    public static void reportNonFullscreenGesture(String str, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", str);
        newParams.put("gesture", str2);
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u975e\u5168\u5c4f_\u624b\u52bf", newParams);
    }

    public static void reportImagePlayDingClick(String str, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", str);
        newParams.put("ding_position", str2);
        // Ding and bottom clicks share this event name and are told apart only by whether
        // ding_position or bottom_position is present.
        StatsHelper.onEvent("\u56fe\u7247\u64ad\u653e\u9875_\u70b9\u51fb", newParams);
    }

    public static void reportImagePlayBottomClick(String str, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", str);
        newParams.put("bottom_position", str2);
        // Same event name as reportImagePlayDingClick; bottom_position marks this variant.
        StatsHelper.onEvent("\u56fe\u7247\u64ad\u653e\u9875_\u70b9\u51fb", newParams);
    }

    public static void reportImagePlayGesture(String str, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", str);
        newParams.put("gesture", str2);
        StatsHelper.onEvent("\u56fe\u7247\u64ad\u653e\u9875_\u624b\u52bf", newParams);
    }

    public static void reportPublishImageAllPageClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u6240\u6709\u56fe\u7247\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportPublishImageCameraClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u62cd\u7167\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportPublishImageCameraEndClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u62cd\u7167\u7ed3\u675f\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportPublishImagePreviewClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u9009\u62e9\u56fe\u7247\u5168\u5c4f\u9884\u89c8\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportPublishImageSend(String str, String str2, String str3, String str4, String str5) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getNumberOfWords", str);
        newParams.put("getNumberOfPictures", str2);
        newParams.put("getNumberOfGIFPictures", str3);
        newParams.put("getNumberOfChaining", str4);
        newParams.put("getNumberOfExpression", str5);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u56fe\u7247\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb\u53d1\u9001", newParams);
    }

    public static void reportPublishImageEditClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u56fe\u7247\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportRecommendClick(String str, String str2, String str3, int i) {
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("userType", Integer.valueOf(getUserType()));
        newParams.put("platForm", "Android");
        newParams.put("adId", str);
        newParams.put("videoId", str2);
        newParams.put("authorId", str3);
        // The index packs module and slot as module*100 + slot: i = 305 gives modelNum 3 and
        // positionNum "3-5". A slot of 100 or more carries into the module digit. Negative input
        // truncates toward zero, so -305 gives -3 and "-3--5".
        newParams.put("modelNum", Integer.valueOf(i / 100));
        newParams.put("positionNum", (i / 100) + "-" + (i % 100));
        StatsHelper.onEvent("推荐页_点击", newParams);
    }

    public static void reportRecommendExposure(String str, String str2, String str3, int i) {
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("userType", Integer.valueOf(getUserType()));
        newParams.put("platForm", "Android");
        newParams.put("adId", str);
        newParams.put("videoId", str2);
        newParams.put("authorId", str3);
        newParams.put("modelNum", Integer.valueOf(i / 100));
        // Uses the same packing as reportRecommendClick: i = 1207 gives modelNum 12 and
        // positionNum "12-7".
        newParams.put("positionNum", (i / 100) + "-" + (i % 100));
        StatsHelper.onEvent("推荐页_曝光", newParams);
    }

    /**
     * Always returns 0, so every userType sent from this class is 0.
     */
    private static int getUserType() {
        return 0;
    }

    /**
     * Module and position arrive as preformatted strings, unlike the recommend reporters, which
     * derive them from one int.
     */
    public static void reportSearchClick(String str, String str2, String str3, String str4, String str5) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("appver", PackageUtils.getAppVersionName());
        newParams.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("userType", Integer.valueOf(getUserType()));
        newParams.put("platForm", "Android");
        newParams.put("adId", str);
        newParams.put("videoId", str2);
        newParams.put("authorId", str3);
        newParams.put("modelNum", str4);
        newParams.put("positionNum", str5);
        StatsHelper.onEvent("搜索页_点击", newParams);
    }

    public static void reportSearchExposure(String str, String str2, String str3, String str4, String str5) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("appver", PackageUtils.getAppVersionName());
        newParams.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("userType", Integer.valueOf(getUserType()));
        newParams.put("platForm", "Android");
        newParams.put("adId", str);
        newParams.put("videoId", str2);
        newParams.put("authorId", str3);
        newParams.put("modelNum", str4);
        newParams.put("positionNum", str5);
        StatsHelper.onEvent("搜索页_曝光", newParams);
    }

    public static void reportPublishVideoAllPageClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u6240\u6709\u89c6\u9891\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * Length and size are passed through as longs without any unit conversion.
     */
    public static void reportPublishVideoSelected(long j, long j2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getLength", Long.valueOf(j));
        newParams.put("getSize", Long.valueOf(j2));
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u6240\u6709\u89c6\u9891\u9875\u9762_\u70b9\u51fb\u89c6\u9891", newParams);
    }

    public static void reportPublishVideoPreviewClick(long j, String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getLength", Long.valueOf(j));
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u89c6\u9891\u9884\u89c8\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * Counts and the cover flag go out as Integer, and length and size as Long. getClass is the
     * caller's string.
     */
    public static void reportPublishVideoSend(int i, long j, long j2, int i2, int i3, String str, int i4) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getNumberOfWords", Integer.valueOf(i));
        newParams.put("getLength", Long.valueOf(j));
        newParams.put("getSize", Long.valueOf(j2));
        newParams.put("getNumberOfChaining", Integer.valueOf(i2));
        newParams.put("getNumberOfExpression", Integer.valueOf(i3));
        newParams.put("getClass", str);
        newParams.put("getCover", Integer.valueOf(i4));
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u89c6\u9891\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb\u53d1\u9001", newParams);
    }

    public static void reportPublishVideoEditClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u89c6\u9891\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * Unlike the other residence reporters, this one uses the key residence_time and sends both
     * values as strings.
     */
    public static void reportWorkbenchResidenceTime(String str, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("start_time", str);
        newParams.put("residence_time", str2);
        StatsHelper.onEvent("\u5de5\u4f5c\u53f0_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    public static void reportPublishEntryClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getIssueType", str);
        StatsHelper.onEvent("\u53d1\u5e03\u9875\u9762_\u53d1\u5e03\u5165\u53e3_\u70b9\u51fb", newParams);
    }

    public static void reportPublishSystemEntryClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getSystemType", str);
        StatsHelper.onEvent("\u53d1\u5e03\u9875\u9762_\u4f53\u7cfb\u5165\u53e3_\u70b9\u51fb", newParams);
    }

    public static void reportPublishActivityClick(String str, int i) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getActivityName", str);
        newParams.put("getLocation", Integer.valueOf(i));
        StatsHelper.onEvent("\u53d1\u5e03\u9875\u9762_\u6d3b\u52a8_\u70b9\u51fb", newParams);
    }

    public static void reportPublishVoiceNotStartedClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u8bed\u97f3_\u672a\u5f00\u59cb\u5f55\u97f3\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * getSpeech is sent as a Long, matching reportPublishVoiceSend.
     */
    public static void reportPublishVoiceAuditionClick(long j, String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getSpeech", Long.valueOf(j));
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u8bed\u97f3_\u5f55\u97f3\u8bd5\u542c\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportPublishVoiceSend(int i, long j, int i2, int i3) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getNumberOfWords", Integer.valueOf(i));
        newParams.put("getSpeech", Long.valueOf(j));
        newParams.put("getNumberOfChaining", Integer.valueOf(i2));
        newParams.put("getNumberOfExpression", Integer.valueOf(i3));
        StatsHelper.onEvent("\u53d1\u5e03\u8bed\u97f3_\u8bed\u97f3\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb\u53d1\u9001", newParams);
    }

    public static void reportPublishVoiceEditClick(String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", str);
        StatsHelper.onEvent("\u53d1\u5e03\u8bed\u97f3_\u8bed\u97f3\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * Reports only when logged in, and the entity is dereferenced without a null check, so callers
     * must pass one. Category and serviceType are sent as JSON arrays and are left out entirely
     * when hunterCategoryList is null or empty.
     */
    public static void reportHunterInfo(BaseHunterInfoEntity baseHunterInfoEntity) {
        if (SkeletonDI.getInstance().getAccountManager().isLogin()) {
            Map<String, Object> newParams = StatsHelper.newParams();
            newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
            newParams.put("nickname", SkeletonDI.getInstance().getAccountManager().getUserInfo().nickname);
            newParams.put("gender", SkeletonDI.getInstance().getAccountManager().getUserInfo().gender);
            newParams.put("createTime", SkeletonDI.getInstance().getAccountManager().getUserInfo().createTime);
            newParams.put("isBindMobile", SkeletonDI.getInstance().getAccountManager().getUserInfo().isBindMobile);
            newParams.put("registerPlatform", "android");
            newParams.put("versionCode", StatsHelper.getChannel());
            newParams.put("isHunter", SkeletonDI.getInstance().getAccountManager().getUserInfo().isHunter);
            if (!(baseHunterInfoEntity.hunterCategoryList == null || baseHunterInfoEntity.hunterCategoryList
                    .isEmpty())) {
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                for (HunterCategoryServiceConfigEntity hunterCategoryServiceConfigEntity : baseHunterInfoEntity.hunterCategoryList) {
                    // Every category config adds its name here, even one with no services, so
                    // category can hold more entries than serviceType.
                    arrayList.add(hunterCategoryServiceConfigEntity.hunterCategory.categoryName);
                    if (!(hunterCategoryServiceConfigEntity.hunterServiceList == null || hunterCategoryServiceConfigEntity.hunterServiceList
                            .isEmpty())) {
                        for (HunterServiceEntity hunterServiceEntity : hunterCategoryServiceConfigEntity.hunterServiceList) {
                            // Each service becomes "categoryName-serviceType". With categoryName X
                            // and serviceType 2 the entry is "X-2", and one category can add
                            // several entries.
                            arrayList2.add(hunterServiceEntity.categoryName + "-" + hunterServiceEntity.serviceType);
                        }
                    }
                }
                newParams.put("category", SkeletonDI.getInstance().getJsonParser().toJson(arrayList));
                newParams.put("serviceType", SkeletonDI.getInstance().getJsonParser().toJson(arrayList2));
            }
            StatsHelper.onEventWithCount(SkeletonDI.getInstance().getAccountManager().getBid(), newParams);
        }
    }

    public static void reportImSendFailure(String str, String str2, String str3, String str4, String str5) {
        // Nothing is sent when logged out. The bid comes from the caller, not from the account
        // manager.
        if (SkeletonDI.getInstance().getAccountManager().isLogin()) {
            Map<String, Object> newParams = StatsHelper.newParams();
            newParams.put("bid", str);
            newParams.put("toBid", str2);
            newParams.put("type", str3);
            newParams.put("result", str4);
            newParams.put("reason", str5);
            // Sends one of two fixed strings, chosen by whether the IM client is connected at the
            // time of the call.
            newParams.put("isConnected", ImComponentHolder.getMessageService().isConnected() ? "是" : "否");
            StatsHelper.onEvent("IM消息发送失败", newParams);
        }
    }

    /**
     * Reads the user and hunter info objects without null checks, so both must be present when
     * called.
     */
    public static void reportActiveUser() {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("nickname", SkeletonDI.getInstance().getAccountManager().getUserInfo().nickname);
        newParams.put("gender", SkeletonDI.getInstance().getAccountManager().getUserInfo().gender);
        newParams.put("acceptStatus", SkeletonDI.getInstance().getUserState().getHunter().acceptStatus);
        newParams.put("createTime", SkeletonDI.getInstance().getAccountManager().getUserInfo().createTime);
        newParams.put("platform", 1);
        newParams.put("appPackage", "renvilin");
        newParams.put("appver", StatsHelper.getChannel());
        StatsHelper.onEvent("aplan_active", newParams);
    }

    /**
     * login_time is passed through unchanged, and the bid is read from the account manager at send
     * time.
     */
    public static void reportImLoginDuration(long j, int i, String str) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("aplan_plat", "android");
        newParams.put("aplan_eid", "aplan_im_login");
        newParams.put("login_result", Integer.valueOf(i));
        // errorReason is attached for any result other than 1; result 1 carries no reason key at
        // all.
        if (i != 1) {
            newParams.put("errorReason", str);
        }
        newParams.put("login_time", Long.valueOf(j));
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("appPackage", "renvilin");
        newParams.put("versionCode", StatsHelper.getChannel());
        StatsHelper.onEvent("IM登录耗时", newParams);
        // The log line is built after onEvent and shows the same map that was handed to it.
        Log.i("BingoStatisticsHelper", "reportIMLoginTime:" + SkeletonDI.getInstance().getJsonParser().toJson(newParams));
    }

    public static void reportImSend(long j, int i, String str, String str2, String str3) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("aplan_plat", "android");
        newParams.put("aplan_eid", "aplan_im_send");
        newParams.put("send_time", Long.valueOf(j));
        newParams.put("send_result", Integer.valueOf(i));
        // As with login, errorReason is added only when the result is not 1.
        if (i != 1) {
            newParams.put("errorReason", str3);
        }
        newParams.put("bid", str);
        newParams.put("toBid", str2);
        newParams.put("appPackage", "renvilin");
        newParams.put("versionCode", StatsHelper.getChannel());
        StatsHelper.onEvent("IM发送", newParams);
        Log.i("BingoStatisticsHelper", "reportIMSend:" + SkeletonDI.getInstance().getJsonParser().toJson(newParams));
    }

    /**
     * The receiver bid and sender bid both come from the caller; nothing is defaulted.
     */
    public static void reportImReceive(long j, String str, String str2) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("aplan_plat", "android");
        newParams.put("aplan_eid", "aplan_im_receive");
        newParams.put("receive_time", Long.valueOf(j));
        newParams.put("bid", str);
        newParams.put("sendBid", str2);
        newParams.put("appPackage", "renvilin");
        newParams.put("versionCode", StatsHelper.getChannel());
        StatsHelper.onEvent("IM接收", newParams);
        Log.i("BingoStatisticsHelper", "reportIMReceive:" + SkeletonDI.getInstance().getJsonParser().toJson(newParams));
    }

    /**
     * The log line is written after the event is sent and records only the click code.
     */
    public static void reportImSessionClick(String str, int i) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("tobid", str);
        newParams.put("click", Integer.valueOf(i));
        StatsHelper.onEvent("imSessionPage", newParams);
        Logger2.info("devuser", "BingoStatisticsHelper.reportIMStatic called report click " + i);
    }

    // topicId is only sent for click types 2 and 3, position only when positive
    private static Map<String, Object> buildGameCategoryParams(String str, int i, int i2, boolean z, String str2,
                                                              int i3) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", str);
        newParams.put("categoryId", Integer.valueOf(i));
        newParams.put("click", Integer.valueOf(i2));
        newParams.put("isHunter", Integer.valueOf(z ? 1 : 0));
        if (i2 == 2 || i2 == 3) {
            newParams.put("topicId", str2);
        }
        if (i3 > 0) {
            newParams.put("position", Integer.valueOf(i3));
        }
        newParams.put("eid", "130730000046");
        newParams.put("ename", "游记热门分类页上报事件");
        return newParams;
    }

    /**
     * Show uses click code 1 with an empty topicId. buildGameCategoryParams drops topicId for code
     * 1, so the key never appears.
     */
    public static void reportGameCategoryShow(int i, int i2) {
        Map<String, Object> params = buildGameCategoryParams(SkeletonDI.getInstance().getAccountManager().getBid(), i, 1, SkeletonDI.getInstance().getAccountManager().isHunter(), "", i2);
        // The serialized map is sent with every '{' and '}' removed, so {"bid":"1","click":1}
        // becomes "bid":"1","click":1. The removal covers the whole string, so a brace inside any
        // value, such as a topicId, is stripped too.
        String replace = SkeletonDI.getInstance().getJsonParser().toJson(params).replace("{", "").replace("}", "");
        ApMobileSDK.getInstance().lieyoucClickEvent(replace);
    }

    /**
     * Click code 2, so topicId is included.
     */
    public static void reportGameCategoryClick(int i, String str, int i2) {
        Map<String, Object> params = buildGameCategoryParams(SkeletonDI.getInstance().getAccountManager().getBid(), i, 2, SkeletonDI.getInstance().getAccountManager().isHunter(), str, i2);
        String replace = SkeletonDI.getInstance().getJsonParser().toJson(params).replace("{", "").replace("}", "");
        ApMobileSDK.getInstance().lieyoucClickEvent(replace);
    }

    /**
     * Click code 3, which also includes topicId.
     */
    public static void reportGameCategoryReveal(int i, String str, int i2) {
        Map<String, Object> params = buildGameCategoryParams(SkeletonDI.getInstance().getAccountManager().getBid(), i, 3, SkeletonDI.getInstance().getAccountManager().isHunter(), str, i2);
        String replace = SkeletonDI.getInstance().getJsonParser().toJson(params).replace("{", "").replace("}", "");
        ApMobileSDK.getInstance().lieyoucClickEvent(replace);
    }

    /**
     * Public and mutable. Only the two dynamic-module reporters read it; all other methods send
     * regardless.
     */
    public static boolean reportingDisabled = false;
}
