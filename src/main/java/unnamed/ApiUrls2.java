/*
 * Collects the HTTP endpoint addresses used by the request code as compile-time String constants.
 * Most are BASE_URL plus a path under /api/im, /api/topSpeed or /api/consortia. The two upload
 * endpoints and GET_REMARK_NAME_URL are written out in full on a second host. Because every field
 * is a constant expression, the compiler inlines the values into the classes that use them, so a
 * change here takes effect there only after those classes are recompiled.
 */
package unnamed;

public class ApiUrls2 {
    /**
     * Prefix for every field built by concatenation below; changing it moves all of them but not
     * the three full addresses.
     */
    public static final String BASE_URL = "http://api.app.example";
    /**
     * Image and voice uploads share the path prefix /api/upload/image/im and differ only in the
     * last segment.
     */
    public static final String UPLOAD_IMAGE_URL = "http://api-cloud.app.example/api/upload/image/im/image";
    public static final String UPLOAD_VOICE_URL = "http://api-cloud.app.example/api/upload/image/im/voice";
    public static final String USER_INFO_URL = BASE_URL + "/api/im/user_info";
    public static final String USER_LIST_URL = BASE_URL + "/api/im/user_list";
    public static final String PULL_BLACK_URL = BASE_URL + "/api/im/pull_black";
    public static final String CANCEL_BLACK_URL = BASE_URL + "/api/im/cancel_black";
    public static final String NEAREST_BLOG_URL = BASE_URL + "/api/im/get_user_nearest_blog";
    public static final String REPORT_URL = BASE_URL + "/api/im/report";
    public static final String CLEAN_PUSH_UNREAD_URL = BASE_URL + "/api/im/clean_push_unread_number";

    public static final String SEND_CUSTOMER_SERVICE_MESSAGE_URL = BASE_URL + "/api/im/send_customer_service_message";
    public static final String SEND_REAL_TIME_VOICE_READY_URL = BASE_URL + "/api/im/send_real_time_voice_ready";
    public static final String GET_REAL_TIME_VOICE_CREATE_RECORD_URL = BASE_URL + "/api/im/get_real_time_voice_create_record";

    public static final String USER_CONFIRM_URL = BASE_URL + "/api/topSpeed/user_confirm";

    public static final String DISPLAY_LIST_URL = BASE_URL + "/api/im/get_display_list";
    public static final String UPDATE_LAST_CHAT_TIME_URL = BASE_URL + "/api/im/update_last_chat_time";

    public static final String GET_REMARK_NAME_URL = "http://api-cloud.app.example/api/base/user/get_remark_name";

    //工会v2接口入会邀请
    public static final String JOIN_CONSORTIA_URL = BASE_URL + "/api/consortia/v2/join_consortia";
    //公会v2接口拒绝公会邀请
    public static final String REFUSE_CONSORTIA_URL = BASE_URL + "/api/consortia/v2/refuse_consortia";
    //公会接口退出公会
    public static final String QUIT_CONSORTIA_URL = BASE_URL + "/api/consortia/quitConsortia";
    //公会v2接口接受分成
    public static final String ACCEPT_PROFIT_PRESENT_URL = BASE_URL + "/api/consortia/v2/accept_profit_present";
    //公会v2接口拒绝分成
    public static final String REJECT_PROFIT_PRESENT_URL = BASE_URL + "/api/consortia/v2/reject_profit_present";

}
