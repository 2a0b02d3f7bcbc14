/*
 * Collects analytics events for an order flow through an eagerly created singleton that remembers
 * the current page code, an optional category and three layers of parameters. Navigation methods
 * clear layers and set the page code. Tracking methods then stack user identity, baseParams,
 * extraParams and orderParams in that order, add event fields and send the map through
 * reportEvent. Some steps also send a promotion report whose source label comes from the page code
 * and category. Order data from submit time in orderInfo and the IM session's accessUser carry
 * into later lifecycle events, so calls are expected in flow order.
 */
package unnamed;

import android.util.Log;

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager;
import com.privetix.skeleton.modules.order.entity.OrderEntity;

import java.util.HashMap;
import java.util.Map;

public class OrderStatsManager {

    private static final String TAG = "RenviLinOrderStatsManager";

    /**
     * Created when the class loads; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static OrderStatsManager INSTANCE = new OrderStatsManager();

    /**
     * -1 means not yet known, and buildBaseParams then asks the account manager for both the
     * hunter flag and the bid; otherwise the value stored by setUserInfo is kept.
     */
    private int hunterFlag = -1;
    private String bid;

    /**
     * Response time and talk counts stored by setOrderTimes and read only by trackOrderSubmitted,
     * which divides acceptTime by 1000, so it is taken as milliseconds.
     */
    private long acceptTime;
    private int talks;
    private int responseTalks;

    /**
     * Prefix of most event names and key of the promotion source lookup; starts as the home page
     * code until a navigation method replaces it.
     */
    private String pageCode = StatsConstants.HOME_PAGE;
    /**
     * Changed only through setCategory (trackVideoClick or clearCategory); the clear methods never
     * touch it, so a category chosen on one page still shapes event names after navigating
     * elsewhere.
     */
    private String category;

    /**
     * Page-level parameters, emptied only by clearAllParams.
     */
    private Map<String, Object> baseParams = new HashMap<>();

    /**
     * Action-level parameters, emptied by clearAllParams and clearExtraParams.
     */
    private Map<String, Object> extraParams = new HashMap<>();

    /**
     * Order-session parameters; every clear method empties it.
     */
    private Map<String, Object> orderParams = new HashMap<>();

    /**
     * Page restored by refreshOnMainActivity; only the follow and hot page methods update it.
     */
    private String lastPage = StatsConstants.HOT_PAGE;

    /**
     * Set by the two quick-order button methods and attached to later trackCategoryButton reports.
     */
    private String position = "底部button";

    /**
     * Reported by enterIm; exitIm sets it back to 1, so a value from setInitiative lasts only
     * until the next IM exit.
     */
    private int initiative = 1;

    private OrderStatsManager() {
    }

    public static OrderStatsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes over from the lazy lookup in buildBaseParams; passing -1 or an empty bid makes the
     * next build fetch both again from the account manager.
     */
    public void setUserInfo(String bid, int type) {
        Log.i(TAG, "bid -->" + bid + " type --> " + type);
        this.bid = bid;
        hunterFlag = type;
    }

    private void setPageCode(String code) {
        pageCode = code;
    }

    private void setCategory(String category) {
        this.category = category;
    }

    /**
     * The clear methods cascade: clearAllParams empties all three layers, clearExtraParams empties
     * extra and order, and clearOrderParams empties only order.
     */
    private void clearAllParams() {
        clearExtraParams();
        baseParams.clear();
    }

    private void clearExtraParams() {
        clearOrderParams();
        extraParams.clear();
    }

    private void clearOrderParams() {
        orderParams.clear();
    }

    public void openFollowPage() {
        clearAllParams();
        setPageCode(StatsConstants.FOLLOW_PAGE);
        lastPage = StatsConstants.FOLLOW_PAGE;
    }

    public void openHotPage() {
        clearAllParams();
        setPageCode(StatsConstants.HOT_PAGE);
        lastPage = StatsConstants.HOT_PAGE;
    }

    /**
     * Restores lastPage only when the top activity's class name ends with MainActivity; on any
     * other screen, state and page code are left as they are.
     */
    public void refreshOnMainActivity() {
        if (SkeletonDI.getInstance().getActivityStack().getTopActivity().getClass().getName().endsWith("MainActivity")) {
            clearAllParams();
            setPageCode(lastPage);
        }
    }

    /**
     * The game name stays in baseParams, so later reports built from that layer, such as
     * trackThemeServiceClick, carry it.
     */
    public void openThemeService(String gameName) {
        clearAllParams();
        setPageCode(StatsConstants.THEME_PAGE);
        baseParams.put("game", gameName);
    }

    /**
     * Both button methods switch to the quick-order page code and record in position where the tap
     * came from.
     */
    public void clickCategoryButton() {
        clearAllParams();
        setPageCode(StatsConstants.QUICK_ORDER_PAGE);
        buildBaseParams().put("position", "品类button");
        position = "品类button";
    }

    public void clickBottomButton() {
        clearAllParams();
        setPageCode(StatsConstants.QUICK_ORDER_PAGE);
        buildBaseParams().put("position", "底部button");
        position = "底部button";
    }

    public void openHomePage() {
        clearAllParams();
        setPageCode(StatsConstants.HOME_PAGE);
    }

    public void openVideoPage() {
        clearAllParams();
        setPageCode(StatsConstants.VIDEO_PAGE);
    }

    public void openBdPage() {
        clearAllParams();
        setPageCode(StatsConstants.BD_PAGE);
    }

    public void openFocusPage() {
        clearAllParams();
        setPageCode(StatsConstants.FOCUS_PAGE);
    }

    public void openCategoryPage() {
        clearAllParams();
        setPageCode(StatsConstants.CATEGORY_PAGE);
    }

    public void openApSpacePage() {
        clearAllParams();
        setPageCode(StatsConstants.AP_SPACE_PAGE);
    }

    public void openApVideoPage() {
        clearAllParams();
        setPageCode(StatsConstants.AP_VIDEO_PAGE);
    }

    public void openRadioPage() {
        clearAllParams();
        setPageCode(StatsConstants.RADIO_PAGE);
    }

    public void openRadioSpacePage() {
        clearAllParams();
        setPageCode(StatsConstants.RADIO_SPACE_PAGE);
    }

    /**
     * Unlike the plain open methods, the two tag clicks also send an event at once, with the
     * identity fields and the baseParams the clear has just emptied.
     */
    public void clickMyTag() {
        clearAllParams();
        setPageCode(StatsConstants.MINE_PAGE);
        Map<String, Object> params = buildBaseParams();
        params.putAll(baseParams);
        reportEvent("我的tag点击", params);
    }

    /**
     * Does not clear or change the page, so it reports with whatever baseParams the current page
     * left.
     */
    public void trackOrderDetail(String orderId) {
        Map<String, Object> params = buildBaseParams();
        params.putAll(baseParams);
        params.put("orderId", orderId);
        reportEvent("wd_订单详情", params);
    }

    public void openSearchPage() {
        clearAllParams();
        setPageCode(StatsConstants.SEARCH_PAGE);
    }

    /** A private chat started from the voice room's user card. */
    public void onPrivateChat() {
        Map<String, Object> params = buildBaseParams();
        params.putAll(baseParams);
        reportEvent("私聊", params);
    }

    public void clickMessageTag() {
        clearAllParams();
        setPageCode(StatsConstants.MESSAGE_PAGE);
        Map<String, Object> params = buildBaseParams();
        params.putAll(baseParams);
        reportEvent("消息tag点击", params);
    }

    public void openMessagePage() {
        clearAllParams();
        setPageCode(StatsConstants.MESSAGE_PAGE);
    }

    /**
     * Switches to the category page and sends the chosen category as gameType; the category field
     * itself is left unchanged.
     */
    public void trackCategoryClick(String category) {
        openCategoryPage();
        clearExtraParams();
        extraParams.put("gameType", category);
        Map<String, Object> params = buildBaseParams();
        params.putAll(baseParams);
        params.putAll(extraParams);
        reportEvent("品类", params);
    }

    /**
     * Replaces the action layer with the service id and the passed bid as accessUser, keeping the
     * page's baseParams, such as the game set by openThemeService.
     */
    public void trackThemeServiceClick(String id, String bid) {
        clearExtraParams();
        extraParams.put("serviceId", id);
        extraParams.put("accessUser", bid);
        Map<String, Object> params = buildBaseParams();
        params.putAll(baseParams);
        params.putAll(extraParams);
        reportEvent("主题服务点击", params);
    }

    /**
     * Built from the identity fields and the action layer only, so baseParams are left out;
     * position comes from the last quick-order button tapped.
     */
    public void trackCategoryButton(String game) {
        clearExtraParams();
        extraParams.put("buttonType", game);
        extraParams.put("position", position);
        Map<String, Object> params = buildBaseParams();
        params.putAll(extraParams);
        reportEvent("kd_品类", params);
    }

    /**
     * Order details captured by trackSubmitOrder and reused by trackPaySuccess, trackOrderRejected
     * and trackOrderAcceptedWaiting, and by buildOrderParams on the quick-order page.
     */
    private Map<String, Object> orderInfo = new HashMap<>();

    /**
     * Adds orderConsuming to extraParams without clearing it, so that value rides along in later
     * extra-layer builds until a clear. orderInfo is replaced on each call, and price is divided
     * by 100 with integer division, so 2550 becomes 25.
     */
    public void trackSubmitOrder(long duration, String serviceName, int price, int count, String attr) {
        extraParams.put("orderConsuming", duration);
        Map<String, Object> params = buildExtraParams();
        orderInfo.clear();
        orderInfo.put("serviceArea", serviceName);
        orderInfo.put("price", price / 100);
        orderInfo.put("games", count);
        orderInfo.put("game", attr);
        params.putAll(orderInfo);
        reportEvent("kd_提交订单", params);
        // Runs after reportEvent because reportPromotionEvent writes ename, eid and source into
        // the same map; in the other order those keys would also go into the ordinary event.
        reportPromotionEvent("提交订单", "130730000023", params, pageCode, category);
    }

    /**
     * Depends on trackSubmitOrder having filled orderInfo; without it only the layered parameters
     * are sent.
     */
    public void trackPaySuccess() {
        Map<String, Object> params = buildExtraParams();
        params.putAll(orderInfo);
        reportEvent("kd_支付成功", params);
        reportPromotionEvent("支付成功", "130730000024", params, pageCode, category);
    }

    public void trackOrderRejected(String failType) {
        Map<String, Object> params = buildExtraParams();
        params.putAll(orderInfo);
        params.put("failType", failType);
        reportEvent("kd_接单失败", params);
    }

    /**
     * Sets the category to the video value, which buildEventName, trackEvaluation and the
     * promotion source then use until clearCategory. The key is the page code plus the video
     * suffix, so the hot page gives rm_视频. authorId is added only when it is not null.
     */
    public void trackVideoClick(String vid, String authorBid) {
        clearExtraParams();
        setCategory("视频");
        extraParams.put("videoId", vid);
        if (authorBid != null) {
            extraParams.put("authorId", authorBid);
        }
        String key = pageCode + "_视频";
        Map<String, Object> params = buildBaseParams();
        params.putAll(baseParams);
        params.putAll(extraParams);
        reportEvent(key, params);
    }

    /**
     * Resets category to an empty string, which reportPromotionEvent treats like no category, and
     * drops the action and order layers.
     */
    public void clearCategory() {
        clearExtraParams();
        setCategory("");
    }

    // 搜索内容上报
    public void reportSearchContent(String key) {
        // Built apart from the cached layers: the hunter flag and bid are read fresh from the
        // account manager, and the event goes through StatsReporter rather than reportEvent.
        EventParams params = new EventParams("130730000037", "搜索内容上报")
                .withParam("content", key)
                .withParam("isHunter", SkeletonDI.getInstance().getAccountManager().isHunter() ? 1 : 0)
                .withParam("userBid", SkeletonDI.getInstance().getAccountManager().getBid());

        Log.d("mytag", "搜索上报:" + SkeletonDI.getInstance().getJsonParser().toJson(params));

        StatsReporter.reportEvent("", params);
    }

    /**
     * Sends the reorder event at once with only the identity fields, since baseParams was just
     * cleared.
     */
    public void openReorderPage() {
        clearAllParams();
        setPageCode(StatsConstants.REORDER_PAGE);
        reportEvent("再来一单", buildBaseParams());
    }

    public void setInitiative(int initiative) {
        this.initiative = initiative;
    }

    /**
     * Starts an IM session: accessUser goes into orderParams and stays there for exitIm and later
     * full-layer events until an order clear. The promotion manager's reportClose runs before the
     * promotion event, and aplan_group and initiative are added per call.
     */
    public void enterIm(String bid) {
        clearOrderParams();
        orderParams.put("accessUser", bid);
        Map<String, Object> params = buildFullParams();
        params.put("aplan_group", "IM");
        params.put("initiative", initiative);
        reportEvent(buildEventName(StatsConstants.ENTER_IM_EVENT), params);
        RenviLinPromotionStatsManager.getInstance().reportClose(bid);
        reportPromotionEvent("进入IM", "130730000022", params, pageCode, category);
    }

    /**
     * Resets initiative first. The report still carries the accessUser left by enterIm, since
     * orderParams is not cleared here.
     */
    public void exitIm(long respondTime, int talks, int responseTalks, boolean hasCalled) {
        initiative = 1;
        String key = buildEventName(StatsConstants.EXIT_IM_EVENT);
        Map<String, Object> params = buildFullParams();
        // respondTime arrives in milliseconds: 45300 becomes 45 seconds, and roundToTwenty turns
        // that into 60.
        params.put("respondTime", roundToTwenty(respondTime / 1000));//响应时长
        params.put("talks", talks);//发言人数
        params.put("responsetalks", responseTalks);//获得回应人数
        params.put("isResponse", responseTalks > 0 ? 1 : 0); //是否应答
        params.put("isSendMsg", hasCalled ? 1 : 0);//是否互发消息
        reportEvent(key, params);
    }

    /**
     * Stores values that trackOrderSubmitted reports later; if it is not called before the submit
     * event, the previous values or the initial zeros are sent.
     */
    public void setOrderTimes(long acceptTime, int talks, int responseTalks) {
        this.acceptTime = acceptTime;
        this.talks = talks;
        this.responseTalks = responseTalks;
    }

    /**
     * The explicit buttonType, price and games put after buildOrderParams override the current
     * order's values. payMoney is price times games, so 30 and 2 give 60.
     */
    public void trackOrderSubmitted(long duration, String buttonType, int price, int games) {
        String key = buildEventName(StatsConstants.SUBMIT_ORDER_EVENT);
        Map<String, Object> params = buildFullParams();
        params.putAll(buildOrderParams());
        params.put("respondTime", roundToTwenty(acceptTime / 1000)); // 响应时长
        params.put("talks", talks); // 发言人数
        params.put("responsetalks", responseTalks); // 获得回应人数
        params.put("orderConsuming", roundToTwenty(duration / 1000)); // 下单消耗时长
        params.put("buttonType", buttonType);
        params.put("price", price);
        params.put("games", games);
        params.put("payMoney", price * games);
        reportEvent(key, params);
        reportPromotionEvent("提交订单", "130730000023", params, pageCode, category);
    }

    /**
     * When a current order exists, the promotion manager's reportEnd receives its service bid and
     * order id before the ordinary and promotion events are sent.
     */
    public void trackOrderPublished(long respondTime, int talks, int responseTalks) {
        Log.i(TAG, "publishOrderSuccess -> respondTime : " + respondTime
                + " talks : " + talks + " responsetalks : " + responseTalks);
        String key = buildEventName(StatsConstants.ACCEPT_WAIT_SERVICE_EVENT);
        Map<String, Object> params = buildFullParams();
        params.putAll(buildOrderParams());
        params.put("respondTime", roundToTwenty(respondTime / 1000)); // 响应时长
        params.put("talks", talks); // 发言人数
        params.put("responsetalks", responseTalks); // 获得回应人数


        OrderEntity orderEntity = SkeletonDI.getInstance().orderMod().currentOrder();
        if (orderEntity != null) {
            RenviLinPromotionStatsManager.getInstance().reportEnd(orderEntity.getServiceBid(), orderEntity.getOrderId());
        }

        reportEvent(key, params);
        reportPromotionEvent("支付成功", "130730000024", params, pageCode, category);
    }

    /**
     * orderTakeTime is the seconds since payTime, so payTime is taken here as milliseconds: a
     * payment 90000 ms ago gives 90. orderInfo is added after buildOrderParams, so its keys, such
     * as price, override the order's values.
     */
    public void trackOrderAcceptedWaiting(long payTime, int gender) {
        Map<String, Object> params = buildFullParams();
        params.putAll(buildOrderParams());
        params.putAll(orderInfo);
        params.put("orderTakeTime", (System.currentTimeMillis() - payTime) / 1000);
        params.put("gender", gender);
        reportEvent("kd_接单成功_待服务", params);
    }

    public void trackServiceEntryFailed(String reason, long respondTime, int talks, int responseTalks) {
        Log.i(TAG, "进入服务失败 -> respondTime : " + respondTime + " talks : " + talks + " responsetalks : " + responseTalks);
        String key = buildEventName(StatsConstants.ACCEPT_WAIT_FAIL_EVENT);
        Map<String, Object> params = buildFullParams();
        params.putAll(buildOrderParams());
        params.put("failType", reason);
        params.put("respondTime", roundToTwenty(respondTime / 1000)); // 响应时长
        params.put("talks", talks); // 发言人数
        params.put("responsetalks", responseTalks); // 获得回应人数
        reportEvent(key, params);
    }

    /**
     * takeTime subtracts the order's pay time from the current time in seconds, so that pay time
     * is taken here as seconds; the key is left out when there is no current order.
     */
    public void trackOrderServiceStart(long respondTime, int talks, int responseTalks) {
        Log.i(TAG, "订单开始服务 -> respondTime : " + respondTime + " talks : " + talks + " responsetalks : " + responseTalks);
        String key = buildEventName(StatsConstants.ACCEPT_IN_SERVICE_EVENT);
        Map<String, Object> params = buildFullParams();
        params.putAll(buildOrderParams());
        OrderEntity orderEntity = SkeletonDI.getInstance().orderMod().currentOrder();
        if (orderEntity != null) {
            params.put("takeTime", System.currentTimeMillis() / 1000 - orderEntity.getPayTime());
        }
        params.put("respondTime", roundToTwenty(respondTime / 1000)); // 响应时长
        params.put("talks", talks); // 发言人数
        params.put("responsetalks", responseTalks); // 获得回应人数
        reportEvent(key, params);
    }

    /**
     * takeTime is the seconds since service start; it is omitted when there is no current order.
     */
    public void trackOrderEndedEarly(String reason, long respondTime, int talks, int responseTalks) {
        Log.i(TAG, "订单提前结束 -> respondTime : " + respondTime + " talks : " + talks + " responsetalks : " + responseTalks);
        String key = buildEventName(StatsConstants.IN_SERVICE_FAIL_EVENT);
        Map<String, Object> params = buildFullParams();
        params.putAll(buildOrderParams());
        OrderEntity orderEntity = SkeletonDI.getInstance().orderMod().currentOrder();
        if (orderEntity != null) {
            params.put("takeTime", System.currentTimeMillis() / 1000 - orderEntity.getServiceStartTime());
        }
        params.put("failType", reason);
        params.put("respondTime", roundToTwenty(respondTime / 1000)); // 响应时长
        params.put("talks", talks); // 发言人数
        params.put("responsetalks", responseTalks); // 获得回应人数
        reportEvent(key, params);
    }

    /**
     * Both takeTime and serviceTime are the current order's service end minus its service start.
     */
    public void trackOrderServiceEnd(long respondTime, int talks, int responseTalks) {
        Log.i(TAG, "订单服务结束 -> respondTime : " + respondTime + " talks : " + talks + " responsetalks : " + responseTalks);
        String key = buildEventName(StatsConstants.SERVICE_END_EVENT);
        Map<String, Object> params = buildFullParams();
        params.putAll(buildOrderParams());
        OrderEntity orderEntity = SkeletonDI.getInstance().orderMod().currentOrder();
        if (orderEntity != null) {
            long takeTime = orderEntity.getServiceEndTime() - orderEntity.getServiceStartTime();
            long serviceTime = orderEntity.getServiceEndTime() - orderEntity.getServiceStartTime();
            params.put("takeTime", takeTime);
            params.put("serviceTime", serviceTime);
        }
        params.put("respondTime", roundToTwenty(respondTime / 1000)); // 响应时长
        params.put("talks", talks); // 发言人数
        params.put("responsetalks", responseTalks); // 获得回应人数
        reportEvent(key, params);
    }

    /**
     * Unlike buildEventName, only the video category goes into the key; any other category gives
     * pageCode_服务评价. takeTime is the seconds since service end, and serviceTime is the length of
     * the service.
     */
    public void trackEvaluation(int order, String evaluation) {
        String key = pageCode + "_" + StatsConstants.EVALUATE_SUFFIX;
        if (category != null && category.equals(StatsConstants.VIDEO_CATEGORY)) {
            key = pageCode + "_" + category + "_" + StatsConstants.EVALUATE_SUFFIX;
        }
        Map<String, Object> params = buildFullParams();
        params.putAll(buildOrderParams());
        OrderEntity orderEntity = SkeletonDI.getInstance().orderMod().currentOrder();
        if (orderEntity != null) {
            long takeTime = System.currentTimeMillis() / 1000 - orderEntity.getServiceEndTime();
            long serviceTime = orderEntity.getServiceEndTime() - orderEntity.getServiceStartTime();
            params.put("takeTime", takeTime);
            params.put("serviceTime", serviceTime);
        }
        params.put("evaluateLevel", order);
        params.put("evaluateTag", evaluation);
        reportEvent(key, params);
    }

    /**
     * takeTime counts from the latest milestone that is set: seconds since service end (with
     * serviceTime as end minus start), else since service start, else since payment, else 0. A
     * zero time is read as a milestone not yet reached. With no current order only complainType is
     * added.
     */
    public void trackComplaint(String reason) {
        String key = buildEventName(StatsConstants.COMPLAINT_EVENT);
        Map<String, Object> params = buildFullParams();
        params.putAll(buildOrderParams());
        OrderEntity orderEntity = SkeletonDI.getInstance().orderMod().currentOrder();
        if (orderEntity != null) {
            String status = orderEntity.getOrderStatus();
            long takeTime = 0;
            long serviceTime = 0;
            if (orderEntity.getServiceEndTime() != 0) {
                takeTime = System.currentTimeMillis() / 1000 - orderEntity.getServiceEndTime();
                serviceTime = orderEntity.getServiceEndTime() - orderEntity.getServiceStartTime();
            } else {
                if (orderEntity.getServiceStartTime() != 0) {
                    takeTime = System.currentTimeMillis() / 1000 - orderEntity.getServiceStartTime();
                } else {
                    if (orderEntity.getPayTime() != 0) {
                        takeTime = System.currentTimeMillis() / 1000 - orderEntity.getPayTime();
                    }
                }
            }
            params.put("takeTime", takeTime);
            params.put("serviceTime", serviceTime);
            params.put("orderStatus", status);
        }
        params.put("complainType", reason);
        reportEvent(key, params);
    }

    // 上报统计事件
    private void reportEvent(String eventID, Map<String, Object> params) {
        Log.i(TAG, "eventName -> " + eventID);
        Log.i(TAG, "params -> " + SkeletonDI.getInstance().getJsonConverter().toJson(params));
        // Every ordinary event passes through here; the map is logged as JSON before StatsHelper
        // receives it under the given event name.
        StatsHelper.onEvent(eventID, params);
    }

    // 上报带来源信息的统计事件
    private void reportPromotionEvent(String eName, String eid, Map<String, Object> params, String pageCode, String category) {
        // A null map sends nothing. The source label is the page's display name, then a dash and
        // the category when one is set: the quick-order page with the video category gives 快单-视频.
        // Page codes without a case, such as video or bd, add no name, so the label can be just
        // -category or empty.
        if (params != null) {

            //source
            String source = "";
            if (pageCode == null || pageCode.equals("")) {

            } else {
                switch (pageCode) {
                    case StatsConstants.HOME_PAGE:
                        source += "首页";
                        break;
                    case StatsConstants.QUICK_ORDER_PAGE:
                        source += "快单";
                        break;
                    case StatsConstants.CATEGORY_PAGE:
                        source += "品类";
                        break;
                    case StatsConstants.HOT_PAGE:
                        source += "热门";
                        break;
                    case StatsConstants.FOLLOW_PAGE:
                        source += "关注";
                        break;
                    case StatsConstants.SEARCH_PAGE:
                        source += "搜索";
                        break;
                    case StatsConstants.THEME_PAGE:
                        source += "主题服务";
                        break;
                    case StatsConstants.FOCUS_PAGE:
                        source += "首页焦点图";
                        break;
                    case StatsConstants.RADIO_PAGE:
                        source += "电台";
                        break;
                    case StatsConstants.RADIO_SPACE_PAGE:
                        source += "电台_空间的情况";
                        break;
                    case StatsConstants.REORDER_PAGE:
                        source += "再来一单";
                        break;
                    case StatsConstants.MINE_PAGE:
                        source += "我的";
                        break;
                    case StatsConstants.MESSAGE_PAGE:
                        source += "消息";
                        break;

                }
            }

            if (category == null || category.equals("")) {

            } else {
                source += "-";
                source += category;
            }

            Log.e("vivid", "reportStatsEvent ->   ename:" + eName + "  eid:" + eid + "  source:" + source);
            // These keys are written into the caller's map, which is why callers send their
            // ordinary event first.
            params.put("ename", eName);
            params.put("eid", eid);
            params.put("source", source);
            StatsReporter.reportEvent("", params);
        }


    }

    /**
     * Rebuilt on each call from the current order. orderInfo is included only on the quick-order
     * page, and only after trackSubmitOrder has filled it.
     */
    private Map<String, Object> buildOrderParams() {
        OrderEntity orderEntity = SkeletonDI.getInstance().orderMod().currentOrder();
        Map<String, Object> params = new HashMap<>();
        if (pageCode.equals(StatsConstants.QUICK_ORDER_PAGE) && !orderInfo.isEmpty()) {
            params.putAll(orderInfo);
        }
        if (orderEntity != null) {
            params.put("orderId", orderEntity.getOrderId());
            //能正确获取serviceTypeFormat的参数才显示
            if (orderEntity.getServiceTypeFormat() == null || orderEntity.getServiceTypeFormat().equals("")) {
                String serviceType = orderEntity.getServiceType();
                // With no formatted type the raw service type is used, and one type name is
                // swapped for a different label.
                if (serviceType != null && serviceType.equals("大神带飞")) {
                    serviceType = "游戏辅导";
                }
                params.put("buttonType", serviceType);
            } else {
                params.put("buttonType", orderEntity.getServiceTypeFormat());
            }
            // Money values are divided by 100. The unit price is parsed as an int, so "1999" gives
            // 19 after integer division, and a string that is not an integer throws
            // NumberFormatException.
            params.put("payMoney", orderEntity.getPayMoney() / 100);
            params.put("price", Integer.parseInt(orderEntity.getUnitPrice()) / 100);
            params.put("games", orderEntity.getNumber());
        }

        return params;
    }

    /**
     * Page codes used as event-name prefixes and as switch keys in reportPromotionEvent, which
     * needs them to be compile-time constants; the last group are event-name suffixes passed to
     * buildEventName.
     */
    class StatsConstants {
        static final String FOLLOW_PAGE = "gz";
        static final String HOT_PAGE = "rm";
        static final String QUICK_ORDER_PAGE = "kd";
        static final String CATEGORY_PAGE = "pl";
        static final String HOME_PAGE = "sy";
        static final String VIDEO_PAGE = "vi";
        static final String BD_PAGE = "bd";
        static final String MINE_PAGE = "wd";
        static final String SEARCH_PAGE = "ss";
        static final String MESSAGE_PAGE = "xx";
        static final String REORDER_PAGE = "zl";
        static final String THEME_PAGE = "zt";
        static final String FOCUS_PAGE = "jdt";
        static final String AP_SPACE_PAGE = "ap_空间";
        static final String AP_VIDEO_PAGE = "ap_视频";
        static final String RADIO_PAGE = "yydt";
        static final String RADIO_SPACE_PAGE = "yykj";
        static final String VIDEO_CATEGORY = "视频";

        static final String ENTER_IM_EVENT = "进入IM";
        static final String EXIT_IM_EVENT = "退出IM";
        static final String SUBMIT_ORDER_EVENT = "提交订单";
        static final String ACCEPT_WAIT_SERVICE_EVENT = "接单成功_待服务";
        static final String ACCEPT_IN_SERVICE_EVENT = "接单成功_服务中";
        static final String SERVICE_END_EVENT = "接单成功_服务结束";
        static final String ACCEPT_WAIT_FAIL_EVENT = "接单成功待服务失败";
        static final String IN_SERVICE_FAIL_EVENT = "接单成功服务中失败";
        static final String COMPLAINT_EVENT = "接单成功_服务结束_投诉";
        static final String EVALUATE_SUFFIX = "服务评价";
    }

    /**
     * Fills isHunter and bid. When the flag is -1 or the bid is empty it first fetches both from
     * the account manager and stores them in the fields for later calls.
     */
    private Map<String, Object> buildBaseParams() {
        Map<String, Object> result = StatsHelper.newParams();
        if (hunterFlag == -1 || bid.equals("")) {
            hunterFlag = SkeletonDI.getInstance().getAccountManager().isHunter() ? 1 : 0;
            bid = SkeletonDI.getInstance().getAccountManager().getBid();
        }
        result.put("isHunter", hunterFlag);
        result.put("bid", bid);
        return result;
    }

    /**
     * The layer builders nest: user adds baseParams to the identity map, extra adds extraParams
     * and full adds orderParams, so a key in a later layer wins over the same key in an earlier
     * one.
     */
    private Map<String, Object> buildUserParams() {
        Map<String, Object> result = buildBaseParams();
        result.putAll(baseParams);
        return result;
    }

    private Map<String, Object> buildExtraParams() {
        Map<String, Object> result = buildUserParams();
        result.putAll(extraParams);
        return result;
    }

    private Map<String, Object> buildFullParams() {
        Map<String, Object> result = buildExtraParams();
        result.putAll(orderParams);
        return result;
    }

    /**
     * With a category set the name is page_category_suffix, so kd, 视频 and 进入IM give kd_视频_进入IM;
     * otherwise it is page_suffix.
     */
    private String buildEventName(String suffix) {
        String ename;
        if (!NumberFormatter.isEmpty(category)) {
            ename = pageCode + "_" + category + "_" + suffix;
        } else {
            ename = pageCode + "_" + suffix;
        }
        return ename;
    }

    /**
     * Rounds a positive count up to the next multiple of 20, adding 20 even to an exact multiple:
     * 45 gives 60, 40 gives 60 and 1 gives 20. Zero stays 0.
     */
    private long roundToTwenty(long number) {
        return 0 != number ? number / 20 * 20 + 20 : number;
    }
}
