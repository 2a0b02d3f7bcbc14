/*
 * Builds a click event for the dynamic content detail page as a field map and serialises it with
 * the injected JSON parser. It then passes the braceless text to the analytics SDK's click call.
 */
package unnamed;

import com.privetix.aprsdk.ApMobileSDK;

public class PrivetixStatsReporter {
    private static final String TAG = "PrivetixStatsManager";
    private static final boolean DEBUG = false;

    public static int EVENT_VERSION = 6;

    /**
     * 手机动态内容详情-内容类型点击
     */
    public static void reportDynamicDetailClick(String blogId, String clickType, String flowTo) {
        StatsEvent event = new StatsEvent("130730000043", "动态内容详情事件");
        if (SkeletonDI.getInstance().getAccountManager().isHunter())
            event.put("isHunter", 1);//是否是猎人号
        else
            event.put("isHunter", 0);//是否是猎人号
        event.put("blogId", blogId);//博客ID
        event.put("clickType", clickType);//点击类型
        // flowTo is recorded only when clickType is "5". A null clickType makes equals throw.
        if (clickType.equals("5")) {
            event.put("flowTo", flowTo);
        }
        event.put("userBid", SkeletonDI.getInstance().getAccountManager().getUserBid());//用户账号
        String eventJson = SkeletonDI.getInstance().getJsonParser().toJson(event);
        // Every brace character is removed, including any inside field values, so the SDK receives
        // only the inner key-value text.
        eventJson = eventJson.replace("{", "");
        eventJson = eventJson.replace("}", "");

        ApMobileSDK.getInstance().lieyoucClickEvent(eventJson);
    }

}
