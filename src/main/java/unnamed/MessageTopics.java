/*
 * String action names for message events, each starting with "message.".
 */
package unnamed;

public class MessageTopics {

    public static final String MSG_READ_ACTION = "message.msg_read";

    public static final String UPLOAD_LOG_ACTION = "message.upload_log_notify";

    public static final String TOPIC_UPDATE_ACTION = "message.topic_update";
}
