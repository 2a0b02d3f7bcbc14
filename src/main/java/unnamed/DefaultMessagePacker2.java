/*
 * Converts CocoMessage objects to and from a nested Map: pack writes top-level routing fields plus
 * a "content" map, and unpack reads the same shape back, choosing a parser by "msgtype". Both
 * parsers rebuild the message from the JSON string under "extra", normalized first through
 * IMClient.getStatisticsHandler(), so IMClient.init must have run before unpacking any message
 * with extras. A null map, missing content or an unhandled type becomes an UnknownMessage rather
 * than null.
 */
package unnamed;

import android.text.TextUtils;

import com.valnetec.base.log.SLog;
import com.valnetec.net.utils.MessageUtil;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.FileMessage;
import im.coco.sdk.message.UnknownMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DefaultMessagePacker2 implements MessagePacker2 {
    private static final String TAG= "DefaultMessagePacker";

    @Override
    public CocoMessage unpack(Object data) {
        // The cast requires a Map or null; any other object throws ClassCastException.
        return unpack((Map) data);
    }

    @Override
    public Object pack(CocoMessage message, boolean save) {
        return toMap(message,save);
    }

    /**
     * Category and msgtype are sent as lower-cased enum names and the save flag as an integer,
     * e.g. save=true gives "save" → 1.
     */
    public Map toMap(CocoMessage message, boolean save){
        Map map = new HashMap();
        map.put("content",toContentMap(message));
        map.put("category",message.getCategory().name().toLowerCase());
        map.put("msgtype",message.getTyped().name().toLowerCase());
        map.put("recverid",message.getReceiverId());
        map.put("save",(save ? 1 : 0));
        return map;
    }

    private static Map toContentMap(CocoMessage message){
        Map contentMap;
        if(message != null) {
            contentMap = new HashMap();
            contentMap.put("data", message.getMessageData());
            final String contentType;
            // Only message types 0 and 1 get their own label; every other value, including
            // negative ones, is sent as "other".
            switch (message.getMessageType()) {
                case 0:
                    contentType = "txt";
                    break;
                case 1:
                    contentType = "img";
                    break;
                default:
                    contentType = "other";
                    break;
            }
            contentMap.put("type", contentType);
            try {
                // The version marker "v"=1 is put into the extras before they are serialized; the
                // parsers read it back and hand it to toCompactJson.
                JSONObject extra = message.getExtras();
                extra.put("v", 1);
                contentMap.put("extra", extra.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These keys are the ones the parsers read back into the FileMessage URLs, so renaming
            // them here needs the same change there.
            if (message instanceof FileMessage) {
                FileMessage file = (FileMessage) message;
                contentMap.put("small_url", file.getThumbnailUrl());
                contentMap.put("big_url", file.getMessageUrl());
            }
        } else {
            contentMap = null;
        }
        return contentMap;
    }

    public CocoMessage unpack(Map map){
        return parseMessage(map);
    }

    private static CocoMessage parseMessage(Map map){
        CocoMessage message;
        if(map != null) {
            String msgtype = MessageUtil.parseDataToString(map, "msgtype");
            CocoMessage.Typed typed = CocoMessage.Typed.from(msgtype);
            String category = MessageUtil.parseDataToString(map, "category");
            CocoMessage.Category categoryType = CocoMessage.Category.from(category);
            Map contentMap = MessageUtil.parseDataToMap(map, "content");

            // Stays null when content is missing, the typed value is none of CHAT, CS or APPSVR,
            // or a parser returns null, and is then replaced by an UnknownMessage.
            CocoMessage messageType = null;
            if(contentMap != null){
                if(typed == CocoMessage.Typed.CHAT) { //聊天消息
                    messageType = parseChatMessage(categoryType,contentMap);
                } else if(typed == CocoMessage.Typed.CS) { //客服消息
                    // CS messages go through the same parser as CHAT.
                    messageType = parseChatMessage(categoryType,contentMap);
                } else if(typed == CocoMessage.Typed.APPSVR){//通知消息
                    messageType = parseAppMessage(categoryType,contentMap);
                }
            }
            if(messageType == null){
                messageType = new UnknownMessage();
            }
            // "time" arrives in seconds; zero or negative becomes the current time, otherwise the
            // current millisecond-of-second is added, e.g. time 100 with a clock reading ending in
            // 437 ms gives 100437.
            long time = MessageUtil.parseDataToLong(map, "time") * 1000;
            time = time <= 0 ? System.currentTimeMillis() : time + System.currentTimeMillis() % 1000;
            messageType.setTimestamp(time);
            messageType.setSenderId(MessageUtil.parseDataToString(map, "senderid"));
            messageType.setReceiverId(MessageUtil.parseDataToString(map, "recverid"));
            messageType.setMessageVersion(MessageUtil.parseDataToInt(map,"version",-1));
            messageType.setObjVersion(MessageUtil.parseDataToInt(map,"obj_version",-1));
            messageType.setTyped(typed);
            messageType.setCategory(categoryType);
            message = messageType;
        } else {
            // A null map gives an UnknownMessage with no timestamp, ids, typed or category set.
            message = new UnknownMessage();
        }

        return message;
    }

    /**
     * Returns null for an empty "extra" string; otherwise the extras JSON is parsed, passed with
     * its "v" version to toCompactJson, and the returned JSON decides which CocoMessage subclass
     * construct creates before onParseExtras and the "data" text fill it in.
     */
    private static CocoMessage parseChatMessage(
            CocoMessage.Category category,
            Map map
    ){
        CocoMessage message = null;
        String extrasJsonStr  = MessageUtil.parseDataToString(map, "extra");
        int messageType = -1;
        if(!TextUtils.isEmpty(extrasJsonStr)){
            try {
                JSONObject extrasJson = new JSONObject(extrasJsonStr);
                int messageVersion = extrasJson.optInt("v", -1);
                // The message type is read from the JSON the handler returns, not from the raw
                // string; a missing "v" is passed as -1.
                extrasJson = IMClient.getStatisticsHandler().toCompactJson(messageVersion,extrasJson);
                messageType = CocoMessage.parseMessageType(extrasJson);
                message = CocoMessage.construct(messageType);
                message.onParseExtras(extrasJson);
                String data = MessageUtil.parseDataToString(map, "data");
                message.setMessageData(data);
                // Only group messages take their conversation id from "groupid"; for other
                // categories it is left unset here.
                if (category == CocoMessage.Category.GROUP) {
                    String groupId = MessageUtil.parseDataToString(map, "groupid");
                    message.setConversationId(groupId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SLog.e(TAG, "parseMessageWithContentMap(),JSONException msg = " + e.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("InstantiationException,"+e.getMessage()
                        +" ,Please check the no arguments constructor! messageType = "+messageType);
            } catch (IllegalAccessException e){
                e.printStackTrace();
                throw new UnsupportedOperationException("IllegalAccessException,"+e.getMessage()
                        +" ,Please check the no arguments constructor! messageType = "+messageType);
            }
        }
        // Also runs after a logged JSONException, so a FileMessage built before the failure still
        // gets its URLs; a null message fails instanceof and skips this.
        if (message instanceof FileMessage) {
            String bigUrl = MessageUtil.parseDataToString(map, "big_url");
            String smallUrl = MessageUtil.parseDataToString(map, "small_url");
            FileMessage fileMessage = (FileMessage) message;
            fileMessage.setMessageUrl(bigUrl);
            fileMessage.setThumbnailUrl(smallUrl);
        }
        return message;
    }

    /**
     * Performs the same steps as parseChatMessage, used for APPSVR messages.
     */
    private static CocoMessage parseAppMessage(
            CocoMessage.Category category,
            Map map
    ){
        CocoMessage message = null;
        String extrasJsonStr  = MessageUtil.parseDataToString(map, "extra");
        int messageType = -1;
        if(!TextUtils.isEmpty(extrasJsonStr)){
            try {
                JSONObject extrasJson = new JSONObject(extrasJsonStr);
                int messageVersion = extrasJson.optInt("v", -1);
                extrasJson = IMClient.getStatisticsHandler().toCompactJson(messageVersion,extrasJson);
                messageType = CocoMessage.parseMessageType(extrasJson);
                message = CocoMessage.construct(messageType);
                message.onParseExtras(extrasJson);
                String data = MessageUtil.parseDataToString(map, "data");
                message.setMessageData(data);
                if (category == CocoMessage.Category.GROUP) {
                    String groupId = MessageUtil.parseDataToString(map, "groupid");
                    message.setConversationId(groupId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SLog.e(TAG, "parseMessageWithContentMap(),JSONException msg = " + e.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("InstantiationException,"+e.getMessage()
                        +" ,Please check the no arguments constructor! messageType = "+messageType);
            } catch (IllegalAccessException e){
                e.printStackTrace();
                throw new UnsupportedOperationException("IllegalAccessException,"+e.getMessage()
                        +" ,Please check the no arguments constructor! messageType = "+messageType);
            }
        }
        if (message instanceof FileMessage) {
            String bigUrl = MessageUtil.parseDataToString(map, "big_url");
            String smallUrl = MessageUtil.parseDataToString(map, "small_url");
            FileMessage fileMessage = (FileMessage) message;
            fileMessage.setMessageUrl(bigUrl);
            fileMessage.setThumbnailUrl(smallUrl);
        }
        return message;
    }

}
