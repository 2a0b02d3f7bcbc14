/*
 * Sends customer-service and user-activity requests as RPC calls under app id 4 through the
 * inherited sendRpcRequestEasy, and turns each reply into an IOperateCallback result through
 * notifyCallback. getInstance creates one process-wide instance on first use, and its constructor
 * runs the inherited init. leaveMessage first flattens a CocoMessage with buildContentMap into the
 * content map sent to the server, while initCsServe and setUserActive build their request maps
 * directly. Every reply handler is an anonymous RPCResult that picks the code, message and value
 * the callback receives.
 */
package unnamed;

import com.valnetec.voiceroom.net.manager.BaseManager;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RPCResponse;
import com.valnetec.voiceroom.net.manager.RPCResult;
import com.valnetec.net.utils.MessageUtil;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.FileMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageManager extends BaseManager {
    public static final String TAG = "ImMessageManager";
    /**
     * Every request in this class goes out under this app id, the same value VoiceMessageManager
     * uses.
     */
    private static final short   APP_ID             = 4;
    private static final String  SERVE_INIT_FUNC    = "renvilin.cs_serve_init";

    private static final String LEAVE_MESSAGE_FUNC = "renvilin.cs_leave_a_msg";
    private static final String SET_USER_ACTIVE_FUNC = "message.set_user_active";
    private static final String SET_USER_INACTIVE_FUNC = "message.set_user_inactive";
    /**
     * volatile lets a thread that skips the lock in getInstance see a fully built instance
     * published by another thread.
     */
    private static volatile IMMessageManager instance = null;
    /**
     * Double-checked locking: the unlocked check avoids synchronising once the instance exists,
     * and the check inside the lock stops two threads that both saw null from building two
     * managers.
     */
    public static IMMessageManager getInstance() {
        if (null == IMMessageManager.instance) {
            synchronized (IMMessageManager.class) {
                if (null == IMMessageManager.instance) {
                    IMMessageManager.instance = new IMMessageManager();
                }
            }
        }
        return IMMessageManager.instance;
    }
    private IMMessageManager() {
        super();
        this.init();
    }

    @Override
    public List<Command> getCommands() {
        return null;
    }

    @Override
    public Map handleRpcMessage(short appId, String fn, Map data) {
        return null;
    }


    public void initCsServe(String bid, final IOperateCallback<String> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("appkey", "YOUR_APP_KEY");
        data.put("uid", bid);
        sendRpcRequestEasy(APP_ID, SERVE_INIT_FUNC, data, callback, new RPCResult() {

            @Override
            protected void onResult(int ret, String msg, Map data, IOperateCallback callback,
                                    RPCResponse response, Object extraObj) {
                // On success the callback code is the integer under "result", or -1 if it is
                // absent, and the value is the string under "data"; e.g. reply data {result: 7,
                // data: "x"} gives notifyCallback(callback, 7, "success", "x"). On failure the
                // code is ret, the text comes from the reply's own "msg" entry rather than the msg
                // argument, and the value is "".
                if (ret == 0) {
                    int imMsgid = MessageUtil.parseDataToInt(data, "result", -1);
                    String imBid = MessageUtil.parseDataToString(data, "data");
                    notifyCallback(callback, imMsgid, "success", imBid);
                } else {
                    String msgContent = MessageUtil.parseDataToString(data, "msg");
                    notifyCallback(callback, ret, msgContent, "");
                }

            }

        });
    }

    /**
     * 有客服情况下发消息到客服
     */
    public void leaveMessage(CocoMessage message, boolean save, final IOperateCallback<Integer> callback) {
        // buildContentMap returns null for a null message, but the lines below still call methods
        // on message, so callers must pass a non-null one.
        Map<String, Object> content = buildContentMap(message);
        // The JSON string is built only for the two log lines; the request itself carries the map,
        // not this string.
        String generateContentMap = SkeletonDI.getInstance().getJsonParser().toJson(content);
        LogManager.Companion.getInstance().debug("leaveMessage generateContentMap " + generateContentMap);
        Logger2.error("123123", "leaveMessage generateContentMap " + generateContentMap);
        Map<String, Object> data = new HashMap<>();
        data.put("content", content);
        // Category and type go out as their enum constant names in lower case.
        data.put("category", message.getCategory().name().toLowerCase());
        data.put("msgtype", message.getTyped().name().toLowerCase());
        data.put("recverid", message.getReceiverId());//回复客服的id
        data.put("save", save ? 1 : 0);//保存到存储（1）还是不保存到服务器存储（0）
        sendRpcRequestEasy(APP_ID, LEAVE_MESSAGE_FUNC, data, callback, new RPCResult() {

            @Override
            protected void onResult(int ret, String msg, Map data, IOperateCallback callback,
                                    RPCResponse response, Object extraObj) {
                // The server's return code is passed both as the callback code and as its Integer
                // result.
                notifyCallback(callback, ret, msg, ret);
            }

        });
    }

    /**
     * Returns null for a null message; otherwise the map always has "data" and "type", usually
     * "extra", and the two URLs for file messages.
     */
    private static Map<String, Object> buildContentMap(CocoMessage message) {
        Map<String, Object> contentMap = null;
        if (message != null) {
            contentMap = new HashMap<>();
            contentMap.put("data", message.getMessageData());
            int messageType = message.getMessageType();
            String type = "other";
            // Message type 0 maps to "txt", 1 to "img" and any other value to "other"; e.g. a type
            // of 5 is sent as "other".
            switch (messageType) {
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
            contentMap.put("type", type);
            // Adds "v": 1 to the object returned by getExtras and stores the whole object as a
            // JSON string under "extra"; if the put throws JSONException the trace is printed and
            // "extra" is left out.
            try {
                JSONObject jsonObject = message.getExtras();
                jsonObject.put("v", 1);
                contentMap.put("extra", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only file messages add the thumbnail and full URLs, under small_url and big_url.
            if (message instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) message;
                contentMap.put("small_url", fileMessage.getThumbnailUrl());
                contentMap.put("big_url", fileMessage.getMessageUrl());

            }
        }
        return contentMap;
    }

    /**
     * 设置当前用户是否为活跃状态
     * @param activeType 活跃状态标记 1--活跃状态，非1--切换到非活跃状态
     */
    public void setUserActive(int activeType, final IOperateCallback<Integer> callback){
        // Only exactly 1 picks the active function; 0, 2 or -1 all switch the user to inactive.
        // The request itself carries an empty map.
        String function = (activeType == 1) ? SET_USER_ACTIVE_FUNC :  SET_USER_INACTIVE_FUNC;
        Map<String, Object> data = new HashMap<>();
        sendRpcRequestEasy(APP_ID, function, data, callback, new RPCResult() {

            @Override
            protected void onResult(int ret, String msg, Map data, IOperateCallback callback,
                                    RPCResponse response, Object extraObj) {
                // As in leaveMessage, ret is both the callback code and its result.
                notifyCallback(callback, ret, msg, ret);
            }

        });
    }
}
