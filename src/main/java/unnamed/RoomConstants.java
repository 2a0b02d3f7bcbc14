/*
 * Collects shared constants: the unknown and success result codes, keys for stored login data,
 * room request and message field names, a room-page operation name, and room status codes.
 */
package unnamed;

public interface RoomConstants {


    int RESULT_UNKNOWN = -1;
    int RESULT_SUCCESS = 0;

    
    interface LoginKeys {

        String KEY_AUTO_LOGIN_TOKEN = "auto_login_token";
        String KEY_UID = "uid";
        String KEY_LD_UID = "ld_uid";
        String KEY_OPEN_ID = "open_id";
        String KEY_LAST_LOGIN_OK = "last_login_ok";
        String KEY_LOGIN_STATUS = "login_status";

    }
    
    String KEY_ROOM_ID = "room_id";
    String KEY_PASSWORD = "pwd";
    String KEY_ROOM_INFO = "roominfo";
    String KEY_TYPE = "type";
    String KEY_CONTENT = "content";
    String KEY_CODE = "code";

    String KEY_MSG = "msg";
    String OP_ENTER_ROOM_PAGE = "op_enter_room_page";
    /**
     * These status codes are separate from RESULT_SUCCESS 0 and RESULT_UNKNOWN -1 and do not
     * overlap them.
     */
    int CODE_PENDING = 100;
    int CODE_RETRY = 101;
    int CODE_ROOM_CLOSED = 1001;
    String KEY_URL = "url";
    String KEY_TITLE = "title";
    String KEY_RID = "rid";

}
