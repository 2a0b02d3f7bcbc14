package unnamed;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.data.entity.TalkExtraEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The IM talks that belong to the platform rather than to a user (system, order and interaction
 * messages, customer service, quick-order entries, notices, my customers / my hunters): their
 * fixed ids, the name and local icon they show, and which kind each id is.
 */
public final class SpecialTalkHelper {

    public static final String SYSTEM_MESSAGE_ID = "10000000001";
    public static final String ORDER_MESSAGE_ID = "10000000002";
    public static final String INTERACTIVE_MESSAGE_ID = "10000000003";
    public static final String ACTIVITY_ASSISTANT_ID = "10000000004";
    public static final String HUNTER_SERVICE_ID = "10000000005";
    public static final String SERVICE_PAGE_ID = "10000000006";
    public static final String QUICK_ORDER_ID = "10000000017";
    public static final String QUICK_ORDER_LIST_ID = "10000000018";
    public static final String GRAB_ORDER_NOTICE_ID = "10000000019";
    public static final String DISPATCH_NOTICE_ID = "10000000020";
    public static final String MY_CUSTOMER_ID = "90000000001";
    public static final String MY_HUNTER_ID = "90000000002";

    private static final Map<String, String> NAMES = new LinkedHashMap<>();
    private static final Map<String, Integer> ICONS = new LinkedHashMap<>();

    static {
        add(SYSTEM_MESSAGE_ID, "系统消息", R.mipmap.ic_launcher);
        add(ORDER_MESSAGE_ID, "订单消息", R.mipmap.ic_launcher);
        add(INTERACTIVE_MESSAGE_ID, "互动消息", R.mipmap.ic_launcher);
        add(ACTIVITY_ASSISTANT_ID, "活动助手", R.mipmap.ic_launcher);
        add(HUNTER_SERVICE_ID, "在线客服", R.drawable.order_icon_im_server);
        add(SERVICE_PAGE_ID, "客服中心", R.drawable.order_icon_im_server);
        add(QUICK_ORDER_ID, "快速下单", R.drawable.im_order_quick_icon);
        add(QUICK_ORDER_LIST_ID, "快速下单列表", R.drawable.im_order_quick_icon);
        add(GRAB_ORDER_NOTICE_ID, "抢单通知", R.mipmap.ic_launcher);
        add(DISPATCH_NOTICE_ID, "派单通知", R.mipmap.ic_launcher);
        add(MY_CUSTOMER_ID, "我的客户", R.mipmap.ic_launcher);
        add(MY_HUNTER_ID, "我的猎人", R.mipmap.ic_launcher);
    }

    private SpecialTalkHelper() {
    }

    private static void add(String id, String name, int icon) {
        NAMES.put(id, name);
        ICONS.put(id, icon);
    }

    public static boolean isKnownSpecialTalk(String id) {
        return id != null && NAMES.containsKey(id);
    }

    /** A new entity (callers change it) with the talk's id and name, or null for a user's id. */
    public static TalkExtraEntity getSpecialTalkEntity(String id) {
        if (!isKnownSpecialTalk(id)) {
            return null;
        }
        TalkExtraEntity entity = new TalkExtraEntity();
        entity.setTargetId(id);
        entity.setNickname(NAMES.get(id));
        entity.setImgUrl("");
        return entity;
    }

    /** The local icon of a known special talk, 0 for any other id. */
    public static int getTalkIconResId(String id) {
        Integer icon = id == null ? null : ICONS.get(id);
        return icon == null ? 0 : icon;
    }

    /** The platform's own talks, which open as a chat page; they can't be pinned by the user. */
    public static boolean isSystemTalk(String id) {
        return isKnownSpecialTalk(id);
    }

    public static boolean isSystemMessageId(String id) {
        return SYSTEM_MESSAGE_ID.equals(id);
    }

    public static boolean isOrderMessageId(String id) {
        return ORDER_MESSAGE_ID.equals(id);
    }

    public static boolean isInteractiveMessageId(String id) {
        return INTERACTIVE_MESSAGE_ID.equals(id);
    }

    public static boolean isActivityAssistantId(String id) {
        return ACTIVITY_ASSISTANT_ID.equals(id);
    }

    public static boolean isHunterServiceId(String id) {
        return HUNTER_SERVICE_ID.equals(id);
    }

    public static boolean isServicePageTalk(String id) {
        return SERVICE_PAGE_ID.equals(id);
    }

    public static boolean isQuickOrderTalk(String id) {
        return QUICK_ORDER_ID.equals(id);
    }

    public static boolean isQuickOrderListTalk(String id) {
        return QUICK_ORDER_LIST_ID.equals(id);
    }

    public static boolean isGrabOrderNoticeId(String id) {
        return GRAB_ORDER_NOTICE_ID.equals(id);
    }

    public static boolean isDispatchNoticeId(String id) {
        return DISPATCH_NOTICE_ID.equals(id);
    }

    public static boolean isGrabOrDispatchId(String id) {
        return isGrabOrderNoticeId(id) || isDispatchNoticeId(id);
    }

    public static boolean isMyCustomerId(String id) {
        return MY_CUSTOMER_ID.equals(id);
    }

    public static boolean isMyHunterId(String id) {
        return MY_HUNTER_ID.equals(id);
    }

    public static boolean isCustomerOrHunterId(String id) {
        return isMyCustomerId(id) || isMyHunterId(id);
    }
}
