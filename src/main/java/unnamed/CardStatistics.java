/*
 * Builds parameter maps for analytics events and sends each one through StatsHelper.onEvent under
 * a fixed event name. Every event carries user_id, which is the signed-in bid from the account
 * manager or "0" when that bid is empty; most methods take it from buildBaseParams, while the two
 * card methods build it inline. Blog type and recommend type codes from DynamicInfo are turned
 * into text labels by getCardType, getOriginalType and getCardAttribute. The search methods route
 * a DynamicEntity or DynamicInfo to trackSearchClick or trackSearchExposure, with module "3" and a
 * position string chosen from the recommend type.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;

import java.util.HashMap;
import java.util.Map;

public class CardStatistics {

    private static final String className = CardStatistics.class.getName();
    public static boolean enabled = false;

    public static void trackCardExposure(DynamicInfo dynamicInfo, BaseUserInfo userInfo) {
        // Null input or blog type 1000 or 1001 returns without sending any event.
        if (dynamicInfo == null || userInfo == null) {
            return;
        }
        if (dynamicInfo.getBlogType() == 1000 || dynamicInfo.getBlogType() == 1001) {
            return;
        }
        // An empty or null bid is replaced by "0" before it is also used for the ownership check
        // in getCardAttribute.
        String selfBid = SkeletonDI.getInstance().getAccountManager().getBid();
        if (TextUtils.isEmpty(selfBid)) {
            selfBid = "0";
        }

        Map<String, Object> params = new HashMap<>();

        params.put("user_id", selfBid);
        params.put("d_id", dynamicInfo.getDid());
        // Exposure sends three labels, card_attribute, card_type and original_type; the click
        // event below omits card_type.
        String cardAttribute = getCardAttribute(dynamicInfo, userInfo, selfBid);
        String cardType = getCardType(dynamicInfo);
        String originalType = getOriginalType(dynamicInfo);
        params.put("card_attribute", cardAttribute);
        params.put("card_type", cardType);
        params.put("original_type", originalType);
        StatsHelper.onEvent("首页_卡片_展现", params);
    }

    /**
     * Position arguments that are null or empty are left out of the map rather than sent blank.
     */
    public static void trackCardClick(DynamicInfo dynamicInfo, BaseUserInfo userInfo
            , String yPosition, String tjgzPosition, String gPosition) {
        if (dynamicInfo == null || userInfo == null) {
            return;
        }
        if (dynamicInfo.getBlogType() == 1000 || dynamicInfo.getBlogType() == 1001) {
            return;
        }

        String selfBid = SkeletonDI.getInstance().getAccountManager().getBid();
        if (TextUtils.isEmpty(selfBid)) {
            selfBid = "0";
        }
        Map<String, Object> params = new HashMap<>();

        params.put("user_id", selfBid);
        params.put("d_id", dynamicInfo.getDid());
        String cardAttribute = getCardAttribute(dynamicInfo, userInfo, selfBid);
        String originalType = getOriginalType(dynamicInfo);
        params.put("card_attribute", cardAttribute);
        params.put("original_type", originalType);
        // The same yPosition value goes under y_position for ordinary cards and under z_position
        // for repost types (11, 21, 31, 41, 51).
        if (!isRepostType(dynamicInfo)) {
            if (!TextUtils.isEmpty(yPosition)) {
                params.put("y_position", yPosition);
            }
        } else {
            if (!TextUtils.isEmpty(yPosition)) {
                params.put("z_position", yPosition);
            }
        }

        if (!TextUtils.isEmpty(tjgzPosition)) {
            params.put("tjgz_position", tjgzPosition);
        }

        if (!TextUtils.isEmpty(gPosition)) {
            params.put("g_position", gPosition);
        }

        StatsHelper.onEvent("首页_卡片_点击", params);
    }

    /**
     * Types 100 and 200 are tested first; 10 to 50 in steps of ten share one label, their +1
     * repost forms (11, 21, …, 51) share another, and every other code falls to the last label.
     */
    @NonNull
    private static String getCardType(DynamicInfo dynamicInfo) {
        String cardType;
        if (dynamicInfo.getBlogType() == 100) {
            cardType = "广告";
        } else if (dynamicInfo.getBlogType() == 200) {
            cardType = "用户";
        } else if (dynamicInfo.getBlogType() == 30 || dynamicInfo.getBlogType() == 10
                || dynamicInfo.getBlogType() == 20 || dynamicInfo.getBlogType() == 40
                || dynamicInfo.getBlogType() == 50) {
            cardType = "原创";
        } else if (dynamicInfo.getBlogType() == 21 || dynamicInfo.getBlogType() == 41
                || dynamicInfo.getBlogType() == 11 || dynamicInfo.getBlogType() == 31
                || dynamicInfo.getBlogType() == 51) {
            cardType = "转发";
        } else {
            cardType = "其他";
        }
        return cardType;
    }

    @NonNull
    private static String getOriginalType(DynamicInfo dynamicInfo) {
        String originalType;
        if (dynamicInfo.getBlogType() == 100) {
            originalType = "广告";
        } else if (dynamicInfo.getBlogType() == 200) {
            originalType = "推荐关注";
        } else if (dynamicInfo.getBlogType() == 10 || dynamicInfo.getBlogType() == 11) {
            originalType = "视频";
        } else if (dynamicInfo.getBlogType() == 20 || dynamicInfo.getBlogType() == 21) {
            originalType = "直播";
        } else if (dynamicInfo.getBlogType() == 30 || dynamicInfo.getBlogType() == 31) {
            originalType = "文字";
        } else if (dynamicInfo.getBlogType() == 40 || dynamicInfo.getBlogType() == 41) {
            originalType = "图片";
        } else if (dynamicInfo.getBlogType() == 50 || dynamicInfo.getBlogType() == 51) {
            originalType = "语音";
        } else {
            originalType = "其他";
        }
        return originalType;
    }

    @NonNull
    private static String getCardAttribute(DynamicInfo dynamicInfo, BaseUserInfo userInfo, String selfBid) {
        String cardAttribute;
        if (dynamicInfo.getBlogType() == 100) {
            cardAttribute = "广告";
        } else if (dynamicInfo.getBlogType() == 200) {
            cardAttribute = "用户";
        } else if (selfBid.equals(userInfo.bid)) { //自己的card
            cardAttribute = "我自己的";
        } else if (dynamicInfo.getRecommendType() == 1) {
            cardAttribute = "猜你喜欢";
        } else if (dynamicInfo.getRecommendType() == 2) {
            cardAttribute = "小编推荐";
        } else if (dynamicInfo.getRecommendType() == 3) {
            cardAttribute = "推广计划";
        } else if (dynamicInfo.getRecommendType() == 0) {
            cardAttribute = "我关注的";
        } else {
            cardAttribute = "其他";
        }
        return cardAttribute;
    }

    /**
     * 加载更多
     */
    public static void trackLoadMore(int paginationNum) {
        // The page number is stored as an Integer, not as a string.
        Map<String, Object> params = buildBaseParams();

        params.put("pagination", paginationNum);
        StatsHelper.onEvent("首页_底部加载", params);
    }

    /**
     * 推荐关注被点击
     *
     * @param TjUserId 被点击人的bid
     */
    public static void trackRecommendFollowClick(String TjUserId, String recommendType, String position) {
        // All three values are stored as given, including null.
        Map<String, Object> params = buildBaseParams();

        params.put("tj_user_id", TjUserId);
        params.put("recommend_type", recommendType);
        params.put("position", position);
        StatsHelper.onEvent("首页_推荐关注_点击", params);
    }

    /**
     * 动态sendTip被点击
     *
     * @param tipType   提示类型
     * @param tipNumber tip的序号
     */
    public static void trackTipClick(String tipType, int tipNumber) {
        Map<String, Object> params = buildBaseParams();

        // The keys are getTipNumber and getTipType exactly as written.
        params.put("getTipNumber", tipNumber);
        params.put("getTipType", tipType);
        StatsHelper.onEvent("首页_动态发送提示条_点击", params);
    }

    /**
     * 发送失败的卡片被点击
     *
     * @param blogType 卡片类型
     * @param neiRong  被点击内容
     * @param caoZhuo  被点击操作
     */
    public static void trackSendFailedCard(DynamicInfo blogType, String neiRong, String caoZhuo) {
        Map<String, Object> params = buildBaseParams();

        // The DynamicInfo's blog type is mapped through getOriginalType and sent as type; a null
        // argument throws there.
        params.put("type", getOriginalType(blogType));
        if (!TextUtils.isEmpty(caoZhuo)) {
            params.put("caozuo_position", caoZhuo);
        }
        if (!TextUtils.isEmpty(neiRong)) {
            params.put("neirong_position", neiRong);
        }
        StatsHelper.onEvent("个人空间_发送失败卡片_点击", params);
    }

    @NonNull
    private static Map<String, Object> buildBaseParams() {
        String selfBid = SkeletonDI.getInstance().getAccountManager().getBid();
        if (TextUtils.isEmpty(selfBid)) {
            selfBid = "0";
        }
        Map<String, Object> params = new HashMap<>();

        params.put("user_id", selfBid);
        return params;
    }

    /**
     * Same codes that getCardType labels as reposts; trackCardClick uses this to choose
     * z_position.
     */
    public static boolean isRepostType(DynamicInfo dynamicInfo) {
        return dynamicInfo.getBlogType() == 21 || dynamicInfo.getBlogType() == 11
                || dynamicInfo.getBlogType() == 31 || dynamicInfo.getBlogType() == 41
                || dynamicInfo.getBlogType() == 51;
    }

    public static void trackSearchClick(String adid, String videoid, String authorid
            , String modelNum, String positionNum) {
        Map<String, Object> params = buildBaseParams();

        params.put("appver", PackageUtils.getAppVersionName());
        // Unlike user_id, this reads the bid again without the "0" default, so it can be empty or
        // null.
        params.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        // userType is always 0 and platForm always "Android" for search events.
        params.put("userType", 0);
        params.put("platForm", "Android");
        params.put("adId", adid);
        params.put("videoId", videoid);
        params.put("authorId", authorid);
        params.put("modelNum", modelNum);
        params.put("positionNum", positionNum);
        StatsHelper.onEvent("搜索页_点击", params);
    }

    public static void trackSearchClickEntity(DynamicEntity entity, String modelNum, String positionNum) {
        // Only blog types 10 and 11 send the card info id as videoId ("0" when empty); other types
        // and authorId always send "0".
        if (entity.getBlog().getBlogType() == 10 || entity.getBlog().getBlogType() == 11) {
            trackSearchClick(
                    getAdIdOrDefault(entity.getBlog()),
                    entity.getCardInfo().getId().isEmpty() ? "0" : entity.getCardInfo().getId(),
                    "0",
                    modelNum,
                    positionNum);
        } else {
            trackSearchClick(
                    getAdIdOrDefault(entity.getBlog()),
                    "0",
                    "0",
                    modelNum,
                    positionNum);
        }
    }

    public static void trackSearchClickCard(DynamicInfo dynamicInfo, BaseUserInfo userInfo, BaseCardInfo cardInfo, String modelNum, String positionNum) {
        // Same rule as trackSearchClickEntity, but the blog and card info come as separate
        // arguments.
        if (dynamicInfo.getBlogType() == 10 || dynamicInfo.getBlogType() == 11) {
            trackSearchClick(
                    getAdIdOrDefault(dynamicInfo),
                    cardInfo.getId().isEmpty() ? "0" : cardInfo.getId(),
                    "0",
                    modelNum,
                    positionNum);
        } else {
            trackSearchClick(
                    getAdIdOrDefault(dynamicInfo),
                    "0",
                    "0",
                    modelNum,
                    positionNum);
        }
    }

    public static void trackRecommendPosition(DynamicInfo dynamicInfo, DynamicEntity entity) {
        // Reads the recommend type from dynamicInfo, not from entity; types 1, 3 and any unlisted
        // value, including 6, all send "3-12".
        switch (dynamicInfo.getRecommendType()) {
            case 1:
                CardStatistics.trackSearchClickEntity(entity, "3", "3-12");
                break;
            case 2:
                CardStatistics.trackSearchClickEntity(entity, "3", "3-11");
                break;
            case 3:
                CardStatistics.trackSearchClickEntity(entity, "3", "3-12");
                break;
            case 4:
                CardStatistics.trackSearchClickEntity(entity, "3", "3-8");
                break;
            case 5:
                CardStatistics.trackSearchClickEntity(entity, "3", "3-9");
                break;
            case 7:
                CardStatistics.trackSearchClickEntity(entity, "3", "3-7");
                break;
            default:
                CardStatistics.trackSearchClickEntity(entity, "3", "3-12");
                break;
        }
    }

    public static void trackSearchExposure(String adid, String videoid, String authorid
            , String modelNum, String positionNum) {
        Map<String, Object> params = buildBaseParams();

        params.put("appver", PackageUtils.getAppVersionName());
        params.put("userId", SkeletonDI.getInstance().getAccountManager().getBid());
        params.put("userType", 0);
        params.put("platForm", "Android");
        params.put("adId", adid);
        params.put("videoId", videoid);
        params.put("authorId", authorid);
        params.put("modelNum", modelNum);
        params.put("positionNum", positionNum);
        StatsHelper.onEvent("搜索页_曝光", params);
    }

    public static void trackSearchExposureEntity(DynamicEntity entity, String modelNum, String positionNum) {
        if (entity.getBlog().getBlogType() == 10 || entity.getBlog().getBlogType() == 11) {
            trackSearchExposure(
                    getAdIdOrDefault(entity.getBlog()),
                    entity.getCardInfo().getId().isEmpty() ? "0" : entity.getCardInfo().getId(),
                    "0",
                    modelNum,
                    positionNum);
        } else {
            trackSearchExposure(
                    getAdIdOrDefault(entity.getBlog()),
                    "0",
                    "0",
                    modelNum,
                    positionNum);
        }
    }

    public static void trackRecommendExposure(DynamicEntity entity) {
        // Here the recommend type comes from entity.getBlog(), and there is a case 6 that the
        // click mapping lacks.
        switch (entity.getBlog().getRecommendType()) {
            case 1:
                CardStatistics.trackSearchExposureEntity(entity, "3", "3-12");
                break;
            case 2:
                CardStatistics.trackSearchExposureEntity(entity, "3", "3-11");
                break;
            case 3:
                CardStatistics.trackSearchExposureEntity(entity, "3", "3-12");
                break;
            case 4:
                CardStatistics.trackSearchExposureEntity(entity, "3", "3-8");
                break;
            case 5:
                CardStatistics.trackSearchExposureEntity(entity, "3", "3-9");
                break;
            case 6:
                // Case 6 calls trackSearchExposure directly, so videoId is "0" even for blog types
                // 10 and 11.
                CardStatistics.trackSearchExposure(
                        getAdIdOrDefault(entity.getBlog()),
                        "0",
                        "0",
                        "3",
                        "3-10");
                break;
            case 7:
                CardStatistics.trackSearchExposureEntity(entity, "3", "3-7");
                break;
            default:
                CardStatistics.trackSearchExposureEntity(entity, "3", "3-12");
                break;
        }
    }

    private static String getAdIdOrDefault(DynamicInfo dynamicInfo) {
        // A null or empty ad id is sent as "0".
        return dynamicInfo.getAdId() == null || dynamicInfo.getAdId().isEmpty() ? "0" : dynamicInfo.getAdId();
    }
}
