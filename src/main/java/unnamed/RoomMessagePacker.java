/*
 * Converts room chat messages to and from the map form used on the wire, and builds local system
 * messages. toMap flattens a message into sender, receiver, time, type and a content map whose
 * extra field holds the message's JSON extras tagged with version 1. unpackMessage reverses this:
 * it passes the stored extras through the message resolver to get a type, creates the matching
 * message class reflectively and fills it. It falls back to UnknownMessage when anything is
 * missing. The static factories create outgoing text messages and incoming notice messages for the
 * current room, plus the GM user that notices are shown under.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.valnetec.net.utils.MessageUtil;
import com.hh.common.chat.NoticeMessage;
import com.hh.core.entity.info.BaseUserInfo;
import com.hh.core.entity.info.MessageInfo;

import im.coco.room.sdk.message.CocoMessage;
import im.coco.room.sdk.message.FileMessage;
import im.coco.room.sdk.message.TextMessage;
import im.coco.room.sdk.message.UnknownMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessagePacker {
    private static final int SYSTEM_UID = 10000;
    private static final String TAG = "RoomMessagePacker";

    /**
     * parseMessage reads back the same keys (content, senderid, recverid, time), except type. It
     * gets the type from the extras instead.
     */
    public Map toMap(CocoMessage message) {
        Map result = new HashMap();
        result.put("content", packContent(message));
        result.put("senderid", message.getSenderId());
        result.put("recverid", message.getReceiverId());
        result.put("time", message.getTimestamp());
        result.put("type", getMessageTypeCode(message));
        return result;
    }

    private static final int TYPE_UNKNOWN = -1;
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_FILE = 1;


    /**
     * Every branch yields the same number as getMessageType: 0 maps to TYPE_TEXT (0), 1 maps to
     * TYPE_FILE (1), and any other value, such as 5, is returned unchanged.
     */
    private static int getMessageTypeCode(CocoMessage message) {
        int code;
        switch (message.getMessageType()) {
            case 0:
                code = TYPE_TEXT;
                break;
            case 1:
                code = TYPE_FILE;
                break;
            default:
                code = message.getMessageType();
                break;
        }
        return code;
    }

    /**
     * Returns null for a null message. The version tag is put into the extras before they are
     * turned into a string, and parseMessage reads it back as "v".
     */
    private static Map<String, Object> packContent(CocoMessage message) {
        Map<String, Object> map = null;
        if (message != null) {
            map = new HashMap<>();
            map.put("data", message.getMessageData());
            try {
                JSONObject extra = message.getExtras();
                //添加版本号
                extra.put("v", 1);
                map.put("extra", extra.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // File messages also carry the thumbnail and full URLs.
            if (message instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) (message);
                map.put("small_url", fileMessage.getThumbnailUrl());
                map.put("big_url", fileMessage.getMessageUrl());
            }
        }
        return map;
    }

    /**
     * Marks the parsed message as incoming with status 3, the same status createNoticeMessage
     * gives incoming notices.
     */
    public CocoMessage unpackMessage(Map data) {
        CocoMessage message = parseMessage(data);
        message.setStatus(3);
        message.setIOInput(true);
        return message;
    }

    /**
     * 解析出房间消息
     */
    private static CocoMessage parseMessage(Map messageData) {
        CocoMessage message = null;
        // Without extras the message type can't be found, so a missing content map or an empty
        // extra string ends in UnknownMessage.
        if (messageData != null) {
            Map content = MessageUtil.parseDataToMap(messageData, "content");
            if (content != null) {
                String extraString = MessageUtil.parseDataToString(content, "extra");
                if (!TextUtils.isEmpty(extraString)) {
                    int messageType = TYPE_UNKNOWN;
                    Class clazz = null;
                    try {
                        JSONObject extra = new JSONObject(extraString);
                        // A missing "v" becomes -1 and is passed to the resolver, which converts
                        // the extras for that version into the form the message classes parse.
                        int version = extra.optInt("v", -1);
                        extra = ComponentFactory.getMessageResolver().toCompactJson(version, extra);
                        messageType = CocoMessage.parseMessageType(extra);
                        clazz = CocoMessage.getClassByType(messageType);
                        // newInstance needs an accessible no-argument constructor on the class
                        // registered for the type. If it fails, the reflection errors below are
                        // rethrown as UnsupportedOperationException naming the type and class.
                        message = (CocoMessage) clazz.newInstance();
                        message.onParseExtras(extra);
                        message.setMessageFrom(extra.optString("os"));
                        Log.i("burning", MessageUtil.parseDataToString(content, "data"));
                        message.setMessageData(MessageUtil.parseDataToString(content, "data"));
                    } catch (InstantiationException e1) {
                        e1.printStackTrace();
                        throw new UnsupportedOperationException("InstantiationException," + e1.getMessage()
                                + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                        throw new UnsupportedOperationException("IllegalAccessException," + e1.getMessage()
                                + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger2.error(TAG, "parseMessageWithContentMap(),JSONException msg = " + e.getMessage());
                    }
                }
            }
            if (message == null) {
                message = new UnknownMessage();
            }
            // Header fields are set for every non-null input, including the UnknownMessage
            // fallback. A missing or non-positive time is replaced by the current time.
            long timestamp = MessageUtil.parseDataToLong(messageData, "time");
            message.setTimestamp(timestamp <= 0 ? System.currentTimeMillis() : timestamp);
            message.setSenderId(MessageUtil.parseDataToString(messageData, "senderid"));
            message.setReceiverId(MessageUtil.parseDataToString(messageData, "recverid"));
            // This version is read from the outer map, not from the "v" inside the extras.
            message.setMessageVersion(MessageUtil.parseDataToInt(messageData, "version", -1));
        } else {
            // A null map yields an UnknownMessage with no header fields set.
            message = new UnknownMessage();
        }
        return message;
    }

    public static BaseUserInfo getCurrentUser() {
        return CoreProxy.getAccountManager().getUserInfo();
    }

    /**
     * Builds a fresh user on each call, with SYSTEM_UID 10000, nickname GM and no avatar;
     * createNoticeMessageInfo pairs notices with it.
     */
    public static BaseUserInfo createGmUser() {
        final BaseUserInfo gm = new BaseUserInfo();
        gm.setHeadUrl(null);
        gm.setNickName("GM");
        gm.setUid(SYSTEM_UID);
        gm.setSexBoy(true);
        return gm;
    }

    /**
     * Builds an outgoing text message (IOInput false, status 1) sent from SYSTEM_UID to the
     * current room id, which also serves as the conversation id.
     */
    public static CocoMessage createTextMessage(String message) {
        String conversationID = AppUtils.getRoomId();
        CocoMessage cocoMessage = new TextMessage();
        cocoMessage.setTimestamp(System.currentTimeMillis());
        cocoMessage.setConversationId(conversationID);
        cocoMessage.setIOInput(false);
        cocoMessage.setMessageData(message);
        // The id is generated after the timestamp, conversation and data are set, so those values
        // are already on the message the resolver receives.
        cocoMessage.setMessageId(ComponentFactory.getMessageResolver().generateMessageId(cocoMessage));
        cocoMessage.setReceiverId(conversationID);
        cocoMessage.setSenderId(String.valueOf(SYSTEM_UID));
        cocoMessage.setStatus(1);

        return cocoMessage;
    }

    public static MessageInfo createNoticeMessageInfo(String notice) {
        // Prefixes the text with a fixed room-notice label and pairs the message with a new GM
        // user.
        return new MessageInfo(createGmUser(), createNoticeMessage("房间公告：" + notice));
    }

    /**
     * Builds an incoming notice (IOInput true, status 3) addressed to the current room.
     */
    public static CocoMessage createNoticeMessage(String message) {
        String conversationID = AppUtils.getRoomId();
        NoticeMessage cocoMessage = new NoticeMessage();
        cocoMessage.setTimestamp(System.currentTimeMillis());
        cocoMessage.setConversationId(conversationID);
        cocoMessage.setIOInput(true);
        cocoMessage.setMessageData(message);
        cocoMessage.setMessageId(ComponentFactory.getMessageResolver().generateMessageId(cocoMessage));
        cocoMessage.setReceiverId(conversationID);
        // The sender id is built from the message id, so the id must be generated first, and each
        // notice gets its own sender id.
        cocoMessage.setSenderId("System-Notice-" + cocoMessage.getMessageId());
        cocoMessage.setStatus(3);
        return cocoMessage;
    }
}
