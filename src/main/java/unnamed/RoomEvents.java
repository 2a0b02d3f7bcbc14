/*
 * Defines string keys for room events such as info, seat, admin and member updates, kicks, exits,
 * reconnects and messages, each built as PREFIX followed by its own name.
 */
package unnamed;

public interface RoomEvents {
    /**
     * The trailing underscore separates the prefix from the name, so ROOM_KICK has the value
     * "RoomEvent_ROOM_KICK".
     */
    public static final String PREFIX = "RoomEvent_";
    public static final String ROOM_INFO_UPDATE = PREFIX + "ROOM_INFO_UPDATE";
    public static final String ROOM_MODE_UPDATE = PREFIX + "ROOM_MODE_UPDATE";
    public static final String ROOM_SEAT_UPDATE = PREFIX + "ROOM_SEAT_UPDATE";
    public static final String ROOM_ADMIN_UPDATE = PREFIX + "ROOM_ADMIN_UPDATE";
    public static final String ROOM_SUBSCRIBE_UPDATE = PREFIX + "ROOM_SUBSCRIBE_UPDATE";
    public static final String ROOM_CREATE_SUCCESS = PREFIX + "ROOM_CREATE_SUCCESS";

    public static final String ROOM_NO_TALKING = PREFIX + "ROOM_NO_TALKING";
    public static final String ROOM_KICK = PREFIX + "ROOM_KICK";

    public static final String MEMBER_LIST_UPDATE = PREFIX
            + "MEMBER_LIST_UPDATE";

    public static final String ROOM_USER_EXIT = PREFIX + "ROOM_USER_EXIT";

    public static final String ROOM_EXIT = PREFIX + "ROOM_EXIT";
    public static final String ROOM_RECONNECT = PREFIX + "ROOM_RECONNECT";

    public static final String ROOM_SYSTEM_NOTIFY = PREFIX + "ROOM_SYSTEM_NOTIFY";
    public static final String ROOM_RECEIVE_MESSAGE = PREFIX + "ROOM_RECEIVE_MESSAGE";
    public static final String ROOM_UPDATE_UID = PREFIX + "ROOM_UPDATE_UID";
}
