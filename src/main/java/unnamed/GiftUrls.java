/*
 * Holds the endpoint addresses for gift, reward, flower, ticket and lottery requests as static
 * constants. Every value except one is a literal. The deprecated live-list URL is built by
 * AppConfig2.ApiUrls.buildAppsUrl when the class is first loaded.
 */
package unnamed;

public class GiftUrls {
    /**
     * Action, module and live flag are fixed in the query string, so callers append only their own
     * parameters.
     */
    public static final String GIFT_LIST_URL = "http://www.appsite.example/apps/giftNew.php?action=gift&mod=giftList&live=0";
    public static final String USER_MONEY_URL = "http://m.appsite.example/app/www/apps/getReward.php?action=getUserMoney";
    public static final String SEND_FLOWER_URL = "http://m.appsite.example/bus/property/sendFlower.php";
    public static final String SEND_GIFT_URL = "http://m.appsite.example/apps/giftNew.php?action=gift&mod=send";
    public static final String REWARD_URL = "http://m.appsite.example/apps/rewardNew.php";
    public static final String APPS_URL = "http://m.appsite.example/mobile/apps/apps.php?module=common&func=app";
    /**
     * The string spans two source lines but is a single constant URL.
     */
    public static final String SUMMER_STAR_BUFF_URL =
            "http://recommend-ticket.appsite.example/summerStar/isBuffTime";
    /**
     * The ticket send and count endpoints share the same host under its api path.
     */
    public static final String TICKET_SEND_URL = "http://recommend-ticket.appsite.example/api/send";
    public static final String TICKET_NUMBER_URL = "http://recommend-ticket.appsite.example/api/getNumber";
    /**
     * 抽奖
     */
    public static final String LOTTERY_URL = "http://www.appsite.example/apps/lottery.php";
    /**
     * 实物奖品提交收货地址
     */
    public static final String LOTTERY_AWARD_URL = "http://m.appsite.example/apps/lottery.php?action=awardMobile&logId=";

    /**
     * 直播列表
     */
    @Deprecated
    public static final String ZHIBO_LIST_URL = AppConfig2.ApiUrls.buildAppsUrl("module=gift&func=zhiboList");
}
