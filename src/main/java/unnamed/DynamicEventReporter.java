/*
 * Builds analytics events for feed detail, tab, operation slot and button clicks, and sends each
 * through StatsReporter.reportEvent with an empty event id. The id therefore travels only as the
 * "eid" entry that the EventParams constructor sets. Three of the four methods add isHunter as 1
 * or 0 from the account manager, and all four add userBid.
 */
package unnamed;

public class DynamicEventReporter {
    private static DynamicEventReporter instance = null;

    /**
     * Check, lock, then check again, so that concurrent first calls build only one instance.
     */
    public static DynamicEventReporter getInstance() {
        if (instance == null) {
            synchronized (DynamicEventReporter.class) {
                if (instance == null) {
                    instance = new DynamicEventReporter();
                }
            }
        }

        return instance;
    }

    private DynamicEventReporter() {

    }

    /**
     * 动态内容详情事件统计（130730000043）
     * <p/>
     * clickType 为 "5" 时附带 flowTo
     */
    public void reportDynamicDetailClick(String blogId, String clickType, String
            flowTo) {
        // The event id and name go in under "eid" and "ename" before the other keys.
        EventParams eventParams = new EventParams(
                "130730000043",
                "动态内容详情事件");
        if (SkeletonDI.getInstance().getAccountManager().isHunter()) {
            eventParams.put("isHunter", 1);
        } else {
            eventParams.put("isHunter", 0);
        }
        eventParams.put("blogId", blogId);
        eventParams.put("clickType", clickType);
        // clickType must be non-null or equals throws; flowTo is sent only for "5" and is dropped
        // for any other type, even when it is given.
        if (clickType.equals("5")) {
            eventParams.put("flowTo", flowTo);
        }
        eventParams.put("userBid", SkeletonDI.getInstance().getAccountManager().getUserBid());
        StatsReporter.reportEvent("", eventParams);
    }

    /**
     * 应用tab点击事件统计（130730000044）
     */
    public void reportAppTabClick(String clickId) {
        EventParams eventParams = new EventParams("130730000044", "应用tab点击事件");
        if (SkeletonDI.getInstance().getAccountManager().isHunter()) {
            eventParams.put("isHunter", 1);
        } else {
            eventParams.put("isHunter", 0);
        }

        eventParams.put("tabId", clickId);
        // The tab name is looked up from the same id through TabNames, so id and name are sent
        // together.
        eventParams.put("tabName", TabNames.getTabTitle(clickId));
        eventParams.put("userBid", SkeletonDI.getInstance().getAccountManager().getUserBid());
        StatsReporter.reportEvent("", eventParams);
    }

    /**
     * 运营位活动页点击统计（130730000045）
     */
    public void reportOperationActivityClick(String click, int position, int operateId) {
        // Unlike the other three reports, this one adds no isHunter flag.
        EventParams eventParams = new EventParams(
                "130730000045",
                "运营位活动页");

        eventParams.put("click", click);
        eventParams.put("operateId", operateId);
        eventParams.put("position", position);
        eventParams.put("userBid", SkeletonDI.getInstance().getAccountManager().getUserBid());
        StatsReporter.reportEvent("", eventParams);
    }

    /**
     * 游记动态各个按钮点击统计（130730000042）
     */
    public void reportDynamicButtonClick(String position) {
        EventParams eventParams = new EventParams("130730000042", "游记动态各个按钮点击");
        if (SkeletonDI.getInstance().getAccountManager().isHunter()) {
            eventParams.put("isHunter", 1);
        } else {
            eventParams.put("isHunter", 0);
        }

        eventParams.put("position", position);// 点击位置
        eventParams.put("userBid", SkeletonDI.getInstance().getAccountManager().getUserBid());
        StatsReporter.reportEvent("", eventParams);
    }
}
