/*
 * Turns promotion lifecycle calls into analytics events sent through StatsReporter, all under one
 * event id. The entry methods from PromotionSpreadTracker (show, click, launch and labelled show)
 * each send an event at once, and may store a PromotionRecord in a shared static map keyed by
 * promotion id. The later reportClose, reportClick, reportEnd and reportCustom calls look that
 * record up by id and send a follow-up event from its stored name, page and users; they do nothing
 * when no record exists. All sending funnels into two map builders, sendPromotionStatsExtended and
 * sendPromotionStatsFull, which differ in the label fields, isPromotion and which pages carry the
 * blog id.
 */
package com.privetix.base.tools.statistics.promotion;

import com.privetix.skeleton.modules.dynamic.entity.RecommendUserEntity;
import com.privetix.skeleton.modules.dynamic.entity.SpreadUserEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.PromotionSpreadTracker;
import unnamed.SkeletonDI;
import unnamed.StatsReporter;
import unnamed.OrderStatsManager;

public class RenviLinPromotionStatsManager implements PromotionSpreadTracker {

    /**
     * Action codes sent in the click field; each entry and report method picks a fixed one, e.g.
     * reportClose always sends TYPE_LAUNCH (3).
     */
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_CLICK = 2;
    public static final int TYPE_LAUNCH = 3;
    public static final int TYPE_REPORT = 4;
    public static final int TYPE_CLOSE = 5;
    public static final int TYPE_DISMISS = 6;

    /**
     * Page codes sent as pagetype. Values 5 (PAGE_SEARCH) and 6 (PAGE_CHANNEL) are matched by
     * literal number in the map builders, so renumbering them changes which events carry blogId.
     */
    public static final int PAGE_HOME= 1;
    public static final int PAGE_FOLLOW = 2;
    public static final int PAGE_DISCOVER = 3;
    public static final int PAGE_PROFILE = 4;
    public static final int PAGE_SEARCH = 5;
    public static final int PAGE_CHANNEL = 6;
    public static final int PAGE_VIDEO = 7;
    /**
     * PAGE_TOPIC is 9 and PAGE_LIVE is 8, so declaration order does not follow numeric order.
     */
    public static final int PAGE_TOPIC = 9;
    public static final int PAGE_LIVE = 8;
    public static final int PAGE_RANK = 10;
    public static final int PAGE_GAME = 11;
    public static final int PAGE_EVENT = 12;
    public static final int PAGE_BANNER = 13;
    public static final int PAGE_POPUP = 14;
    /**
     * For this page the map builders send click as 1 whatever action was passed in.
     */
    public static final int PAGE_FEED_AD = 15;
    public static final int PAGE_SPLASH = 16;
    public static final int PAGE_TAB = 17;
    public static final int PAGE_SHARE = 18;
    public static final int PAGE_CHAT = 19;

    private static final RenviLinPromotionStatsManager INSTANCE = new RenviLinPromotionStatsManager();
    /**
     * Shared by all callers through the static field and keyed by promotion id; storing a second
     * record for the same id replaces the first. Entries are removed only by reportEnd.
     */
    private static final HashMap<String, PromotionRecord> promotionRecords = new HashMap<>();

    /**
     * The instance is created eagerly with the class, so this only returns it.
     */
    public static final synchronized RenviLinPromotionStatsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores a record for every page type, with actionType TYPE_CLICK, and sends a TYPE_CLICK
     * event with order id "0", isTalk 0 and isPromotion 0. Because the stored action is
     * TYPE_CLICK, a later reportClose for this id never opens the radio space page.
     */
    @Override
    public void showPromotion(String bid, String id,
                              String name, int pageType,
                              SpreadUserEntity spreadUser, RecommendUserEntity recommendUser) {
        PromotionRecord record = new PromotionRecord();
        record.promotionId = id;
        record.promotionName = name;
        record.actionType = TYPE_CLICK;
        record.pageType = pageType;
        record.spreadUser = spreadUser;
        record.recommendUser = recommendUser;
        promotionRecords.put(id, record);

        sendPromotionStats(bid, id, name,
                TYPE_CLICK, pageType, spreadUser, recommendUser, 0);
    }

    /**
     * Stores a record only for PAGE_POPUP, with actionType TYPE_SHOW. For other pages, follow-up
     * reports find a record only if another entry method stored one under this id. The event is
     * always sent as TYPE_SHOW.
     */
    @Override
    public void clickPromotion(String bid, String id,
                               String name, int pageType,
                               SpreadUserEntity spreadUser, RecommendUserEntity recommendUser) {
        if (pageType == PAGE_POPUP) {
            PromotionRecord record = new PromotionRecord();
            record.promotionId = id;
            record.promotionName = name;
            record.actionType = TYPE_SHOW;
            record.pageType = pageType;
            record.spreadUser = spreadUser;
            record.recommendUser = recommendUser;
            promotionRecords.put(id, record);
        }
        sendPromotionStats(bid, id, name,
                TYPE_SHOW, pageType, spreadUser, recommendUser, 0);
    }

    /**
     * Unlike the other entry methods, calls sendPromotionStatsExtended directly, with an empty
     * order id and isPromotion 1. A popup launch also stores a TYPE_SHOW record.
     */
    @Override
    public void launchPromotion(@NotNull String bid, @NotNull String id,
                                @NotNull String name, int pageType,
                                @Nullable SpreadUserEntity spreadUser,
                                @Nullable RecommendUserEntity recommendUser) {
        if (pageType == PAGE_POPUP) {
            PromotionRecord record = new PromotionRecord();
            record.promotionId = id;
            record.promotionName = name;
            record.actionType = TYPE_SHOW;
            record.pageType = pageType;
            record.spreadUser = spreadUser;
            record.recommendUser = recommendUser;
            promotionRecords.put(id, record);
        }
        sendPromotionStatsExtended(bid, id, name,
                TYPE_SHOW, pageType, spreadUser, recommendUser, "", 0,1);
    }

    /**
     * Goes through sendPromotionStatsWithId, so the event carries labelId and labelName but no
     * isPromotion field, and carries blogId only for pages 5 and 6. Popup pages store a TYPE_SHOW
     * record as in clickPromotion.
     */
    @Override
    public void showPromotionWithLabel(int labelId, String labelName,
                                       String bid, String id,
                                       String name, int pageType,
                                       SpreadUserEntity spreadUser,
                                       RecommendUserEntity recommendUser) {
        if (pageType == PAGE_POPUP) {
            PromotionRecord record = new PromotionRecord();
            record.promotionId = id;
            record.promotionName = name;
            record.actionType = TYPE_SHOW;
            record.pageType = pageType;
            record.spreadUser = spreadUser;
            record.recommendUser = recommendUser;
            promotionRecords.put(id, record);
        }
        sendPromotionStatsWithId(labelId, labelName,
                bid, id, name,
                TYPE_SHOW, pageType, spreadUser, recommendUser, 0);
    }

    /**
     * For a popup whose stored action is TYPE_SHOW (stored by clickPromotion, launchPromotion or
     * showPromotionWithLabel), first opens the radio space page through OrderStatsManager, then
     * sends TYPE_LAUNCH. The record stays in the map, and the blog id is sent as an empty string.
     */
    public void reportClose(String id) {
        PromotionRecord record = promotionRecords.get(id);
        if (record != null) {
            if (record.pageType == PAGE_POPUP &&
                    record.actionType == TYPE_SHOW) {
                OrderStatsManager.getInstance().openRadioSpacePage();
            }
            sendPromotionStats("", id, record.promotionName,
                    TYPE_LAUNCH, record.pageType, record.spreadUser, record.recommendUser, 0);
        }
    }

    /**
     * Sends TYPE_CLICK with isTalk 1, the only follow-up report that sets isTalk; the record is
     * kept.
     */
    public void reportClick(String id) {
        PromotionRecord record = promotionRecords.get(id);
        if (record != null) {
            sendPromotionStats("", id, record.promotionName,
                    TYPE_CLICK, record.pageType, record.spreadUser, record.recommendUser, 1);
        }
    }

    /**
     * Sends TYPE_CLOSE with the caller's order id and then removes the record. Later reports for
     * this id are ignored until an entry method stores it again.
     */
    public void reportEnd(String id, String orderId) {
        PromotionRecord record = promotionRecords.get(id);
        if (record != null) {
            sendPromotionStatsWithOrder("", id, record.promotionName,
                    TYPE_CLOSE, record.pageType, record.spreadUser, record.recommendUser, orderId, 0);
            promotionRecords.remove(id);
        }
    }

    /**
     * Like reportEnd, but sends TYPE_DISMISS and keeps the record, so it can be called repeatedly
     * for the same id.
     */
    public void reportCustom(String id, String orderId) {
        PromotionRecord record = promotionRecords.get(id);
        if (record != null) {
            sendPromotionStatsWithOrder("", id, record.promotionName,
                    TYPE_DISMISS, record.pageType, record.spreadUser, record.recommendUser, orderId, 0);
        }
    }


    /**
     * 统计推广事件，订单号为"0"
     *
     * @param hunterID      推广的id
     * @param category      名称
     * @param click         操作类型
     * @param pageType      页面类型
     * @param spreadUser    推广用户
     * @param recommendUser 推荐用户
     */
    public void sendPromotionStats(String bid, String hunterID, String category, int click, int pageType, SpreadUserEntity spreadUser, RecommendUserEntity recommendUser, int isTalk) {
        // Fixes the order id to "0" and goes through sendPromotionStatsWithOrder, which in turn
        // sets isPromotion to 0.
        sendPromotionStatsWithOrder(bid, hunterID, category, click, pageType, spreadUser, recommendUser, "0", isTalk);
    }

    /**
     * Builds the labelled variant of the event map, used only through sendPromotionStatsWithId: it
     * carries labelId and labelName and has no isPromotion key.
     */
    public void sendPromotionStatsFull(int labelId, String labelName,
                                       String bid,
                                       String hunterID, String category,
                                       int click, int pageType,
                                       SpreadUserEntity spreadUser,
                                       RecommendUserEntity recommendUser,
                                       String orderId, int isTalk) {

        Map<String, Object> valueMap = new HashMap<>();
        // The recommend user wins over the spread user: both present gives 2, only a spread user
        // gives 1, and neither gives 3.
        int type = 3;
        if (recommendUser != null) {
            type = 2;
        } else if (spreadUser != null) {
            type = 1;
        }
        valueMap.put("eid", "130730000021");
        valueMap.put("hunterID", hunterID);
        valueMap.put("labelId", labelId);
        valueMap.put("labelName", labelName);
        // The current user id is read at send time from SkeletonDI, so it reflects whoever is
        // logged in when the event is built.
        valueMap.put("userID", SkeletonDI.getInstance().getUserModule().getUserId());
        valueMap.put("type", type);
        valueMap.put("category", category);

        if (pageType == PAGE_FEED_AD) {
            valueMap.put("click", 1);
        } else {
            valueMap.put("click", click);
        }
        valueMap.put("pagetype", pageType);
        // Only search (5) and channel (6) pages carry blogId here; share and chat pages also carry
        // it in sendPromotionStatsExtended, but not in this labelled variant.
        if (pageType == 5 || pageType == 6) {
            valueMap.put("blogId", bid);
        }
        // With no spread user, both position and extensionid fall back to a boxed 0.
        valueMap.put("position", spreadUser == null ? Integer.valueOf(0) : spreadUser.spreadPosition);
        valueMap.put("extensionid", spreadUser == null ? Integer.valueOf(0) : spreadUser.spreadId);
        valueMap.put("orderid", orderId);
        valueMap.put("isTalk", isTalk);
        // The event name argument is empty; the eid entry in the map identifies the event.
        StatsReporter.reportEvent("", valueMap);
    }

    /**
     * Labelled counterpart of sendPromotionStats: fixes the order id to "0" before delegating.
     */
    public void sendPromotionStatsWithId(int labelId, String labelName,
                                         String bid,
                                         String hunterID, String category,
                                         int click, int pageType,
                                         SpreadUserEntity spreadUser,
                                         RecommendUserEntity recommendUser, int isTalk) {
        sendPromotionStatsFull(labelId, labelName, bid, hunterID,
                category, click, pageType, spreadUser, recommendUser, "0", isTalk);
    }

    /**
     * Fixes isPromotion to 0; only launchPromotion sends 1.
     */
    public void sendPromotionStatsWithOrder(String bid, String hunterID,
                                            String category, int click,
                                            int pageType, SpreadUserEntity spreadUser,
                                            RecommendUserEntity recommendUser,
                                            String orderId, int isTalk) {
        sendPromotionStatsExtended(bid, hunterID, category, click,
                pageType, spreadUser, recommendUser, orderId, isTalk, 0);
    }

    /**
     * Builds the unlabelled event map used by every path except showPromotionWithLabel. It applies
     * the same type and click rules as sendPromotionStatsFull and adds an isPromotion field.
     */
    public void sendPromotionStatsExtended(String bid, String hunterID,
                                            String category, int click,
                                            int pageType, SpreadUserEntity spreadUser,
                                            RecommendUserEntity recommendUser,
                                            String orderId, int isTalk, int isPromotion) {
        Map<String, Object> valueMap = new HashMap<>();
        int type = 3;
        if (recommendUser != null) {
            type = 2;
        } else if (spreadUser != null) {
            type = 1;
        }
        valueMap.put("eid", "130730000021");
        valueMap.put("hunterID", hunterID);
        valueMap.put("userID", SkeletonDI.getInstance().getUserModule().getUserId());
        valueMap.put("type", type);
        valueMap.put("category", category);

        if (pageType == PAGE_FEED_AD) {
            valueMap.put("click", 1);
        } else {
            valueMap.put("click", click);
        }
        valueMap.put("pagetype", pageType);
        // Pages 5, 6, PAGE_SHARE (18) and PAGE_CHAT (19) carry blogId. The follow-up report
        // methods pass an empty bid, so for these pages their events send blogId as an empty
        // string.
        if (pageType == 5 || pageType == 6 || pageType == PAGE_SHARE || pageType == PAGE_CHAT) {
            valueMap.put("blogId", bid);
        }
        valueMap.put("position", spreadUser == null ? Integer.valueOf(0) : spreadUser.spreadPosition);
        valueMap.put("extensionid", spreadUser == null ? Integer.valueOf(0) : spreadUser.spreadId);
        valueMap.put("orderid", orderId);
        valueMap.put("isTalk", isTalk);
        valueMap.put("isPromotion", isPromotion);
        StatsReporter.reportEvent("", valueMap);
    }

    public class ReportAction {
        public static final int ACTION_SHOW = 1;
        public static final int ACTION_TAP = 2;
        public static final int ACTION_SWIPE = 3;
    }

    /**
     * 新用户上报
     *
     * @param clickType 类型
     */
    public void reportNewUserClick(int clickType) {
        // Sends a separate event id with the current user id under the bid key and the caller's
        // clickType unchanged. Unlike the promotion events, it passes a non-empty event name to
        // StatsReporter.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("eid", "130730000052");
        paramsMap.put("bid", SkeletonDI.getInstance().getUserModule().getUserId());
        paramsMap.put("clickType", clickType);
        StatsReporter.reportEvent("新用户推送统计上报", paramsMap);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PromotionClickType {
    }

    /**
     * Snapshot of an entry call, kept in promotionRecords so that the later report methods, which
     * receive only the id, can resend the name, page and users. Among those methods, only
     * reportClose reads actionType.
     */
    class PromotionRecord {
        public String promotionId;
        public String promotionName;
        public int actionType;
        public int pageType;
        public String extraInfo;
        public SpreadUserEntity spreadUser;
        public RecommendUserEntity recommendUser;
    }
}
