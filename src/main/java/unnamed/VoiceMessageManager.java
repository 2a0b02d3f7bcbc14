/*
 * Handles one-to-one voice-call signalling as RPC calls under app id 4. Each outgoing action
 * (cancel, reject, accept, hang up, voice URL lookup, heartbeat) puts the caller's ids into a map,
 * sends it with sendRpcRequestEasy and turns the reply into an IOperateCallback result.
 * getCommands returns six of the function names, and handleRpcMessage rebroadcasts data for app id
 * 4 through EventManager under its function name. getInstance creates one process-wide instance on
 * first use, and the constructor runs the inherited init.
 */
package unnamed;

import com.privetix.skeleton.modules.im.entity.ImVoiceUrl;
import com.valnetec.base.event.EventManager;
import com.valnetec.voiceroom.net.manager.BaseManager;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RPCResponse;
import com.valnetec.voiceroom.net.manager.RPCResult;
import com.valnetec.net.utils.MessageUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceMessageManager extends BaseManager {
    /**
     * Listeners on EventManager can key on these names, since handleRpcMessage distributes each
     * message under its function name.
     */
    public static final String VOICE_CALL_FUNC      = "message.voice_call";
    public static final String VOICE_CANCEL_FUNC    = "message.voice_cancel";
    public static final String VOICE_REJECT_FUNC    = "message.voice_reject";
    public static final String VOICE_ACCEPT_FUNC    = "message.voice_accept";
    public static final String VOICE_HANGUP_FUNC    = "message.voice_hangup";
    public static final String VOICE_BREAK_FUNC     = "message.voice_break";
    public static final String GET_VOICE_URL_FUNC   = "message.get_voice_url";
    public static final String VOICE_HEARTBEAT_FUNC = "message.voice_on_heartbeat";

    private static final String  TAG           = "VoiceMessageManager";
    private static final short   APP_ID        = 4;

    /**
     * volatile makes the instance built inside the lock visible to threads that read it without
     * locking.
     */
    private static volatile VoiceMessageManager instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static VoiceMessageManager getInstance() {
        if (null == VoiceMessageManager.instance) {
            synchronized (VoiceMessageManager.class) {
                if (null == VoiceMessageManager.instance) {
                    VoiceMessageManager.instance = new VoiceMessageManager();
                }
            }
        }
        return VoiceMessageManager.instance;
    }

    private VoiceMessageManager() {
        super();
        this.init();
    }

    /**
     * Lists six of the eight function names, each with app id 4; get_voice_url and
     * voice_on_heartbeat are only sent by this class and never listed here.
     */
    @Override
    public List<Command> getCommands() {
        return Arrays.asList(new Command(APP_ID, VOICE_CALL_FUNC),
                             new Command(APP_ID, VOICE_CANCEL_FUNC),
                             new Command(APP_ID, VOICE_ACCEPT_FUNC),
                             new Command(APP_ID, VOICE_REJECT_FUNC),
                             new Command(APP_ID, VOICE_HANGUP_FUNC),
                             new Command(APP_ID, VOICE_BREAK_FUNC ));
    }

    @Override
    public Map handleRpcMessage(short appId, String fn, Map data) {
        // The format placeholders take the app id and the function name, in that order.
        Logger2.info(TAG, "handleRpcMessage(): appid=%d, fn=%s", appId, fn);
        // Any other app id is only logged; in both cases the same data map is returned unchanged.
        switch (appId) {
            case APP_ID:
                EventManager.defaultAgent().distribute(fn, data);
                break;
            default:
                break;
        }
        return data;
    }

    public void cancelVoiceCall(String uid, String callUid, final IOperateCallback<Object> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        // Unlike the other requests, callUid goes under "obj_uid" and no "call_uid" key is sent.
        data.put("obj_uid", callUid);
        sendRpcRequestEasy(APP_ID, VOICE_CANCEL_FUNC, data, callback, new RPCResult() {

            @Override
            protected void onResult(int ret, String msg, Map data, IOperateCallback callback,
                                    RPCResponse response, Object extraObj) {
                // The callback gets the raw reply map as its result.
                notifyCallback(callback, ret, msg, data);
            }

        });
    }

    public void rejectVoiceCall(String uid, String callUid, final IOperateCallback<Object> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("call_uid", callUid);
        sendRpcRequestEasy(APP_ID, VOICE_REJECT_FUNC, data, callback, new RPCResult() {

            @Override
            protected void onResult(int ret, String msg, Map data, IOperateCallback callback,
                                    RPCResponse response, Object extraObj) {
                // Reject needs only the two ids and returns the raw reply map.
                notifyCallback(callback, ret, msg, data);
            }

        });
    }

    public void acceptVoiceCall(String uid, String callUid, final IOperateCallback<ImVoiceUrl> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("call_uid", callUid);
        sendRpcRequestEasy(APP_ID, VOICE_ACCEPT_FUNC, data, callback, new RPCResult() {

            @Override
            protected void onResult(int ret, String msg, Map data, IOperateCallback callback,
                                    RPCResponse response, Object extraObj) {
                // Here the voice URL sits two levels deep, at data then voice_url, e.g. {data:
                // {voice_url: {url: ..., xid: ...}}}; getVoiceUrl reads voice_url at the top level
                // instead.
                if (ret == 0) {
                    Map voiceUrlMap = MessageUtil.parseDataToMap(data, "data");
                    Map voiceUrl = MessageUtil.parseDataToMap(voiceUrlMap, "voice_url");

                    // Five fields are copied: option, url and sign as strings, xid as a long and
                    // code as an int.
                    ImVoiceUrl imVoiceUrl = new ImVoiceUrl();
                    imVoiceUrl.setOption(MessageUtil.parseDataToString(voiceUrl, "option"));
                    imVoiceUrl.setUrl(MessageUtil.parseDataToString(voiceUrl, "url"));
                    imVoiceUrl.setSign(MessageUtil.parseDataToString(voiceUrl, "sign"));
                    imVoiceUrl.setXid(MessageUtil.parseDataToLong(voiceUrl, "xid"));
                    imVoiceUrl.setCode(MessageUtil.parseDataToInt(voiceUrl, "code"));
                    notifyCallback(callback, ret, msg, imVoiceUrl);
                } else {
                    // On failure the result is a null ImVoiceUrl, alongside ret and msg.
                    notifyCallback(callback, ret, msg, null);
                }

            }

        });
    }

    /**
     * Hang-up sends all three ids: the caller, the call and the other party.
     */
    public void hangupVoiceCall(String uid, String callUid, String objUid, final IOperateCallback<Object> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("call_uid", callUid);
        data.put("obj_uid", objUid);
        sendRpcRequestEasy(APP_ID, VOICE_HANGUP_FUNC, data, callback, new RPCResult() {

            @Override
            protected void onResult(int ret, String msg, Map data, IOperateCallback callback,
                                    RPCResponse response, Object extraObj) {
                notifyCallback(callback, ret, msg, data);
            }

        });
    }

    public void getVoiceUrl(String uid, String callUid, String objUid, final IOperateCallback<ImVoiceUrl> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("call_uid", callUid);
        data.put("obj_uid", objUid);
        sendRpcRequestEasy(APP_ID, GET_VOICE_URL_FUNC, data, callback, new RPCResult() {

            @Override
            protected void onResult(int ret, String msg, Map data, IOperateCallback callback,
                                    RPCResponse response, Object extraObj) {
                if (ret == 0) {
                    // Here voice_url is read straight from the reply data, one level higher than
                    // in acceptVoiceCall, and the same five fields are copied.
                    Map voiceUrlMap = MessageUtil.parseDataToMap(data, "voice_url");

                    ImVoiceUrl imVoiceUrl = new ImVoiceUrl();
                    imVoiceUrl.setOption(MessageUtil.parseDataToString(voiceUrlMap, "option"));
                    imVoiceUrl.setUrl(MessageUtil.parseDataToString(voiceUrlMap, "url"));
                    imVoiceUrl.setSign(MessageUtil.parseDataToString(voiceUrlMap, "sign"));
                    imVoiceUrl.setXid(MessageUtil.parseDataToLong(voiceUrlMap, "xid"));
                    imVoiceUrl.setCode(MessageUtil.parseDataToInt(voiceUrlMap, "code"));
                    notifyCallback(callback, ret, msg, imVoiceUrl);
                } else {
                    // A non-zero ret gives a null ImVoiceUrl.
                    notifyCallback(callback, ret, msg, null);
                }

            }

        });
    }

    /**
     * The heartbeat carries the same three ids as hang-up and hands back the raw reply map.
     */
    public void sendVoiceHeartbeat(String uid, String callUid, String objUid, final IOperateCallback<Object> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("call_uid", callUid);
        data.put("obj_uid", objUid);
        sendRpcRequestEasy(APP_ID, VOICE_HEARTBEAT_FUNC, data, callback, new RPCResult() {

            @Override
            protected void onResult(int ret, String msg, Map data, IOperateCallback callback,
                                    RPCResponse response, Object extraObj) {
                notifyCallback(callback, ret, msg, data);
            }

        });
    }
}
