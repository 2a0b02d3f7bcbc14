package unnamed;

/**
 * The pay center's addresses (the same host TokenFetcher and GooglePlayOrderSubmitter call).
 * PAY_ORDER and PAY_TYPE_LIST end in "?fid=" because callers append the merchant id right after.
 */
public class ApiUrls3 {

    private static final String BASE = "https://paycenter.example/sy/mobile/mobilepay/";

    /** The order's cashier info; callers append "?fid=...". */
    public static final String ORDER_INFO_URL = BASE + "order_info";

    /** Starts a payment through a channel (payType). */
    public static final String PAY_ORDER = BASE + "pay_order?fid=";

    /** Pays through the app's own channel; callers append "?orderId=...". */
    public static final String OWN_CHANNEL_PAY = BASE + "own_channel_pay";

    /** The channels an order may be paid with. */
    public static final String PAY_TYPE_LIST = BASE + "pay_type_list?fid=";

    /** The channels a service offers; callers append "?serviceId=...". */
    public static final String SERVICE_PAY_TYPE = BASE + "service_pay_type";
}
