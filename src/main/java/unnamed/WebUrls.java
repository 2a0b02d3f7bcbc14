package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the H5 pages the app opens in its web view. Names ending in Url without a query
 * take one with '?'; those ending in '=' or '/' take the value right after; aboutIndexUrl and
 * aboutIssueUrl are format strings with one %s (the redeem-code flag).
 */
public class WebUrls {

    private static final String H5 = "http://m.app.example";

    public static final String AUTHENTICATION_URL = ZoneUrls.AUTHENTICATION_URL;
    public static final String CONTRIBUTE_URL = H5 + "/view/voice/contribute/index.html";
    public static final String GUARD_PLAY_URL = H5 + "/view/guard/play.html";
    public static final String GUARD_DETAIL_URL = H5 + "/view/guard/detail.html";
    public static final String GUARD_RIGHT_URL = H5 + "/view/guard/right.html";
    public static final String INTIMATE_EMPTY_URL = H5 + "/view/intimate/empty.html";
    public static final String INTIMATE_RANK_URL = H5 + "/view/intimate/rank.html";
    public static final String OTHER_INTIMATE_URL = H5 + "/view/intimate/other.html";
    public static final String INTERNSHIP_TASK_ALT_URL = H5 + "/view/hunter/internshipTask.html?from=quickOrder";
    public static final String NOBLE_URL = H5 + "/view/noble/index.html";
    public static final String QR_NOTES_URL = H5 + "/view/guild/qrNotes.html";
    public static final String RED_PACKET_HELP = H5 + "/about.html#/redPacket";
    public static final String SCREENSHOT_URL = H5 + "/view/order/screenshot.html?orderId=";
    public static final String SERVICE_QUALITY_URL = H5 + "/view/hunter/serviceQuality.html";
    public static final String SPREAD_URL = H5 + "/about.html#/spread";
    public static final String UNION_ENTER_AGREE_URL = H5 + "/view/guild/enterAgreement.html";
    public static final String VIP_URL = ZoneUrls.SERVICE_WEB_VIP_URL;

    public static final String THEME_SERVICE_URL = H5 + "/view/theme/service/";
    public static final String aboutExchangeUrl = H5 + "/about.html#/exchange";
    public static final String activityShowTipUrl = H5 + "/about.html#/starActivity";
    public static final String earningIndexAltUrl = H5 + "/front/earnings/mobile/earningsAll.html";
    public static final String promotionTipsUrl = H5 + "/about.html#/promotion";
    public static final String webVipUrl = ZoneUrls.WEB_VIP_PAGE_URL;

    public static final String aboutCharismaUrl = H5 + "/about.html#/charisma";
    public static final String aboutHunterLevelUrl = H5 + "/about.html#/hunterLevel";
    public static final String aboutIndexUrl = H5 + "/about.html?showRedeemCode=%s#/index";
    public static final String aboutIssueUrl = H5 + "/about.html?showRedeemCode=%s#/issue";
    public static final String applyEntryUrl = H5 + "/front/apply_hunter/mobile/index.html";
    public static final String applyRoomUrl = H5 + "/view/voice/applyRoom.html";
    public static final String authenticationAltUrl = H5 + "/view/auth/index.html";
    public static final String basicInfoAltUrl = H5 + "/view/hunter/basicInfo.html";
    public static final String categoryHuntersUrl = H5 + "/view/category/hunters.html?categoryId=";
    public static final String complainHelpUrl = H5 + "/about.html#/complain";
    public static final String couponAltUrl = H5 + "/view/coupon/index.html";
    public static final String evaluateAltUrl = H5 + "/view/order/evaluate.html";
    public static final String getTicketUrl = H5 + "/view/ticket/get.html";
    public static final String homeWebVipUrl = ZoneUrls.WEB_VIP_PAGE_URL;
    public static final String hostApplyUrl = H5 + "/view/voice/hostApply.html";
    public static final String hotSearchUrl = H5 + "/view/search/hot.html";
    public static final String hunterLevelPageUrl = H5 + "/view/hunter/level.html?bid=";
    public static final String hunterLevelPageAltUrl = H5 + "/view/hunter/level.html?from=center&bid=";
    public static final String hunterSelectNewGame2Url = H5 + "/view/hunter/selectGame2.html";
    public static final String illustratePayUrl = H5 + "/about.html#/dispatchPay";
    public static final String internshipTaskUrl = H5 + "/view/hunter/internshipTask.html";
    public static final String internshipTaskAltUrl = H5 + "/view/hunter/internshipTask.html?from=center";
    public static final String luckyDipRecordUrl = ZoneUrls.LUCKY_DIP_LOG_URL;
    public static final String myServiceAltUrl = H5 + "/view/hunter/myService.html";
    public static final String nobleUrl = H5 + "/view/noble/index.html";
    public static final String nobleAltUrl = H5 + "/view/noble/buy.html";
    public static final String orderDetailsUrl = H5 + "/view/order/details.html";
    public static final String orderIndexAltUrl = H5 + "/view/order/index.html";
    public static final String privetixBiUrl = ZoneUrls.PRIVETIX_BI_URL;
    public static final String protocolUrl = H5 + "/about.html#/protocol";
    public static final String privacyUrl = H5 + "/about.html#/privacy";
    public static final String publishGuideUrl = H5 + "/about.html#/publishGuide";
    public static final String qrCodeUrl = H5 + "/view/guild/qrCode.html";
    public static final String reportRoomUrl = H5 + "/view/report/room.html?roomId=";
    public static final String reportUserUrl = H5 + "/view/report/user.html?";
    public static final String screenshotUrl = SCREENSHOT_URL;
    public static final String serviceQualityUrl = SERVICE_QUALITY_URL;
    public static final String shenjingUrl = H5 + "/view/card/shenjing.html?cardId=";
    public static final String spreadIndexUrl = H5 + "/view/spread/index.html";
    public static final String spreadUrl = SPREAD_URL;
    public static final String themeServiceUrl = THEME_SERVICE_URL;
    public static final String tuijianpiaoUrl = ZoneUrls.RECOMMEND_TICKET_CENTER_URL;
    public static final String unionEnterAgreeUrl = UNION_ENTER_AGREE_URL;
    public static final String userEvaluateUrl = H5 + "/view/user/evaluate.html";
    public static final String wealthLevelUrl = H5 + "/view/user/wealthLevel.html";
    public static final String withdrawalAltUrl = H5 + "/view/wallet/withdrawal.html";
    public static final String zhuantiUrl = H5 + "/view/zt/gift.html";

    /** H5 pages a weex or web bridge may ask for by id instead of by address. */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("orderDetails", orderDetailsUrl);
        PAGES.put("orderIndex", orderIndexAltUrl);
        PAGES.put("hunterSelectGame", hunterSelectNewGame2Url);
        PAGES.put("myService", myServiceAltUrl);
        PAGES.put("noble", nobleUrl);
        PAGES.put("coupon", couponAltUrl);
        PAGES.put("withdrawal", withdrawalAltUrl);
        PAGES.put("wealthLevel", wealthLevelUrl);
    }

    /** The address of the page with this id, or null when the id names no known page. */
    public static String getPageUrl(String pageId) {
        return pageId == null ? null : PAGES.get(pageId);
    }
}
