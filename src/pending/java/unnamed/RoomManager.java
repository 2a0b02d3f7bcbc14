/*
 * Singleton plugin manager for a multi-user room. It sends room RPC requests on service 4 (enter,
 * subscribe, unsubscribe, leave, kick and super-admin list) and handles pushes on service 23 for
 * the room it currently holds. Shared state is roomInfo, the status value, the admin uid set and
 * the super-admin list. Every status change is broadcast as a RoomEvent. Two event listeners,
 * active only after registerListeners, call back into these methods on a first-token event and on
 * a login status change.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.privetix.cococonnect.core.manager.IRoomManager;
import com.hh.core.entity.info.RoomInfo;
import com.valnetec.base.event.BaseEventParam;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.IEventListener;
import com.valnetec.net.manager.BaseManager;
import com.valnetec.net.manager.Command;
import com.valnetec.net.manager.IOperateCallback;
import com.valnetec.net.manager.RPCResponse;
import com.valnetec.net.manager.RPCResult;
import com.valnetec.net.manager.plugin.BasePluginManager;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.net.utils.StatusParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 连麦房间相关管理
 *
 */
public class RoomManager extends BasePluginManager implements IRoomManager {

    /**
     * Service id for outgoing room requests; pushes arrive on ROOM_PUSH_SERVICE_ID instead.
     */
    private final static short ROOM_SERVICE_ID = 4;

    private final static String ROOM_ENTER_CMD = "room.enter";              // 进入房间
    private final static String ROOM_LEAVE_CMD = "room.leave";              // 离开房间
    private final static String SUBSCRIBE_ROOM_MSG_CMD = "aipailive.subscribe_room_msg"; // 订阅房间消息，以接受房间内消息和用户进出消息等
    private final static String UNSUBSCRIBE_ROOM_MSG_CMD = "aipailive.unsubscribe_room_msg";    // 取消订阅房间消息
    private final static String ROOM_CREATE_CMD = "room.create";
    private final static String ROOM_LIST_BY_HOST_CMD = "room.roomlist_by_hostuid"; // 获取主播名下所有房间列表
    private final static String UPDATE_ATTRIBUTE_CMD = "room.update_attribute";
    private final static String MEMBER_LIST_CMD = "room.memberlist";    // 获取连麦房间成员列表
    private final static String KICK_CMD = "room.kick";                 // 踢人
    private final static String SUPER_ADMIN_LIST_CMD = "aipailive.super_admin_list";

    private final static String ROOM_MSG_TYPE = "room_msg";     // 连麦房间消息
    private final static String ROOM_SYNC_TYPE = "room_sync";
    private final static String ROOM_KICK_TYPE = "room_kick";

    /**
     * Pushes with this service id and one of the three type strings are the ones getCommands
     * declares and handleRpcMessage dispatches.
     */
    private final static short ROOM_PUSH_SERVICE_ID = 23;

    private static final String TAG = RoomManager.class.getSimpleName();

    private static volatile RoomManager instance = null;
    private RoomInfo roomInfo;
    /**
     * Set to 0 by a reset or a failed request, 1 while an enter or subscribe request is pending, 2
     * after success and 4 after a kick push. isInRoom treats any positive value as inside, and
     * writes go through setStatus under lock.
     */
    private Integer status = 0;             // 状态
    private final Object lock = new Object();

    private List<RoomInfo> roomList = new ArrayList<>();

    /**
     * 连麦主播uid列表
     */
    private HashSet<Integer> adminUids = new HashSet<>();

    /**
     * 超级管理员列表
     */
    private List<Long> superAdminUids = new ArrayList<>();

    /**
     * Double-checked locking. The unlocked check avoids synchronizing once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static IRoomManager getInstance() {
        if (instance == null) {
            synchronized (RoomManager.class) {
                if (instance == null) {
                    instance = new RoomManager();
                }
            }
        }
        return instance;
    }


    public void release() {

    }

    @Override
    public List<Command> getCommands() {
        // Declares the three push types on service 23 that this plugin handles; each matches a
        // case in handleRpcMessage.
        return Arrays.asList(new Command(ROOM_PUSH_SERVICE_ID, ROOM_MSG_TYPE), new Command(ROOM_PUSH_SERVICE_ID, ROOM_KICK_TYPE),
                new Command(ROOM_PUSH_SERVICE_ID, ROOM_SYNC_TYPE));
    }

    /**
     * Both register and unregister use the same listener fields, so removal matches exactly what
     * was added.
     */
    public void registerListeners() {
        EventManager.defaultAgent().addEventListener("ConnectEvent.TYPE_ON_FIRST_GET_PUBLIC_TOKEN", firstTokenListener);
        EventManager.defaultAgent().addEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginStatusListener);
    }

    public void unregisterListeners() {
        EventManager.defaultAgent().removeEventListener("ConnectEvent.TYPE_ON_FIRST_GET_PUBLIC_TOKEN", firstTokenListener);
        EventManager.defaultAgent().removeEventListener("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginStatusListener);
    }

    /**
     * On the first public token event it calls exitRoom with no callback, which only requests the
     * super-admin list.
     */
    private IEventListener firstTokenListener = (IEventListener<Integer>) (type, param) -> {
        Log.i(TAG, "VTBanner-->Voice Room Manager收到first token消息");
        exitRoom(null);
    };

    /**
     * Only a param of 2 is handled. The rid is read first because joinRoom and createRoom both
     * call resetRoom, which replaces roomInfo with an empty one.
     */
    private IEventListener<Integer> loginStatusListener = (type, param) -> {
        switch (param) {
            case 2:
                String rid = roomInfo == null ? null : roomInfo.getRid();
                if (!TextUtils.isEmpty(rid)) {
                    // CocoAccountLogic.isSubscribeMode chooses between the subscribe request and
                    // the enter request; neither passes a callback.
                    if (ComponentProvider.getUserInfo().isSubscribeMode()) {
                        // 通过subscribe_room_msg接口加入房间
                        joinRoom(rid, null);
                    } else {
                        createRoom(rid, null, null);
                    }
                }
                break;
        }
    };

    @Override
    public Map handleRpcMessage(short receiveServiceId, String type, Map param) {
        String rid = MessageUtil.parseDataToString(param, "rid");
        if (roomInfo != null && TextUtils.equals(roomInfo.getRid(), rid)) {
            if (receiveServiceId == ROOM_PUSH_SERVICE_ID) {
                switch (type) {
                    case ROOM_MSG_TYPE:
                        handleRoomMessage(param);
                        break;
                    case ROOM_KICK_TYPE:
                        onKicked();
                        break;
                    case ROOM_SYNC_TYPE:
                        onRoomSync(param);
                        break;
                }
            }
        }
        return null;
    }

    /**
     * 处理房间消息
     *
     * @param param
     */
    private void handleRoomMessage(Map param) {
        // Only the msgtype values enter, leave and update_attribute are acted on; any other or
        // missing msgtype is logged and dropped.
        String msgType = MessageUtil.parseDataToString(param, "msgtype");
        Map data = MessageUtil.parseDataToMap(param, "data");

        Log.i(TAG, "handleRpcMessage(): msgType=" + msgType);

        if (msgType != null) {
            if (msgType.equals("enter")) {
                onMemberEnter(data);
            } else if (msgType.equals("leave")) {
                onMemberLeave(data);
            } else if (msgType.equals("update_attribute")) {
                onAdminListUpdated(data);
            }
        }
    }

    /**
     * 成员进入
     *
     * @param data
     */
    private void onMemberEnter(Map data) {
        // The member_num value is stored on the room and also broadcast as an online-number
        // update.
        if (data == null || roomInfo == null) {
            return;
        }
        // 人数更新
        int memberCount = MessageUtil.parseDataToInt(data, "member_num");
        roomInfo.setMemberNum(memberCount);
        EventManager.defaultAgent()
                .distribute("RoomEvent.TYPE_UPDATE_ONLINE_NUM", new BaseEventParam<>(0, memberCount));
    }

    /**
     * 成员离开
     *
     * @param data
     */
    private void onMemberLeave(Map data) {
        // Also requires isInRoom, so a leave push while status is 0 changes nothing.
        if (!isInRoom() || data == null || roomInfo == null) {
            return;
        }
        // 人数更新
        int memberCount = MessageUtil.parseDataToInt(data, "member_num");
        roomInfo.setMemberNum(memberCount);
        EventManager.defaultAgent()
                .distribute("RoomEvent.TYPE_UPDATE_ONLINE_NUM", new BaseEventParam<>(0, memberCount));
    }

    /**
     * Replaces adminUids with the pushed admin_uid_list, narrowing each long to int. The set is
     * left as is when the key is absent or the list is null.
     */
    private void onAdminListUpdated(Map data) {
        if (data.containsKey("admin_uid_list")) {
            ArrayList<Long> list = MessageUtil.parseDataToList(data, "admin_uid_list");
            if (list != null) {
                // The current user's uid is compared against each entry before the set is rebuilt,
                // so adminUids still holds the old list during the check.
                int uid = Integer.valueOf(ComponentProvider.getUserInfo().getUid());
                boolean isFound = false;
                for (long id : list) {
                    int l = (int) id;
                    if (l == uid) {
                        isFound = true;
                        if (!adminUids.contains(l)) {
                            // 新增了连麦
                        }
                    }
                }
                if (!isFound && adminUids.contains(uid)) {
                    // 下麦了
                }

                adminUids.clear();
                for (long id : list) {
                    adminUids.add((int) id);
                }
            }
        }
    }

    /**
     * 被踢出时回调
     */
    private void onKicked() {
        // 被请下麦
        setStatus(2, 4);
    }

    /**
     * 房间信息同步
     *
     * @param data
     */
    private void onRoomSync(Map data) {
        // Stores member_num without broadcasting an event, unlike the enter and leave handlers; a
        // null roomInfo skips the store.
        int members = MessageUtil.parseDataToInt(data, "member_num");
        if (roomInfo != null) {
            roomInfo.setMemberNum(members);
        }
    }

    /**
     * Sets status to 0 first, then swaps in an empty RoomInfo, so roomInfo stays non-null from
     * here on. superAdminUids is kept.
     */
    public void resetRoom() {
        setStatus(2, 0);
        roomInfo = new RoomInfo();
        roomList.clear();
        adminUids.clear();
    }

    /**
     * The lock makes the compare and the write one step. The event fires only when the value
     * changes, so two resets in a row broadcast once. type is 2 at every call here.
     */
    private void setStatus(int type, int newStatus) {
        synchronized (lock) {
            if (status != newStatus) {
                status = newStatus;
                EventManager.defaultAgent()
                        .distribute("RoomEvent.TYPE_STATUS_UPDATED", new RoomEvent.RoomEventParam(type, newStatus));
            }
        }
    }

    /**
     * 获取状态
     *
     * @return
     */
    @Override
    public int getStatus() {
        return status;
    }

    /**
     * 当前是否在连麦房间内
     *
     * @return
     */
    @Override
    public boolean isInRoom() {
        // Any positive status counts, so a pending request (1) and a kick (4) both report true.
        return status > 0;
    }

    /**
     * 获取要进入直播间的房间id
     *
     * @return
     */
    @Override
    public String getRoomId() {
        return roomInfo == null ? null : roomInfo.getRid();
    }

    /**
     * 获取用户连麦角色
     *
     * @return
     */
    @Override
    public int getRoomCount() {
        // Looks up the current user's uid from CocoAccountLogic and returns queryStatus for it.
        return queryStatus(Integer.valueOf(ComponentProvider.getUserInfo().getUid()));
    }

    @Override
    public int queryStatus(int uid) {
        // Returns 5 when not in a room or for a non-positive uid. Otherwise the checks run in
        // order: 1 for the room's uid, 4 for super admins, 2 for admins and 3 for everyone else.
        // For example, a uid in both admin lists gets 4.
        if (!isInRoom() || uid <= 0) {
            return 5;
        }

        int ret;
        if (roomInfo.getUid() == uid) {
            ret = 1;
        } else {
            //判断是否为超级管理员，是则返回角色4。
            if (superAdminUids != null && superAdminUids.contains((long) uid)) {
                ret = 4;
            } else if (adminUids != null && adminUids.contains(uid)) {
                ret = 2;
            } else {
                ret = 3;
            }
        }
        return ret;
    }

    /**
     * 获取当前房间信息
     *
     * @return
     */
    @Override
    public RoomInfo getCurrentRoom() {
        return roomInfo;
    }

    /**
     * 进入房间
     *
     * @param rid      房间号
     * @param pwd      房间密码
     * @param callback 回调
     */
    @Override
    public void createRoom(final String rid, final String pwd, IOperateCallback<RoomInfo> callback) {
        // The reset runs first so state from a previous room is cleared before status becomes 1
        // and the enter request goes out.
        resetRoom();

        Map params = new HashMap();
        params.put("rid", rid);
        params.put("pwd", pwd);

        setStatus(2, 1);
        sendRpcRequestEasy(ROOM_SERVICE_ID, ROOM_ENTER_CMD, params, callback, new RPCResult() {
            @Override
            protected void onResult(int status, String errorMsg, Map response, IOperateCallback callback, RPCResponse result, Object param) {
                handleEnterResult(callback, result);
            }
        });
    }

    /**
     * 进入房间，带附加数据
     */
    @Override
    public void createRoomWithParams(final String rid, final String pwd, Map roomParams,
                                     IOperateCallback<RoomInfo> callback) {
        resetRoom();

        Map params = new HashMap();
        params.put("rid", rid);
        params.put("pwd", pwd);
        // addata carries the caller's extra map alongside rid and pwd; otherwise this matches
        // createRoom.
        params.put("addata", roomParams);

        setStatus(2, 1);
        sendRpcRequestEasy(ROOM_SERVICE_ID, ROOM_ENTER_CMD, params, callback, new RPCResult() {
            @Override
            protected void onResult(int status, String errorMsg, Map response, IOperateCallback callback, RPCResponse result, Object param) {
                handleEnterResult(callback, result);
            }
        });
    }

    /**
     * On failure, status returns to 0 and the callback receives an empty RoomInfo; code 12 swaps
     * the message for the fail_value number as text. On success, the roominfo map is parsed into a
     * new RoomInfo that becomes the current room. Admin uids are then reloaded when present, and
     * status becomes 2.
     */
    private void handleEnterResult(IOperateCallback callback, RPCResponse result) {
        StatusParams sp = parseStatusParams(result);
        int status = sp.code;

        String msg = sp.msg;

        // This local shadows the field, and the field is only replaced on success.
        RoomInfo roomInfo = new RoomInfo();
        if (status != 0) {
            if (status == 12) {
                msg = MessageUtil.parseDataToInt(result.getHr(), "fail_value") + "";
            }

            setStatus(2, 0);
        } else {
            Map roomInfoMap = MessageUtil.parseDataToMap(result.getHr(), "roominfo");
            parseRoomInfo(roomInfoMap, roomInfo);
            Log.d(TAG, "房间是否有密码：" + roomInfo.getHasPwd());

            this.roomInfo = roomInfo;

            // Each uid is narrowed from long to int to match the set's element type.
            ArrayList<Long> uids = MessageUtil.parseDataToList(roomInfoMap, "admin_uid_list");
            if (uids != null) {
                adminUids.clear();
                for (long uid : uids) {
                    adminUids.add((int) uid);
                }
            }

            setStatus(2, 2);
        }

        notifyCallback(callback, status, msg, roomInfo);
    }

    @Override
    public void exitRoom(IOperateCallback callback) {
        // Sends the super-admin list request with an empty parameter map; it does not touch status
        // or roomInfo.
        sendRpcRequestEasy(ROOM_SERVICE_ID, SUPER_ADMIN_LIST_CMD, new HashMap(), callback, new RPCResult() {
            @Override
            protected void onResult(int i, String s, Map map, IOperateCallback iOperateCallback, RPCResponse resp, Object o) {
                handleSuperAdminResult(resp, iOperateCallback);
            }
        });
    }

    /**
     * 离开房间
     *
     * @param callback 操作回调
     */
    @Override
    public void refreshRoom(IOperateCallback callback) {
        // Sends the leave request for the current room without a result handler. Local state is
        // reset right away, without waiting for the reply.
        if (roomInfo != null) {
            Map params = new HashMap();
            params.put("rid", roomInfo.getRid());
            sendRpcRequestEasy(ROOM_SERVICE_ID, ROOM_LEAVE_CMD, params, callback, null);
        }
        resetRoom();
    }

    @Override
    public void joinRoom(final String rid, IOperateCallback callback) {
        // Status becomes 2 only when the transport code and the response's result are both 0.
        // The callback gets that result and msg.
        resetRoom();

        Map params = new HashMap();
        params.put("rid", rid);
        params.put("uid", ComponentProvider.getUserInfo().getUid());

        setStatus(2, 1);
        sendRpcRequestEasy(ROOM_SERVICE_ID, SUBSCRIBE_ROOM_MSG_CMD, params, callback, new RPCResult() {
            @Override
            protected void onResult(int status, String errorMsg, Map response, IOperateCallback callback, RPCResponse
                    result, Object param) {
                StatusParams sp = BaseManager.parseStatusParams(result);
                int code = sp.code;
                String msg = sp.msg;
                if (code == 0) {
                    code = MessageUtil.parseDataToInt(response, "result");
                    msg = MessageUtil.parseDataToString(response, "msg");
                }
                if (code == 0) {
                    // Only the rid is known after subscribing, so the new RoomInfo carries nothing
                    // else. The callback gets the raw response map rather than this RoomInfo.
                    RoomInfo roomInfo = new RoomInfo();
                    roomInfo.setRid(String.valueOf(rid));

                    RoomManager.this.roomInfo = roomInfo;
                    setStatus(2, 2);
                } else {
                    setStatus(2, 0);
                }
                notifyCallback(callback, code, msg, result.getHr());
            }
        });
    }

    @Override
    public void closeRoom(IOperateCallback callback) {
        Map params = new HashMap();
        // roomInfo is read without a null check, so this needs a prior resetRoom, enter or join.
        // Status and local state are left unchanged.
        params.put("rid", roomInfo.getRid());
        params.put("uid", ComponentProvider.getUserInfo().getUid());

        sendRpcRequestEasy(ROOM_SERVICE_ID, UNSUBSCRIBE_ROOM_MSG_CMD, params, callback, null);
    }

    /**
     * Copies each listed key of the map into the matching RoomInfo setter; the sex key feeds
     * setGender.
     */
    private void parseRoomInfo(Map data, RoomInfo roomInfo) {
        roomInfo.setRid(MessageUtil.parseDataToString(data, "rid"));
        roomInfo.setRoomId(MessageUtil.parseDataToInt(data, "roomid"));
        roomInfo.setRoomLevel(MessageUtil.parseDataToInt(data, "roomlevel"));
        roomInfo.setCreateTime(MessageUtil.parseDataToInt(data, "create_time"));
        roomInfo.setTitle(MessageUtil.parseDataToString(data, "title"));
        roomInfo.setDesc(MessageUtil.parseDataToString(data, "desc"));
        roomInfo.setGameId(MessageUtil.parseDataToInt(data, "gameid"));
        roomInfo.setGameName(MessageUtil.parseDataToString(data, "gamename"));
        roomInfo.setHostSpeakOnly(MessageUtil.parseDataToInt(data, "host_speek_only"));
        roomInfo.setUid(MessageUtil.parseDataToInt(data, "uid"));
        roomInfo.setGender(MessageUtil.parseDataToInt(data, "sex"));
        roomInfo.setHeadImgUrl(MessageUtil.parseDataToString(data, "headimgurl"));
        roomInfo.setMemberNum(MessageUtil.parseDataToInt(data, "member_num"));
        roomInfo.setHasPwd(MessageUtil.parseDataToInt(data, "haspwd"));
    }

    /**
     * 获取房间列表
     *
     * @return
     */
    @Override
    public List<RoomInfo> getRoomList() {
        // Returns the live list held by this manager, so a reset clears what callers hold.
        return roomList;
    }

    /**
     * 获取连麦主播uid列表
     *
     * @return
     */
    @Override
    public HashSet<Integer> getRoomIds() {
        // The live admin set is returned, so callers see later pushes and resets.
        return adminUids;
    }

    /**
     * 增加连麦
     *
     * @param id
     */
    @Override
    public void setRoomType(int id) {
        if (!adminUids.contains(id)) {
            adminUids.add(id);
        }
    }

    /**
     * 下麦
     *
     * @param id
     */
    @Override
    public void setMode(int id) {
        // The int is boxed for HashSet.remove, so this removes that uid value from the set.
        adminUids.remove(id);
    }

    /**
     * 请下麦
     *
     * @param rid
     * @param uid
     */
    @Override
    public void sendCommand(String rid, int uid, final IOperateCallback<Map> callback) {
        // Sends a kick request naming rid and kick_uid; the reply goes through handleKickResult.
        Map param = new HashMap();
        param.put("rid", rid);
        param.put("kick_uid", uid);

        sendRpcRequestEasy(ROOM_SERVICE_ID, KICK_CMD, param, callback, new RPCResult() {
            @Override
            protected void onResult(int status, String errorMsg, Map response, IOperateCallback
                    callback, RPCResponse result, Object param) {
                handleKickResult(result, callback);
            }
        });
    }

    private void handleKickResult(RPCResponse result, IOperateCallback<Map> callback) {
        int resultCode = result.getStatus();
        String msg = result.getMsg();
        Map hr = result.getHr();
        // A transport success defers to the body's result. Code 3 gets a fixed
        // insufficient-permission message, and other codes keep the transport message. For
        // example, status 0 with result 3 reaches the callback as code 3.
        if (resultCode == 0 && hr != null) {
            resultCode = MessageUtil.parseDataToInt(hr, "result");
            // 异常处理
            if (resultCode == 3) {
                msg = "权限不足";
            }
        }

        notifyCallback(callback, resultCode, msg, null);
    }

    private void handleSuperAdminResult(RPCResponse resp, IOperateCallback callback) {
        StatusParams sp = parseStatusParams(resp);
        int status = sp.code;
        String msg = sp.msg;

        // Only a successful reply with a non-null data list replaces superAdminUids; otherwise the
        // previous list stays. The callback gets the code and message but no data.
        if (status == 0) {
            ArrayList<Long> uids = MessageUtil.parseDataToArrayList(resp.getHr(), "data");
            if (uids != null) {
                superAdminUids.clear();
                superAdminUids.addAll(uids);
            }
        }

        notifyCallback(callback, status, msg, null);
    }
}
