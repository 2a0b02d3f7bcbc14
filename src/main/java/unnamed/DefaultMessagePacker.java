/*
 * Converts chat messages to and from the plain Map form used on the wire. Packing goes pack →
 * toMap → buildContent: the outer map carries routing fields, and a nested "content" map carries
 * the body, a coarse type, the extras JSON stamped with version "v" = 1 and, for file messages,
 * two URLs. Unpacking goes unpack → fromMap → buildMessage, which reads the outer fields and sends
 * "content" to parseClientMessage or parseAppServerMessage. Those two build the concrete message
 * class chosen from the version-converted extras. The class keeps no state besides its log tag, so
 * one instance can serve any number of calls.
 */
package unnamed;

import android.text.TextUtils;

import com.valnetec.base.log.SLog;
import com.valnetec.net.utils.MessageUtil;

import im.coco.room.sdk.message.CocoMessage;
import im.coco.room.sdk.message.FileMessage;
import im.coco.room.sdk.message.UnknownMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认客户端消息封包解包类
 */
class DefaultMessagePacker implements MessagePacker {

    private static final String TAG = "DefaultMessagePacker";

    @Override
    public CocoMessage unpack(Object o) {
        // The argument is cast to a raw Map, so passing any other type fails with a
        // ClassCastException before parsing starts.
        return fromMap((Map) o);
    }

    @Override
    public Object pack(CocoMessage message, boolean saveOnServer) {
        return toMap(message, saveOnServer);
    }

    /**
     * Category and typed names are lower-cased here, and buildMessage passes the strings it reads
     * back to Category.from and Typed.from. "save" is sent as 1 or 0 rather than as a boolean.
     */
    public Map toMap(CocoMessage message, boolean saveOnServer) {
        Map content = new HashMap();
        content.put("content", buildContent(message));
        content.put("category", message.getCategory().name().toLowerCase());
        content.put("msgtype", message.getTyped().name().toLowerCase());
        content.put("recverid", message.getReceiverId());
        content.put("save", saveOnServer ? 1 : 0);
        return content;
    }

    /**
     * Returns null only for a null message. The keys written here ("data", "extra", "small_url",
     * "big_url") are the same keys the parse methods read back.
     */
    private static Map buildContent(CocoMessage message) {
        Map content = null;
        if (message != null) {
            content = new HashMap();
            content.put("data", message.getMessageData());
            String type = null;
            // Only message types 0 and 1 get their own labels. Every other type is sent as
            // "other", so the receiver must take the real type from the extras and not from this
            // field.
            switch (message.getMessageType()) {
                case 0:
                    type = "txt";
                    break;
                case 1:
                    type = "img";
                    break;
                default:
                    type = "other";
                    break;
            }
            content.put("type", type);
            try {
                // The version key "v" is put into the JSONObject that getExtras returns before it
                // is serialized. The receiver's resolver uses this value to pick how to convert
                // the extras. If put throws, "extra" is left out, and the receiver then gets null
                // back from the parse method.
                String extras = message.getExtras()
                        .put("v", 1)
                        .toString();
                content.put("extra", extras);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (message instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) message;
                content.put("small_url", fileMessage.getThumbnailUrl());
                content.put("big_url", fileMessage.getMessageUrl());
            }
        }
        return content;
    }

    public CocoMessage fromMap(Map msg) {
        return buildMessage(msg);
    }

    private static CocoMessage buildMessage(Map msg) {
        CocoMessage message = null;
        if (msg != null) {
            String msgTypeName = MessageUtil.parseDataToString(msg, "msgtype");
            CocoMessage.Typed typed = CocoMessage.Typed.from(msgTypeName);
            String categoryName = MessageUtil.parseDataToString(msg, "category");
            CocoMessage.Category category = CocoMessage.Category.from(categoryName);

            Map content = MessageUtil.parseDataToMap(msg, "content");
            // A missing "content" map, or a typed value other than CHAT, CS or APPSVR, leaves
            // message null, so the UnknownMessage fallback below is used. The header fields are
            // still filled in for that case.
            if (content != null) {
                // CHAT and CS are both parsed by parseClientMessage.
                if (typed == CocoMessage.Typed.CHAT) {
                    message = parseClientMessage(category, content);
                } else if (typed == CocoMessage.Typed.CS) {
                    message = parseClientMessage(category, content);
                } else if (typed == CocoMessage.Typed.APPSVR) {
                    message = parseAppServerMessage(category, content);
                }
            }

            if (message == null) {
                message = new UnknownMessage();
            }

            long timestamp = MessageUtil.parseDataToLong(msg, "time");
            // The server time is in seconds. Adding the current sub-second part of the local clock
            // gives messages from the same second different millisecond values. Example: time 1700
            // becomes 1,700,000; if the local clock reads ...345 ms, the stored value is
            // 1,700,345. A value of zero or less is replaced by the current local time.
            timestamp = timestamp * 1000;//秒->毫秒
            if (timestamp <= 0) {
                timestamp = System.currentTimeMillis();
            } else {
                timestamp += (System.currentTimeMillis() % 1000);
            }
            message.setTimestamp(timestamp);
            String senderId = MessageUtil.parseDataToString(msg, "senderid");
            message.setSenderId(senderId);
            String receiverId = MessageUtil.parseDataToString(msg, "recverid");
            message.setReceiverId(receiverId);
            // A missing "version" or "obj_version" is stored as -1.
            int version = MessageUtil.parseDataToInt(msg, "version", -1);
            message.setMessageVersion(version);
            int objVersion = MessageUtil.parseDataToInt(msg, "obj_version", -1);
            message.setObjVersion(objVersion);
            // Typed and category are set after parsing, so they overwrite anything the parse
            // methods or onParseExtras left on the message.
            message.setTyped(typed);
            message.setCategory(category);

        } else {
            message = new UnknownMessage();
        }
        return message;
    }


    /**
     * Returns null when "extra" is empty; buildMessage then substitutes an UnknownMessage. The
     * concrete class is not chosen from the content "type" field but from the extras after
     * toCompactJson has converted them for version "v" (-1 when absent).
     */
    private static CocoMessage parseClientMessage(CocoMessage.Category category, Map content) {
        JSONObject result = null;
        CocoMessage message = null;
        int messageType = -1;
        Class<? extends CocoMessage> clazz = null;

        String contentExtra = MessageUtil.parseDataToString(content, "extra");
        if (!TextUtils.isEmpty(contentExtra)) {
            try {
                JSONObject extrasPacket = new JSONObject(contentExtra);
                int messageVersion = extrasPacket.optInt("v", -1);

                // 按消息版本转换扩展字段
                result = ComponentFactory.getMessageResolver().toCompactJson(messageVersion, extrasPacket);
                messageType = CocoMessage.parseMessageType(result);
                clazz = CocoMessage.getClassByType(messageType);
                // The class is created through its no-argument constructor. A failure here is
                // rethrown as UnsupportedOperationException instead of falling back to an unknown
                // message, so every class that getClassByType can return needs an accessible
                // no-argument constructor.
                message = clazz.newInstance();
                message.onParseExtras(result);

                message.setMessageData(MessageUtil.parseDataToString(content, "data"));
                if (category == CocoMessage.Category.GROUP) {
                    String groupId = MessageUtil.parseDataToString(content, "groupid");
                    // Only group messages get a conversation id from the packet, read from
                    // "groupid".
                    message.setConversationId(groupId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SLog.e(TAG, "parseMessageWithContentMap(),JSONException msg = " + e.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("InstantiationException," + e.getMessage() + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("IllegalAccessException," + e.getMessage() + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
            }
        }
        // The URLs are read under the same keys that buildContent writes.
        if (message instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) message;
            fileMessage.setMessageUrl(MessageUtil.parseDataToString(content, "big_url"));
            fileMessage.setThumbnailUrl(MessageUtil.parseDataToString(content, "small_url"));
        }
        return message;
    }

    /**
     * Runs the same steps as parseClientMessage and differs only in which typed values call it. A
     * change to either method probably needs to be made in the other one too.
     */
    private static CocoMessage parseAppServerMessage(CocoMessage.Category category, Map content) {
        JSONObject result = null;
        CocoMessage message = null;
        int messageType = -1;
        Class<? extends CocoMessage> clazz = null;

        String contentExtra = MessageUtil.parseDataToString(content, "extra");
        if (!TextUtils.isEmpty(contentExtra)) {
            try {
                JSONObject extrasPacket = new JSONObject(contentExtra);
                int messageVersion = extrasPacket.optInt("v", -1);

                // 按消息版本转换扩展字段
                result = ComponentFactory.getMessageResolver().toCompactJson(messageVersion, extrasPacket);
                messageType = CocoMessage.parseMessageType(result);
                clazz = CocoMessage.getClassByType(messageType);
                message = clazz.newInstance();
                message.onParseExtras(result);

                message.setMessageData(MessageUtil.parseDataToString(content, "data"));
                if (category == CocoMessage.Category.GROUP) {
                    String groupId = MessageUtil.parseDataToString(content, "groupid");
                    message.setConversationId(groupId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SLog.e(TAG, "parseMessageWithContentMap(),JSONException msg = " + e.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("InstantiationException," + e.getMessage() + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("IllegalAccessException," + e.getMessage() + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
            }
        }
        if (message instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) message;
            fileMessage.setMessageUrl(MessageUtil.parseDataToString(content, "big_url"));
            fileMessage.setThumbnailUrl(MessageUtil.parseDataToString(content, "small_url"));
        }
        return message;
    }
}
