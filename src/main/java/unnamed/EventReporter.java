/*
 * Turns UI, publishing, playback and IM occurrences into analytics events. Each public static
 * method starts from the map StatsHelper.newParams returns, adds its own keys, and passes the map
 * with an event name to StatsHelper.onEvent. The two profile reports use onEventWithCount instead,
 * and the three game-category methods serialize the map to JSON and hand it to ApMobileSDK.
 * Identity is either passed in by the caller or read from SkeletonDI's account manager at call
 * time, and several methods replace an empty or null id with "0". The only shared state is the
 * public reportingDisabled flag, which gates just the two dynamic-module reports.
 */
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
 * Every member is static and no call order is required between them. Methods that read the account
 * manager, JSON parser, user state or context reach them through SkeletonDI.getInstance() at call
 * time, so those must be available whenever such a method runs.
 */
public class EventReporter {
    /**
     * Sends the category event with click type 1 and only a bid. The four category methods share
     * the event name category_click and are told apart by the click value 1 to 4. A null or empty
     * bid becomes the string "0", so a call with "" is sent as bid "0".
     */
    public static void reportCategoryShow(String bid) {
        String bidOrZero;
        if (TextUtils.isEmpty(bid)) {
            bidOrZero = "0";
        } else {
            bidOrZero = bid;
        }
        // The map is built only after the bid is resolved, so the bid key never receives an empty
        // value here.
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", bidOrZero);
        newParams.put("click", 1);
        StatsHelper.onEvent("category_click", newParams);
    }

    /**
     * Click type 2 adds the caller's category. Only bid is defaulted; category is put exactly as
     * given.
     */
    public static void reportCategoryClick(String bid, String category) {
        if (TextUtils.isEmpty(bid)) {
            bid = "0";
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", bid);
        newParams.put("click", 2);
        newParams.put("category", category);
        StatsHelper.onEvent("category_click", newParams);
    }

    /**
     * Click type 3 sends the same keys as reportCategoryClick; only the click value separates an
     * action from a plain click inside the shared category_click event.
     */
    public static void reportCategoryAction(String bid, String category) {
        if (TextUtils.isEmpty(bid)) {
            bid = "0";
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", bid);
        newParams.put("click", 3);
        newParams.put("category", category);
        StatsHelper.onEvent("category_click", newParams);
    }

    /**
     * Click type 4 is the only category report that adds a filter key. bid "" or null becomes "0"
     * as in the other three.
     */
    public static void reportCategoryFilter(String bid, String category, String filter) {
        if (TextUtils.isEmpty(bid)) {
            bid = "0";
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", bid);
        newParams.put("click", 4);
        newParams.put("category", category);
        newParams.put("filter", filter);
        StatsHelper.onEvent("category_click", newParams);
    }

    /**
     * Red-dot show on the my page: a null or empty userId is sent as the string "0", and
     * positionNum is passed through unchanged. reportMyPageRedDotClick sends the same two keys
     * under a different event name.
     */
    public static void reportMyPageRedDotShow(String userId, String positionNum) {
        String userIdOrZero;
        if (TextUtils.isEmpty(userId)) {
            userIdOrZero = "0";
        } else {
            userIdOrZero = userId;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", userIdOrZero);
        newParams.put("positionNum", positionNum);
        StatsHelper.onEvent("\u6211\u7684\u9875_\u7ea2\u70b9\u5c55\u73b0", newParams);
    }

    /**
     * Click counterpart of reportMyPageRedDotShow, with the same userId fallback to "0".
     */
    public static void reportMyPageRedDotClick(String userId, String positionNum) {
        String userIdOrZero;
        if (TextUtils.isEmpty(userId)) {
            userIdOrZero = "0";
        } else {
            userIdOrZero = userId;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", userIdOrZero);
        newParams.put("positionNum", positionNum);
        StatsHelper.onEvent("\u6211\u7684\u9875_\u7ea2\u70b9\u70b9\u51fb", newParams);
    }

    /**
     * Only userId is defaulted to "0"; inPageUrl is put as given, so a null or empty url is not
     * replaced.
     */
    public static void reportMessageCenterPageView(String userId, String inPageUrl) {
        String userIdOrZero;
        if (TextUtils.isEmpty(userId)) {
            userIdOrZero = "0";
        } else {
            userIdOrZero = userId;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", userIdOrZero);
        newParams.put("inPageUrl", inPageUrl);
        StatsHelper.onEvent("\u6d88\u606f\u4e2d\u5fc3_\u9875\u9762PV", newParams);
    }

    /**
     * Unlike the my-page red-dot reports, positionNum is a fixed string here, so callers pass only
     * the user id. The show and click (reportMyFriendsRedDotClick) methods send that same fixed
     * position under two event names.
     */
    public static void reportMyFriendsRedDotShow(String userId) {
        String userIdOrZero;
        if (TextUtils.isEmpty(userId)) {
            userIdOrZero = "0";
        } else {
            userIdOrZero = userId;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", userIdOrZero);
        newParams.put("positionNum", "\u65b0\u7684\u62cd\u53cb");
        StatsHelper.onEvent("\u6211\u7684\u62cd\u53cb\u9875_\u7ea2\u70b9\u5c55\u73b0", newParams);
    }

    /**
     * Same keys and userId fallback as reportMyFriendsRedDotShow, reported under the click event
     * name.
     */
    public static void reportMyFriendsRedDotClick(String userId) {
        String userIdOrZero;
        if (TextUtils.isEmpty(userId)) {
            userIdOrZero = "0";
        } else {
            userIdOrZero = userId;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", userIdOrZero);
        newParams.put("positionNum", "\u65b0\u7684\u62cd\u53cb");
        StatsHelper.onEvent("我的拍友页_红点点击", newParams);
    }

    /**
     * Message-center red-dot show and click (reportMessageCenterRedDotClick) follow the my-page
     * pattern: userId falls back to "0" and positionNum is passed through.
     */
    public static void reportMessageCenterRedDotShow(String userId, String positionNum) {
        String userIdOrZero;
        if (TextUtils.isEmpty(userId)) {
            userIdOrZero = "0";
        } else {
            userIdOrZero = userId;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", userIdOrZero);
        newParams.put("positionNum", positionNum);
        StatsHelper.onEvent("\u6d88\u606f\u4e2d\u5fc3\u9875_\u7ea2\u70b9\u5c55\u73b0", newParams);
    }

    /**
     * Click counterpart of reportMessageCenterRedDotShow, differing only in the event name.
     */
    public static void reportMessageCenterRedDotClick(String userId, String positionNum) {
        String userIdOrZero;
        if (TextUtils.isEmpty(userId)) {
            userIdOrZero = "0";
        } else {
            userIdOrZero = userId;
        }
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", userIdOrZero);
        newParams.put("positionNum", positionNum);
        StatsHelper.onEvent("\u6d88\u606f\u4e2d\u5fc3\u9875_\u7ea2\u70b9\u70b9\u51fb", newParams);
    }

    /**
     * The caller chooses the event name. name goes under the single key "name".
     */
    public static void reportNamedEvent(String eventName, String name) {
        // No user id or default value is added here; the event carries only what
        // StatsHelper.newParams supplies plus the name key.
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("name", name);
        StatsHelper.onEvent(eventName, newParams);
    }

    /**
     * Sends the share event only when type is non-empty. type must not be null, because isEmpty is
     * called on it directly rather than through TextUtils. The user id comes from the account
     * manager, not the caller, and an empty or null bid is sent as "0".
     */
    public static void reportPlayShare(String type) {
        if (!type.isEmpty()) {
            String bid = SkeletonDI.getInstance().getAccountManager().getBid();
            Map<String, Object> newParams = StatsHelper.newParams();
            if (TextUtils.isEmpty(bid)) {
                bid = "0";
            }
            newParams.put("userId", bid);
            newParams.put("userId", bid);
            newParams.put("type", type);
            StatsHelper.onEvent("\u64ad\u653e\u9875_\u8f6c\u53d1", newParams);
        }
    }

    /**
     * Skipped entirely when msgId is null or empty, so a message click without an id produces no
     * event. The account bid is read only after that check, sent as userId, and defaults to "0".
     */
    public static void reportServiceMessageClick(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            String bid = SkeletonDI.getInstance().getAccountManager().getBid();
            Map<String, Object> newParams = StatsHelper.newParams();
            if (TextUtils.isEmpty(bid)) {
                bid = "0";
            }
            newParams.put("userId", bid);
            newParams.put("msgId", msgId);
            StatsHelper.onEvent("\u670d\u52a1\u53f7\u6d88\u606f\u70b9\u51fb", newParams);
        }
    }

    /**
     * Reports only when at least one count is non-zero: (0, 0) sends nothing, while (0, 3) sends
     * getWatch 0 and getClick 3. Negative counts also pass, because the test is inequality rather
     * than positivity.
     */
    public static void reportFullscreenOperation(int watchCount, int clickCount) {
        if (watchCount != 0 || clickCount != 0) {
            Map<String, Object> newParams = StatsHelper.newParams();
            newParams.put("getWatch", Integer.valueOf(watchCount));
            newParams.put("getClick", Integer.valueOf(clickCount));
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

    /**
     * Does nothing while reportingDisabled is true. An empty or null userId is sent as the Integer
     * 0 rather than the string "0", so userId in this event is either an Integer or a String.
     */
    public static void reportDynamicModuleShow(String userId, String type) {
        if (!reportingDisabled) {
            Map<String, Object> newParams = StatsHelper.newParams();
            newParams.put("userId", TextUtils.isEmpty(userId) ? Integer.valueOf(0) : userId);
            newParams.put("type", type);
            StatsHelper.onEvent("\u52a8\u6001\u9875_\u52a8\u6001\u6a21\u5757_\u52a8\u6001\u5c55\u73b0", newParams);
        }
    }

    /** An IM failure: who, with whom, the message type, what failed and the error. */
    public static void reportImError(String bid, String targetId, String type, String text, String error) {
        // All five values come from the caller and are sent without defaults, so an empty bid
        // stays empty here, unlike in the category reports.
        Map newParams = StatsHelper.newParams();
        newParams.put("bid", bid);
        newParams.put("targetId", targetId);
        newParams.put("type", type);
        newParams.put("text", text);
        newParams.put("error", error);
        StatsHelper.onEvent("im_error", newParams);
    }

    /**
     * Also gated by reportingDisabled. It calls the dynamic module's load() before building the
     * event, so while reporting is disabled that call is skipped as well.
     */
    public static void reportDynamicModuleClick(int userId, String type, String position) {
        if (!reportingDisabled) {
            SkeletonDI.getInstance().getDynamicModule().load();
            Map<String, Object> newParams = StatsHelper.newParams();
            newParams.put("userId", Integer.valueOf(userId == 0 ? 0 : userId));
            newParams.put("type", type);
            newParams.put("position", position);
            StatsHelper.onEvent("\u52a8\u6001\u9875_\u52a8\u6001\u6a21\u5757_\u52a8\u6001\u70b9\u51fb", newParams);
        }
    }

    /**
     * Sends the page-view event with only the keys StatsHelper.newParams supplies; no user id is
     * added.
     */
    public static void reportAppHomePageView() {
        StatsHelper.onEvent("APP_\u9996\u9875PV", StatsHelper.newParams());
    }

    public static void reportHomeUserPageView(int userId) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(userId == 0 ? 0 : userId));
        StatsHelper.onEvent("\u9996\u9875_\u9875\u9762PV", newParams);
    }

    /**
     * Unlike the int-based page-view reports, user_id is the caller's String here, and d_type and
     * original_type are boxed ints. Nothing is defaulted, so an empty userId is sent as empty.
     */
    public static void reportDynamicDetailPageView(String userId, String dynamicId, int dynamicType, int originalType) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", userId);
        newParams.put("d_id", dynamicId);
        newParams.put("d_type", Integer.valueOf(dynamicType));
        newParams.put("original_type", Integer.valueOf(originalType));
        StatsHelper.onEvent("\u52a8\u6001\u8be6\u60c5\u9875_\u9875\u9762PV", newParams);
    }

    /**
     * The video-play and forward page views (reportForwardPageView) send the same two keys,
     * user_id as an Integer and d_id, under different event names.
     */
    public static void reportVideoPlayPageView(int userId, String dynamicId) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(userId == 0 ? 0 : userId));
        newParams.put("d_id", dynamicId);
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u9875\u9762PV", newParams);
    }

    public static void reportForwardPageView(int userId, String dynamicId) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(userId == 0 ? 0 : userId));
        newParams.put("d_id", dynamicId);
        StatsHelper.onEvent("\u8f6c\u53d1\u9875_\u9875\u9762PV", newParams);
    }

    /**
     * Residence-time reports put the duration under residence_time2 as an Integer and start_time
     * as a Long. The values are sent in whatever units the caller measured; nothing is converted.
     */
    public static void reportHomeResidenceTime(int userId, long startTime, int residenceTime) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(userId == 0 ? 0 : userId));
        newParams.put("start_time", Long.valueOf(startTime));
        newParams.put("residence_time2", Integer.valueOf(residenceTime));
        StatsHelper.onEvent("\u9996\u9875_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    /**
     * Same timing keys as reportHomeResidenceTime, plus the dynamic's id, type and original type.
     * user_id is a boxed long here rather than an int.
     */
    public static void reportDynamicDetailResidenceTime(long userId, long startTime, int residenceTime, String dynamicId, int dynamicType,
                                                        int originalType) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", userId);
        newParams.put("start_time", Long.valueOf(startTime));
        newParams.put("residence_time2", Integer.valueOf(residenceTime));
        newParams.put("d_id", dynamicId);
        newParams.put("d_type", Integer.valueOf(dynamicType));
        newParams.put("original_type", Integer.valueOf(originalType));
        StatsHelper.onEvent("\u52a8\u6001\u8be6\u60c5\u9875_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    /**
     * All eleven keys are put on every call, whichever button the click concerns, each with the
     * caller's value as given. original_type is a String here, while reportDynamicDetailPageView
     * sends it as an int.
     */
    public static void reportDynamicDetailClick(String userId, String dynamicId, String relation, String originalType, int clickNum,
                                                String dingPosition, String yPosition, String zPosition, String xPosition, String pPosition, String bottomPosition) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", userId);
        newParams.put("d_id", dynamicId);
        newParams.put("relation", relation);
        newParams.put("original_type", originalType);
        newParams.put("click_num", Integer.valueOf(clickNum));
        newParams.put("ding_position", dingPosition);
        newParams.put("y_position", yPosition);
        newParams.put("z_position", zPosition);
        newParams.put("x_position", xPosition);
        newParams.put("p_position", pPosition);
        newParams.put("bottom_position", bottomPosition);
        StatsHelper.onEvent("\u52a8\u6001\u8be6\u60c5\u9875_\u70b9\u51fb", newParams);
    }

    /**
     * Video-play and forward residence reports (reportForwardResidenceTime) differ only in event
     * name. Both send user_id as Integer, start_time as Long, residence_time2 as Integer, and
     * d_id.
     */
    public static void reportVideoPlayResidenceTime(int userId, long startTime, int residenceTime, String dynamicId) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(userId == 0 ? 0 : userId));
        newParams.put("start_time", Long.valueOf(startTime));
        newParams.put("residence_time2", Integer.valueOf(residenceTime));
        newParams.put("d_id", dynamicId);
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    public static void reportForwardResidenceTime(int userId, long startTime, int residenceTime, String dynamicId) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", Integer.valueOf(userId == 0 ? 0 : userId));
        newParams.put("start_time", Long.valueOf(startTime));
        newParams.put("residence_time2", Integer.valueOf(residenceTime));
        newParams.put("d_id", dynamicId);
        StatsHelper.onEvent("\u8f6c\u53d1\u9875_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    /**
     * The account bid is sent exactly as returned, without the "0" fallback other reports apply.
     * platForm is the fixed string Android, and adId, modelNum and positionNum are boxed ints.
     */
    public static void reportAppLaunchGuide(int modelNum, int positionNum, String gameName, String authorId, int adId) {
        Map<String, Object> newParams = StatsHelper.newParams();
        String bid = SkeletonDI.getInstance().getAccountManager().getBid();
        newParams.put("platForm", "Android");
        newParams.put("userId", bid);
        newParams.put("adId ", adId);
        newParams.put("gameName", gameName);
        newParams.put("authorId", authorId);
        newParams.put("modelNum", Integer.valueOf(modelNum));
        newParams.put("positionNum", Integer.valueOf(positionNum));
        StatsHelper.onEvent("APP_启动与新手引导", newParams);
    }

    /**
     * Collects the account's nickname and gender and, when getRegisterInfo() is not null, ten
     * registration and last-login fields; with no register info only bid, nickname and gender are
     * sent. The event name given to onEventWithCount is the bid itself, so each profile is
     * reported under the user's own id.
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
        StatsHelper.onEventWithCount(SkeletonDI.getInstance().getAccountManager().getBid(), newParams);
    }

    /**
     * Stamps the event with the fixed source Android, the account bid, the IP address from
     * NetworkManager, and a device id from DeviceUtil.getDeviceId3 using the SkeletonDI context.
     * The IP address is read twice: once for the error-level log under tag TAG and once for the
     * stored value.
     */
    public static void reportVoicePlayCount(String dynamicId) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("source", "Android");
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", dynamicId);
        Log.e("TAG", NetworkManager.getInstance().getIpAddress());
        newParams.put("ip", NetworkManager.getInstance().getIpAddress());
        newParams.put("device_num", DeviceUtil.getDeviceId3(SkeletonDI.getInstance().getContext()));
        StatsHelper.onEvent("\u8bed\u97f3\u64ad\u653e\u6b21\u6570", newParams);
    }

    /**
     * Each of the three non-fullscreen click reports puts its own position key (ding_position,
     * main_position or second_position), then delegates to sendNonFullscreenClick. That helper
     * adds the shared keys and sends one common event name.
     */
    public static void reportNonFullscreenDingClick(String dynamicId, boolean relation, int clickNum, String dingPosition) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("ding_position", dingPosition);
        sendNonFullscreenClick(newParams, dynamicId, relation, clickNum);
    }

    public static void reportNonFullscreenMainClick(String dynamicId, boolean relation, int clickNum, String mainPosition) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("main_position", mainPosition);
        sendNonFullscreenClick(newParams, dynamicId, relation, clickNum);
    }

    public static void reportNonFullscreenSecondClick(String dynamicId, boolean relation, int clickNum, String secondPosition) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("second_position", secondPosition);
        sendNonFullscreenClick(newParams, dynamicId, relation, clickNum);
    }

    /**
     * Works on the map the caller built from StatsHelper.newParams. It adds user_id from the
     * account manager, d_id, relation as a Boolean and click_num, so the caller's position key
     * travels in the same event.
     */
    private static void sendNonFullscreenClick(Map<String, Object> map, String dynamicId, boolean relation, int clickNum) {
        map.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        map.put("d_id", dynamicId);
        map.put("relation", Boolean.valueOf(relation));
        map.put("click_num", Integer.valueOf(clickNum));
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u975e\u5168\u5c4f_\u70b9\u51fb", map);
    }

    /**
     * Fullscreen counterpart of the non-fullscreen clicks: a single method with a generic position
     * key plus screen_state, rather than a separate key per button.
     */
    public static void reportFullscreenClick(String dynamicId, boolean relation, int clickNum, String screenState, String position) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", dynamicId);
        newParams.put("relation", Boolean.valueOf(relation));
        newParams.put("screen_state", screenState);
        newParams.put("click_num", Integer.valueOf(clickNum));
        newParams.put("position", position);
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u5168\u5c4f_\u70b9\u51fb", newParams);
    }

    /**
     * Gesture events carry only the account bid, the dynamic id and the caller's gesture string.
     * reportImagePlayGesture is the image-play equivalent, sent under its own event name.
     */
    public static void reportNonFullscreenGesture(String dynamicId, String gesture) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", dynamicId);
        newParams.put("gesture", gesture);
        StatsHelper.onEvent("\u89c6\u9891\u64ad\u653e\u9875_\u975e\u5168\u5c4f_\u624b\u52bf", newParams);
    }

    /**
     * Ding and bottom clicks on the image-play page (reportImagePlayBottomClick) share one event
     * name. They are told apart only by which key is present, ding_position or bottom_position.
     */
    public static void reportImagePlayDingClick(String dynamicId, String dingPosition) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", dynamicId);
        newParams.put("ding_position", dingPosition);
        StatsHelper.onEvent("\u56fe\u7247\u64ad\u653e\u9875_\u70b9\u51fb", newParams);
    }

    public static void reportImagePlayBottomClick(String dynamicId, String bottomPosition) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", dynamicId);
        newParams.put("bottom_position", bottomPosition);
        StatsHelper.onEvent("\u56fe\u7247\u64ad\u653e\u9875_\u70b9\u51fb", newParams);
    }

    public static void reportImagePlayGesture(String dynamicId, String gesture) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("d_id", dynamicId);
        newParams.put("gesture", gesture);
        StatsHelper.onEvent("\u56fe\u7247\u64ad\u653e\u9875_\u624b\u52bf", newParams);
    }

    /**
     * The image publishing flow reports clicks on each step (all images, camera, camera end,
     * preview, edit) as user_id plus the caller's getClickLocation, under a step-specific event
     * name. The video flow identifies the user under bid instead.
     */
    public static void reportPublishImageAllPageClick(String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u6240\u6709\u56fe\u7247\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportPublishImageCameraClick(String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u62cd\u7167\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportPublishImageCameraEndClick(String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u62cd\u7167\u7ed3\u675f\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportPublishImagePreviewClick(String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u9009\u62e9\u56fe\u7247\u5168\u5c4f\u9884\u89c8\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * All five counts arrive as Strings and are sent unparsed, whereas reportPublishVideoSend and
     * reportPublishVoiceSend take numeric counts.
     */
    public static void reportPublishImageSend(String wordCount, String pictureCount, String gifPictureCount, String chainingCount, String expressionCount) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getNumberOfWords", wordCount);
        newParams.put("getNumberOfPictures", pictureCount);
        newParams.put("getNumberOfGIFPictures", gifPictureCount);
        newParams.put("getNumberOfChaining", chainingCount);
        newParams.put("getNumberOfExpression", expressionCount);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u56fe\u7247\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb\u53d1\u9001", newParams);
    }

    public static void reportPublishImageEditClick(String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u56fe\u7247_\u56fe\u7247\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * Sends the account bid, userType from getUserType, the fixed platForm Android and the
     * caller's three ids. modelNum and positionNum are both derived from the packed index.
     */
    public static void reportRecommendClick(String adId, String videoId, String authorId, int index) {
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("userType", Integer.valueOf(getUserType()));
        newParams.put("platForm", "Android");
        newParams.put("adId", adId);
        newParams.put("videoId", videoId);
        newParams.put("authorId", authorId);
        // The index packs module and slot as module*100 + slot: index = 305 gives modelNum 3 and
        // positionNum "3-5". A slot of 100 or more carries into the module digit. Negative input
        // truncates toward zero, so -305 gives -3 and "-3--5".
        newParams.put("modelNum", Integer.valueOf(index / 100));
        newParams.put("positionNum", (index / 100) + "-" + (index % 100));
        StatsHelper.onEvent("推荐页_点击", newParams);
    }

    public static void reportRecommendExposure(String adId, String videoId, String authorId, int index) {
        Map newParams = StatsHelper.newParams();
        newParams.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("userType", Integer.valueOf(getUserType()));
        newParams.put("platForm", "Android");
        newParams.put("adId", adId);
        newParams.put("videoId", videoId);
        newParams.put("authorId", authorId);
        newParams.put("modelNum", Integer.valueOf(index / 100));
        // Uses the same packing as reportRecommendClick: index = 1207 gives modelNum 12 and
        // positionNum "12-7".
        newParams.put("positionNum", (index / 100) + "-" + (index % 100));
        StatsHelper.onEvent("推荐页_曝光", newParams);
    }

    /**
     * Always returns 0, so the userType key in the recommend and search reports is 0 on every
     * call.
     */
    private static int getUserType() {
        return 0;
    }

    /**
     * The search reports take modelNum and positionNum as ready-made Strings instead of deriving
     * them from a packed index, and they add the app version name from PackageUtils as appver.
     */
    public static void reportSearchClick(String adId, String videoId, String authorId, String modelNum, String positionNum) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("appver", PackageUtils.getAppVersionName());
        newParams.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("userType", Integer.valueOf(getUserType()));
        newParams.put("platForm", "Android");
        newParams.put("adId", adId);
        newParams.put("videoId", videoId);
        newParams.put("authorId", authorId);
        newParams.put("modelNum", modelNum);
        newParams.put("positionNum", positionNum);
        StatsHelper.onEvent("搜索页_点击", newParams);
    }

    public static void reportSearchExposure(String adId, String videoId, String authorId, String modelNum, String positionNum) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("appver", PackageUtils.getAppVersionName());
        newParams.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("userType", Integer.valueOf(getUserType()));
        newParams.put("platForm", "Android");
        newParams.put("adId", adId);
        newParams.put("videoId", videoId);
        newParams.put("authorId", authorId);
        newParams.put("modelNum", modelNum);
        newParams.put("positionNum", positionNum);
        StatsHelper.onEvent("搜索页_曝光", newParams);
    }

    /**
     * Video publishing reports identify the user under the key bid, not the user_id used by the
     * image and voice flows.
     */
    public static void reportPublishVideoAllPageClick(String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u6240\u6709\u89c6\u9891\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * length and size are sent as Longs in whatever units the caller supplies.
     */
    public static void reportPublishVideoSelected(long length, long size) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getLength", Long.valueOf(length));
        newParams.put("getSize", Long.valueOf(size));
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u6240\u6709\u89c6\u9891\u9875\u9762_\u70b9\u51fb\u89c6\u9891", newParams);
    }

    public static void reportPublishVideoPreviewClick(long length, String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getLength", Long.valueOf(length));
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u89c6\u9891\u9884\u89c8\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * Counts are numeric here. videoClass goes under the key getClass, and cover is sent as an
     * Integer.
     */
    public static void reportPublishVideoSend(int wordCount, long length, long size, int chainingCount, int expressionCount, String videoClass, int cover) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getNumberOfWords", Integer.valueOf(wordCount));
        newParams.put("getLength", Long.valueOf(length));
        newParams.put("getSize", Long.valueOf(size));
        newParams.put("getNumberOfChaining", Integer.valueOf(chainingCount));
        newParams.put("getNumberOfExpression", Integer.valueOf(expressionCount));
        newParams.put("getClass", videoClass);
        newParams.put("getCover", Integer.valueOf(cover));
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u89c6\u9891\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb\u53d1\u9001", newParams);
    }

    public static void reportPublishVideoEditClick(String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u89c6\u9891_\u89c6\u9891\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * Start time and residence time arrive as Strings and go under residence_time, not the
     * residence_time2 key the numeric timing reports use.
     */
    public static void reportWorkbenchResidenceTime(String startTime, String residenceTime) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("start_time", startTime);
        newParams.put("residence_time", residenceTime);
        StatsHelper.onEvent("\u5de5\u4f5c\u53f0_\u9875\u9762\u505c\u7559\u65f6\u95f4", newParams);
    }

    /**
     * The publish-entry, system-entry and activity clicks each send the account bid as user_id
     * plus one or two caller values under their own event name. Only the activity click adds a
     * numeric getLocation.
     */
    public static void reportPublishEntryClick(String issueType) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getIssueType", issueType);
        StatsHelper.onEvent("\u53d1\u5e03\u9875\u9762_\u53d1\u5e03\u5165\u53e3_\u70b9\u51fb", newParams);
    }

    public static void reportPublishSystemEntryClick(String systemType) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getSystemType", systemType);
        StatsHelper.onEvent("\u53d1\u5e03\u9875\u9762_\u4f53\u7cfb\u5165\u53e3_\u70b9\u51fb", newParams);
    }

    public static void reportPublishActivityClick(String activityName, int location) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getActivityName", activityName);
        newParams.put("getLocation", Integer.valueOf(location));
        StatsHelper.onEvent("\u53d1\u5e03\u9875\u9762_\u6d3b\u52a8_\u70b9\u51fb", newParams);
    }

    public static void reportPublishVoiceNotStartedClick(String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u8bed\u97f3_\u672a\u5f00\u59cb\u5f55\u97f3\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * speech is sent as a Long under getSpeech, the same key reportPublishVoiceSend uses.
     */
    public static void reportPublishVoiceAuditionClick(long speech, String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getSpeech", Long.valueOf(speech));
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u8bed\u97f3_\u5f55\u97f3\u8bd5\u542c\u9875\u9762_\u70b9\u51fb", newParams);
    }

    public static void reportPublishVoiceSend(int wordCount, long speech, int chainingCount, int expressionCount) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getNumberOfWords", Integer.valueOf(wordCount));
        newParams.put("getSpeech", Long.valueOf(speech));
        newParams.put("getNumberOfChaining", Integer.valueOf(chainingCount));
        newParams.put("getNumberOfExpression", Integer.valueOf(expressionCount));
        StatsHelper.onEvent("\u53d1\u5e03\u8bed\u97f3_\u8bed\u97f3\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb\u53d1\u9001", newParams);
    }

    public static void reportPublishVoiceEditClick(String clickLocation) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("user_id", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("getClickLocation", clickLocation);
        StatsHelper.onEvent("\u53d1\u5e03\u8bed\u97f3_\u8bed\u97f3\u6587\u5b57\u7f16\u8f91\u9875\u9762_\u70b9\u51fb", newParams);
    }

    /**
     * Runs only for a logged-in account. baseHunterInfoEntity is dereferenced inside that branch,
     * so it must be non-null then. versionCode carries StatsHelper.getChannel(), and
     * registerPlatform is the fixed string android.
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
            // category and serviceType are added only when the entity's category list is non-null
            // and non-empty; otherwise the event is sent without them.
            if (!(baseHunterInfoEntity.hunterCategoryList == null || baseHunterInfoEntity.hunterCategoryList
                    .isEmpty())) {
                ArrayList categoryNames = new ArrayList();
                ArrayList serviceTypes = new ArrayList();
                // Every category contributes its name, even one with no services. Each service
                // contributes "categoryName-serviceType", using the service's own categoryName.
                // Example: one category A with services (A, 2) and (A, 5) yields categoryNames [A]
                // and serviceTypes [A-2, A-5].
                for (HunterCategoryServiceConfigEntity hunterCategoryServiceConfigEntity : baseHunterInfoEntity.hunterCategoryList) {
                    categoryNames.add(hunterCategoryServiceConfigEntity.hunterCategory.categoryName);
                    if (!(hunterCategoryServiceConfigEntity.hunterServiceList == null || hunterCategoryServiceConfigEntity.hunterServiceList
                            .isEmpty())) {
                        for (HunterServiceEntity hunterServiceEntity : hunterCategoryServiceConfigEntity.hunterServiceList) {
                            serviceTypes.add(hunterServiceEntity.categoryName + "-" + hunterServiceEntity.serviceType);
                        }
                    }
                }
                // Both lists are sent as JSON strings produced by the SkeletonDI parser, not as
                // list values.
                newParams.put("category", SkeletonDI.getInstance().getJsonParser().toJson(categoryNames));
                newParams.put("serviceType", SkeletonDI.getInstance().getJsonParser().toJson(serviceTypes));
            }
            // As in reportUserProfile, the bid itself is the event name passed to
            // onEventWithCount.
            StatsHelper.onEventWithCount(SkeletonDI.getInstance().getAccountManager().getBid(), newParams);
        }
    }

    /**
     * Sends nothing when no account is logged in. The ids are the caller's, not read from the
     * account manager. isConnected becomes one of two fixed strings, depending on the message
     * service's connection state at report time.
     */
    public static void reportImSendFailure(String bid, String toBid, String type, String result, String reason) {
        if (SkeletonDI.getInstance().getAccountManager().isLogin()) {
            Map<String, Object> newParams = StatsHelper.newParams();
            newParams.put("bid", bid);
            newParams.put("toBid", toBid);
            newParams.put("type", type);
            newParams.put("result", result);
            newParams.put("reason", reason);
            newParams.put("isConnected", ImComponentHolder.getMessageService().isConnected() ? "是" : "否");
            StatsHelper.onEvent("IM消息发送失败", newParams);
        }
    }

    /**
     * Reads the hunter acceptStatus from SkeletonDI's user state alongside the account fields.
     * platform is the Integer 1, and appver carries StatsHelper.getChannel().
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
     * errorReason is included only when loginResult is not 1, so 1 is the success value. (1200, 0,
     * "x") sends errorReason x, while (1200, 1, "x") drops it.
     */
    public static void reportImLoginDuration(long loginTime, int loginResult, String errorReason) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("aplan_plat", "android");
        newParams.put("aplan_eid", "aplan_im_login");
        newParams.put("login_result", Integer.valueOf(loginResult));
        if (loginResult != 1) {
            newParams.put("errorReason", errorReason);
        }
        newParams.put("login_time", Long.valueOf(loginTime));
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("appPackage", "renvilin");
        newParams.put("versionCode", StatsHelper.getChannel());
        StatsHelper.onEvent("IM登录耗时", newParams);
        // After sending, the complete map, including whatever StatsHelper.newParams put in it, is
        // logged as JSON at info level.
        Log.i("BingoStatisticsHelper", "reportIMLoginTime:" + SkeletonDI.getInstance().getJsonParser().toJson(newParams));
    }

    /**
     * Same success rule as reportImLoginDuration: errorReason is added only when sendResult is not
     * 1. Sender and recipient bids come from the caller, not the account manager.
     */
    public static void reportImSend(long sendTime, int sendResult, String bid, String toBid, String errorReason) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("aplan_plat", "android");
        newParams.put("aplan_eid", "aplan_im_send");
        newParams.put("send_time", Long.valueOf(sendTime));
        newParams.put("send_result", Integer.valueOf(sendResult));
        if (sendResult != 1) {
            newParams.put("errorReason", errorReason);
        }
        newParams.put("bid", bid);
        newParams.put("toBid", toBid);
        newParams.put("appPackage", "renvilin");
        newParams.put("versionCode", StatsHelper.getChannel());
        StatsHelper.onEvent("IM发送", newParams);
        Log.i("BingoStatisticsHelper", "reportIMSend:" + SkeletonDI.getInstance().getJsonParser().toJson(newParams));
    }

    /**
     * A receipt has no result code, so there is no errorReason. The map is logged as JSON after
     * sending, like the other IM timing reports.
     */
    public static void reportImReceive(long receiveTime, String bid, String sendBid) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("aplan_plat", "android");
        newParams.put("aplan_eid", "aplan_im_receive");
        newParams.put("receive_time", Long.valueOf(receiveTime));
        newParams.put("bid", bid);
        newParams.put("sendBid", sendBid);
        newParams.put("appPackage", "renvilin");
        newParams.put("versionCode", StatsHelper.getChannel());
        StatsHelper.onEvent("IM接收", newParams);
        Log.i("BingoStatisticsHelper", "reportIMReceive:" + SkeletonDI.getInstance().getJsonParser().toJson(newParams));
    }

    /**
     * The recipient key is lower-case tobid here, unlike toBid in the IM failure report. The click
     * value is logged through Logger2 after the event is sent.
     */
    public static void reportImSessionClick(String toBid, int click) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", SkeletonDI.getInstance().getAccountManager().getBid());
        newParams.put("tobid", toBid);
        newParams.put("click", Integer.valueOf(click));
        StatsHelper.onEvent("imSessionPage", newParams);
        Logger2.info("devuser", "BingoStatisticsHelper.reportIMStatic called report click " + click);
    }

    // topicId is only sent for click types 2 and 3, position only when positive
    private static Map<String, Object> buildGameCategoryParams(String bid, int categoryId, int click, boolean isHunter, String topicId,
                                                              int position) {
        Map<String, Object> newParams = StatsHelper.newParams();
        newParams.put("bid", bid);
        newParams.put("categoryId", Integer.valueOf(categoryId));
        newParams.put("click", Integer.valueOf(click));
        newParams.put("isHunter", Integer.valueOf(isHunter ? 1 : 0));
        if (click == 2 || click == 3) {
            newParams.put("topicId", topicId);
        }
        if (position > 0) {
            newParams.put("position", Integer.valueOf(position));
        }
        // Every game-category map also carries this fixed eid and ename, which travel inside the
        // string handed to ApMobileSDK.
        newParams.put("eid", "130730000046");
        newParams.put("ename", "游记热门分类页上报事件");
        return newParams;
    }

    /**
     * Uses click 1 and an empty topicId, so no topicId key is sent; a position of 0 or less is
     * omitted too. The map is turned into JSON and every { and } is removed, including any inside
     * values, before the remaining text goes to lieyoucClickEvent.
     */
    public static void reportGameCategoryShow(int categoryId, int position) {
        Map<String, Object> params = buildGameCategoryParams(SkeletonDI.getInstance().getAccountManager().getBid(), categoryId, 1, SkeletonDI.getInstance().getAccountManager().isHunter(), "", position);
        String replace = SkeletonDI.getInstance().getJsonParser().toJson(params).replace("{", "").replace("}", "");
        ApMobileSDK.getInstance().lieyoucClickEvent(replace);
    }

    /**
     * Click 2, so topicId is included. Otherwise the same as reportGameCategoryShow, including the
     * brace stripping.
     */
    public static void reportGameCategoryClick(int categoryId, String topicId, int position) {
        Map<String, Object> params = buildGameCategoryParams(SkeletonDI.getInstance().getAccountManager().getBid(), categoryId, 2, SkeletonDI.getInstance().getAccountManager().isHunter(), topicId, position);
        String replace = SkeletonDI.getInstance().getJsonParser().toJson(params).replace("{", "").replace("}", "");
        ApMobileSDK.getInstance().lieyoucClickEvent(replace);
    }

    /**
     * Click 3, the other click type that carries topicId; position is still dropped when it is 0
     * or less.
     */
    public static void reportGameCategoryReveal(int categoryId, String topicId, int position) {
        Map<String, Object> params = buildGameCategoryParams(SkeletonDI.getInstance().getAccountManager().getBid(), categoryId, 3, SkeletonDI.getInstance().getAccountManager().isHunter(), topicId, position);
        String replace = SkeletonDI.getInstance().getJsonParser().toJson(params).replace("{", "").replace("}", "");
        ApMobileSDK.getInstance().lieyoucClickEvent(replace);
    }

    /**
     * Read only by reportDynamicModuleShow and reportDynamicModuleClick. Setting it to true
     * silences those two reports and nothing else.
     */
    public static boolean reportingDisabled = false;
}
