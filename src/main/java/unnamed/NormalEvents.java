/*
 * Defines string keys for app-wide events such as login, network, foreground, screen lock and info
 * updates, each built as PREFIX followed by its own name.
 */
package unnamed;

public interface NormalEvents {
    /**
     * No separator follows the prefix, so FIRST_LOGIN_SUCCESS has the value
     * "NormalEventFIRST_LOGIN_SUCCESS". RoomEvents, by contrast, ends its prefix with an
     * underscore.
     */
    public static final String PREFIX = "NormalEvent";
    public static final String FIRST_LOGIN_SUCCESS = PREFIX
            + "FIRST_LOGIN_SUCCESS";
    public static final String NETWORK_CONNECT_CHANGE = PREFIX
            + "NETWORK_CONNECT_CHANGE";
    public static final String NOTIFY_MESSAGE_FORBID = PREFIX
            + "NOTIFY_MESSAGE_FORBID";

    public static final String LOGIN_STATUS_CHANGED = PREFIX
            + "LOGIN_STATUS_CHANGED";

    public static final String NOTIFY_ACCOUNT_KICKED = PREFIX
            + "NOTIFY_ACCOUNT_KICKED";

    public static final String NOTIFY_URI_PARSE_RESULT = PREFIX
            + "NOTIFY_URI_PARSE_RESULT";

    public static final String NOTIFY_SHARE_WORD_RECOGNIZE_SUCCESS = PREFIX
            + "NOTIFY_SHARE_WORD_RECOGNIZE_SUCCESS";

    public static final String NOTIFY_APP_FOREGROUND_CHANGED = PREFIX
            + "NOTIFY_APP_FOREGROUND_CHANGED";

    public static final String NOTIFY_SCREEN_LOCKED = PREFIX
            + "NOTIFY_SCREEN_LOCKED";

    public static final String NOTIFY_ROOM_NOTICE_UPDATE = PREFIX
            + "NOTIFY_ROOM_NOTICE_UPDATE";

    public static final String ACCOUNT_INFO_UPDATE = PREFIX
            + "ACCOUNT_INFO_UPDATE";

    public static final String NOTIFY_USER_INFO_UPDATE = PREFIX
            + "NOTIFY_USER_INFO_UPDATE";

}
