package unnamed;

import java.util.Map;

/**
 * Click statistics of the user-centre SDK screens (bind phone, find password by e-mail): each
 * click is one event of a page id and an action id, reported through StatsHelper.
 */
public class StatisticsUtil {

    public static void onEvent(String pageId, String actionId) {
        Map<String, Object> params = StatsHelper.newParams();
        params.put("pageId", pageId);
        params.put("actionId", actionId);
        StatsHelper.onEvent("usercenter_sdk_click", params);
    }
}
