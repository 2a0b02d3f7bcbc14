/*
 * Runs the room-management side of a voice room: it keeps the member map, admin uid set, mute
 * timer and in-room flag, and it sends room RPCs under APP_ID. onEnterRoom fills that state,
 * starts a two-minute heartbeat and loads the member list, and onExitRoom clears it all and stops
 * both worker threads. Server pushes arrive through onUserEnterRoom, onUserExitRoom,
 * onAttributeUpdate and handleRpcMessage, which update the shared state and rebroadcast it as
 * EventManager events. When the room link looks lost, clearRoomCache re-enters the room, spacing
 * attempts at least 5 seconds apart and leaving the room after repeated failures.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.EventSet;
import com.valnetec.base.event.IEventListener;
import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.HandyHttpResponseListener;
import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.utils.IReferable;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RPCCallable;
import com.valnetec.voiceroom.net.manager.RPCResponse;
import com.valnetec.voiceroom.net.manager.RPCResult;
import com.valnetec.voiceroom.net.manager.RpcMap;
import com.valnetec.voiceroom.net.manager.plugin.BasePluginManager;
import com.valnetec.voiceroom.net.manager.plugin.IManagerPlugin;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.voiceroom.plugin.BaseRoomPlugin;
import com.hh.core.entity.info.ActiveBarInfo;
import com.hh.core.entity.info.RoomInfo;
import com.hh.core.entity.info.RoomMember;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class RoomManagerPlugin extends BaseRoomPlugin implements IReferable, RoomPlugin {
    /**
     * Application id sent with every RPC this plugin issues; the push commands in getCommands use
     * their own id.
     */
    public static final short APP_ID = 4;

    /**
     * 禁言发言
     */
    public static final String ROOM_NO_TALKING_CMD = "room_no_talking";

    /**
     * 禁言聊天
     */
    public static final String ROOM_NO_SENDMSG_CMD = "room_no_sendmsg";

    /**
     * 系统消息
     */
    public static final String ROOM_3RD_MSG_CMD = "room_3rd_msg";

    private static final String LOG_TAG = "RoomManagerPlugin";

    /**
     * 最大重试次数
     */
    private static final int MAX_RETRY_TIMES = 5;

    /**
     * heartbeat的超时时间
     */
    private static final int HEARTBEAT_INTERVAL_MS = 120 * 1000;

    /**
     * 获取群成员的最大人数
     */
    private static final int MEMBER_PAGE_LIMIT = 200;

    /**
     * 是否被禁言发言
     */
    private boolean silenced = false;

    /**
     * 禁言时长
     */
    private int silenceSeconds = 0;

    /**
     * 事件列表
     */
    private final EventSet eventSet = new EventSet();

    /**
     * 重试次数
     */
    private int retryTimes = 0;

    /**
     * 是否在房间
     */
    private boolean inRoom = false;

    /**
     * Started lazily by startSilenceThread; besides the mute timer, its handler also carries the
     * delayed tasks posted by scheduleReconnect.
     */
    HandlerThread silenceThread;
    /**
     * Started lazily by startHeartbeatThread when entering a room, and quit in onExitRoom.
     */
    HandlerThread heartbeatThread;

    Handler heartbeatHandler;
    Handler silenceHandler;

    /**
     * 上次重连时间毫秒数
     */
    private Long lastReconnectTime = (long) 0;

    /**
     * 是否正在重连
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);

    /**
     * Null until onEnterRoom creates it, and set back to null by onExitRoom; isSeatOccupied checks
     * for null before reading it.
     */
    private HashSet<Integer> adminUids;

    /**
     * Keyed by uid and filled through putMember, so a later entry for the same uid replaces the
     * earlier one.
     */
    private ConcurrentHashMap<Integer, RoomMember> members = new ConcurrentHashMap<>();

    /**
     * 房间成员列表就绪
     */
    private AtomicBoolean memberListReady = new AtomicBoolean(false);

    /**
     * Registers the login-status listener on the default event agent; onDetach unregisters the
     * same eventSet.
     */
    @Override
    public void onAttach(BasePluginManager pluginManager) {
        super.onAttach(pluginManager);
        eventSet
                .add("NormalEventLOGIN_STATUS_CHANGED", new IEventListener() {

                    @Override
                    public void onEvent(String event, Object args) {
                        Logger2.info(LOG_TAG, "loginStatusListener status = " + ((Integer) args).intValue());
                        // Only status 2 triggers a room re-entry; every other status just gets
                        // logged.
                        switch ((Integer) args) {
                            case 2:
                                String teamId = AppUtils.getRoomId();
                                String password = AppUtils.getRoomInfo() == null ? "" : AppUtils.getRoomInfo().getPassword();
                                Logger2.info(LOG_TAG, "loginStatusListener teamId = " + teamId);
                                // Re-entry needs both a room id and stored room info, so the empty
                                // password fallback is never actually sent.
                                if (!TextUtils.isEmpty(teamId)) {
                                    if (AppUtils.getRoomInfo() != null) {
                                        CoreProxy.getRoomCore().enterRoom(teamId, password, new IOperateCallback(RoomManagerPlugin.this) {
                                            @Override
                                            public void onResult(int errorcode, String msg, Object o) {
                                                onReconnectVoiceResult(errorcode, msg, (Map) o);
                                            }

                                            public void onReconnectVoiceResult(int errorcode, String msg, Map map) {
                                                if (errorcode == 0) {
                                                    Logger2.info(LOG_TAG, "reconnect voice team success");
                                                    EventManager.defaultAgent().distribute("RoomEvent_ROOM_RECONNECT", null);
                                                } else {
                                                    Logger2.error(LOG_TAG, "reconnect voice team fail code = " + errorcode + ",msg = " + msg + ",data = " + map);
                                                    // Code 14 gets a log line only (the log ties it to a
                                                    // changed room password); every other error falls
                                                    // through to the fuller retry path in
                                                    // clearRoomCache.
                                                    if (errorcode == 14) {
                                                        Logger2.error(LOG_TAG, "reconnect voice team 断线重连，房间密码被改了，肯定连不上了");
                                                    } else {
                                                        RoomManagerPlugin.this.clearRoomCache();
                                                    }
                                                }

                                            }
                                        });
                                    }

                                }

                                break;

                            default:
                                break;
                        }
                    }

                }).register(EventManager.defaultAgent());
    }

    /**
     * Reports true only once onEnterRoom's member fetch has returned at least one member.
     */
    @Override
    public boolean isConnected() {
        return memberListReady.get();
    }

    /**
     * Re-enters the current room after a lost link. Calls within 5 seconds of the last one return
     * at once, and the reconnecting flag stops a second attempt while one is still in flight. Each
     * exit path below resets that flag, either directly or inside its callback.
     */
    @Override
    public void clearRoomCache() {
        boolean isLogined = CoreProxy.getAccountManager().isLoggedIn() ? true : false;

        String teamId = AppUtils.getRoomInfo() == null ? "" : AppUtils.getRoomInfo().getRid();
        String password = AppUtils.getRoomInfo() == null ? "" : AppUtils.getRoomInfo().getPassword();
        if ((System.currentTimeMillis() - (long) lastReconnectTime) < 5000) { // 距离上次重连时间小于5秒停止本次重连
            return;
        }

        // The timestamp is updated before the in-flight check, so even a call that finds a
        // reconnect already running restarts the 5 second window.
        lastReconnectTime = System.currentTimeMillis();

        if (!reconnecting.compareAndSet(false, true)) {
            return;
        }

        // Not logged in: authenticate first, then call clearRoomCache again if login succeeded;
        // that nested call goes through the same 5 second gate.
        if (!isLogined) {

            CoreProxy.getAccountManager().authenticate(true, 0, new HandyHttpResponseListener() {
                @Override
                public void onResult(BaseRequestHandler requestHandler, int code, String msg, Object o) {
                    reconnecting.set(false);
                    if (CoreProxy.getAccountManager().isLoggedIn()) {
                        clearRoomCache();
                    }
                }
            });
            return;
        } else if (TextUtils.isEmpty(teamId)) {
            reconnecting.set(false);
            return;
        } else if (!SkeletonDI.getInstance().getNetworkChecker().isNetworkAvailable()) {
            // No network: try again in 30 seconds instead of spending a retry.
            scheduleReconnect(30000);
            reconnecting.set(false);
            return;
        }

        // retryTimes counts attempts since the last success. Calls 1 to 4 each send an enter
        // request; the fifth call brings it to 5, exits the room and sends nothing.
        retryTimes++;
        Logger2.info(LOG_TAG, "reconnectEnterRoom mRetryTimes = " + retryTimes);

        if (retryTimes >= MAX_RETRY_TIMES) {
            AppUtils.exitRoom(AppUtils.getRoomId(), false, null, null);
            Logger2.info(LOG_TAG, "reconnectEnterRoom reach MaxTimes");
            reconnecting.set(false);
            return;
        }

        CoreProxy.getRoomCore().enterRoom(teamId, AppUtils.getRoomInfo().getPassword(), new IOperateCallback(this) {
            @Override
            public void onResult(int errorcode, String msg, Object o) {
                onReconnectResult(errorcode, msg, (Map) o);
            }

            public void onReconnectResult(int errorcode, String msg, Map map) {
                reconnecting.set(false);
                if (errorcode == 0) {
                    // A successful re-entry resets the counter, so the next outage gets a full set
                    // of attempts.
                    retryTimes = 0;
                    Logger2.info(LOG_TAG, "reconnectEnterRoom success");
                    EventManager.defaultAgent().distribute("RoomEvent_ROOM_RECONNECT", null);
                } else {
                    Logger2.error(
                            LOG_TAG, "reconnectEnterRoom voice room fail code = "
                                    + errorcode
                                    + ",msg = "
                                    + msg
                                    + ",isLogined = "
                                    + (CoreProxy
                                    .getAccountManager().isLoggedIn() ? true
                                    : false) + ",data = " + map
                    );
                    if (errorcode == 14) {
                        Logger2.error(LOG_TAG, "reconnectEnterRoom():断线重连，房间密码被改了，肯定连不上了");
                    } else {
                        // Any failure other than code 14 schedules another try after 10 seconds,
                        // which again passes through the gates above.
                        scheduleReconnect(10000);
                    }
                }
            }

        });
    }

    /**
     * Shares the silence thread with the mute timer and restarts that thread if it is missing or
     * has been quit. Quitting it in onExitRoom also drops any pending reconnect task.
     */
    private void scheduleReconnect(long millis) {
        if (silenceHandler == null || !silenceThread.isAlive()) {
            startSilenceThread();
        }
        silenceHandler.postDelayed(new RoomManagerTask1(this), millis);
    }

    final void reconnectNow() {
        clearRoomCache();
    }

    /**
     * Returns the in-room flag set by onEnterRoom and cleared on exit or kick; checkUserInRoom
     * reads it to decide whether to verify the room.
     */
    @Override
    public Boolean isRecording() {
        return inRoom;
    }

    public void setInRoom(Boolean inRoom) {
        this.inRoom = inRoom;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        eventSet.unregister(EventManager.defaultAgent());
    }

    @Override
    public RoomMember getMember(int uid) {
        return members.get(uid);
    }

    /**
     * Returns a snapshot copy, so callers can iterate it while members change.
     */
    @Override
    public List<RoomMember> getMembers() {
        return new ArrayList<>(members.values());
    }

    /**
     * Returns the live map itself, so changes made through it go straight into this plugin's
     * state.
     */
    @Override
    public Map<Integer, RoomMember> getMemberMap() {
        return members;
    }

    /**
     * Sends room.update_attribute with only the fields provided: title is skipped when null or
     * empty, while desc, seat_mode and pwd are skipped only when null, so an empty desc or pwd is
     * still sent.
     */
    @Override
    public int enterRoom3(String rid, String title, String desc, Integer seatMode, String pwd, IOperateCallback callback) {
        RpcMap params = RpcMap.create("rid", rid);

        RoomInfo roomInfo = AppUtils.getRoomInfo();
        if (!TextUtils.isEmpty(title)) {
            params.add("title", title);
        }

        if (desc != null) {
            params.add("desc", desc);
        }

        if (seatMode != null) {
            params.add("seat_mode", seatMode);
        }

        if (pwd != null) {
            params.add("pwd", pwd);
        }

        return sendRpcRequestEasy(APP_ID, "room.update_attribute", params, callback, new RPCResult() {
            @Override
            protected void onResult(int code, String message, Map data, IOperateCallback callback, RPCResponse rpcResponse, Object userData) {
                RoomManagerPlugin.this.notifyCallback(callback, code, message, data);
            }
        });
    }

    /**
     * Null members are ignored, so a failed parse never puts a null key into the map.
     */
    public void putMember(RoomMember member) {
        if (member != null) {
            members.put(member.getUid(), member);
        }
    }

    /**
     * 删除成员
     *
     * @param uid
     */
    public void removeMember(int uid) {
        members.remove(uid);

        EventManager.defaultAgent().distribute("RoomEvent_MEMBER_LIST_UPDATE", 0);
    }

    /**
     * Marks the plugin out of the room and fires RoomEvent_ROOM_KICK before deferring to the base
     * class for the return value.
     */
    @Override
    public boolean onKickRoom(BaseRoomInfo roomInfo, int why, String content) {
        Logger2.info(LOG_TAG, "onKickRoom");
        EventManager.defaultAgent().distribute("RoomEvent_ROOM_KICK", 0);
        inRoom = false;
        return super.onKickRoom(roomInfo, why, content);
    }

    /**
     * sc包入房间成功的处理
     *
     * @param baseRoomInfo 房间信息
     * @param map          参数
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onEnterRoom(BaseRoomInfo baseRoomInfo, Map map) {
        super.onEnterRoom(baseRoomInfo, map);

        Logger2.info(LOG_TAG, "onEnterRoom");
        int resultCode = MessageUtil.parseDataToInt(map, "result");
        Map roomInfo2 = MessageUtil.parseDataToMap(
                map, "roominfo");
        // Any enter reply ends a pending reconnect; the admin set is recreated here, so it is
        // non-null after any enter reply, even a failed one.
        reconnecting.set(false);

        adminUids = new HashSet<>();

        if (resultCode == 0) {
            // 启动按时发送heartbeat的定时器
            if (heartbeatHandler == null || !heartbeatThread.isAlive()) {
                startHeartbeatThread();
            }
            // Clears any earlier heartbeat before arming a new one, so re-entering never leaves
            // two heartbeat chains running.
            heartbeatHandler.removeCallbacksAndMessages(null);
            heartbeatHandler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);

            inRoom = true;

            try {
                List<Object> adminUidList = MessageUtil
                        .parseDataToList(roomInfo2, "admin_uid_list");
                if (adminUidList != null) {
                    adminUids.clear();
                    for (Object value : adminUidList) {
                        // Admin uids arrive either as Long or as a big-endian byte array. getLong
                        // needs exactly 8 bytes: a shorter or longer array throws, and the catch
                        // below logs it while keeping the uids already added. Example: eight bytes
                        // ending 0x01 0x2C give 300. Values beyond int range wrap when narrowed by
                        // intValue.
                        if (value instanceof Long) {
                            adminUids.add(((Long) value).intValue());
                        } else {
                            byte[] bytes = (byte[]) value;
                            ByteBuffer buffer = ByteBuffer.allocate(8);
                            buffer.put(bytes, 0, bytes.length);
                            buffer.flip();
                            long uidlong = buffer.getLong();
                            adminUids.add(Long.valueOf(uidlong).intValue());
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error(LOG_TAG, "转换服务器数据admin_uid_list " + "失败" + e.getMessage());
            }
            // Marked not ready until the member fetch below returns data, so isConnected is false
            // during that gap.
            memberListReady.set(false);

            //获取群成员列表
            fetchRoomMembers(AppUtils.getRoomId(), AppUtils.getRoomInfo().getCurrMemberNum(), null, new IOperateCallback<List<RoomMember>>(this) {
                @Override
                public void onResult(int errorCode, String message, List<RoomMember> data) {
                    onMemberListResult(errorCode, message, data);
                }
                public void onMemberListResult(int errorCode, String message, List<RoomMember> data) {
                    if (data != null && data.size() > 0) {
                        Logger2.info(LOG_TAG, "getMemberList = " + data);
                        for (RoomMember member : data) {
                            putMember(member);
                        }
                        memberListReady.set(true);
                    }
                }
            });

            // A positive no_talking_delay from the enter reply starts the local mute timer for
            // that many seconds.
            int needSilenceTime = MessageUtil
                    .parseDataToInt(map, "no_talking_delay");
            if (needSilenceTime > 0) {
                setSeatMute(true, needSilenceTime);
            }
        }
    }

    /**
     * Handles a user-joined push under a lock on the member map. The seat number is only logged.
     * The return value becomes true, and the member count and RoomEvent_ROOM_UPDATE_UID event are
     * applied, only when userinfo parses into a member.
     */
    @Override
    public boolean onUserEnterRoom(BaseRoomInfo roomInfo, Map map) {
        boolean result = super.onUserEnterRoom(roomInfo, map);
        if (map != null) {
            synchronized (members) {
                int location = MessageUtil.parseDataToInt(map, "seat");
                Map userinfo = MessageUtil.parseDataToMap(map, "userinfo");
                int memberNum = MessageUtil.parseDataToInt(map, "member_num");
                Logger2.info(LOG_TAG, "onScEnterRoom seatNo=" + location
                        + ";userinfo" + userinfo);
                RoomMember member = RoomMember.parseFromMap(userinfo);
                if (member != null) {
                    putMember(member);

                    EventManager.defaultAgent().distribute("RoomEvent_ROOM_UPDATE_UID", member);

                    roomInfo.setCurrMemberNum(memberNum);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Handles a user-left push only while AppUtils reports being in a room. It updates the member
     * count and removes the uid, which fires MEMBER_LIST_UPDATE, and then fires ROOM_USER_EXIT;
     * the parsed "why" value is not used further.
     */
    @Override
    public boolean onUserExitRoom(BaseRoomInfo roomInfo, Map map) {
        boolean result = super.onUserExitRoom(roomInfo, map);
        if (AppUtils.isInRoom() && map != null) {

            synchronized (members) {
                int uid = MessageUtil.parseDataToInt(map, "uid");
                int why = MessageUtil.parseDataToInt(map, "why");
                int memberNum = MessageUtil.parseDataToInt(map, "member_num");
                Logger2.info(LOG_TAG, "onScLeaveRoom uid=" + uid
                        + ";membernum" + memberNum);

                roomInfo.setCurrMemberNum(memberNum);

                removeMember(uid);

                EventManager.defaultAgent().distribute("RoomEvent_ROOM_USER_EXIT", uid);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onExitRoom(BaseRoomInfo baseRoomInfo, Map map) {
        super.onExitRoom(baseRoomInfo, map);

        Logger2.info(LOG_TAG, "onExitRoom");
        // Resets all room state. Pending silence and heartbeat work is removed before each thread
        // is quit, and the final setSeatMute(false, 0) clears the mute fields without touching the
        // handler.
        reconnecting.set(false);
        inRoom = false;

        if (adminUids != null) {
            adminUids.clear();
            adminUids = null;
        }

        if (members != null)
            members.clear();

        if (silenceHandler != null)
            silenceHandler.removeCallbacks(silenceEndTask);

        if (silenceThread != null)
            silenceThread.quit();

        if (heartbeatHandler != null)
            heartbeatHandler.removeCallbacksAndMessages(null);

        if (heartbeatThread != null)
            heartbeatThread.quit();

        setSeatMute(false, 0);
    }

    /**
     * Sends room.memberlist with rid, limit and svrdata. The callback always receives a list: the
     * parsed members when code is 0, and an empty list on failure or when memberlist is absent,
     * together with the original code.
     */
    @Override
    public void fetchRoomMembers(String rid, int limit, Map svrData, IOperateCallback<List<RoomMember>> callback) {
        sendRpcRequestEasy(APP_ID, "room.memberlist", RpcMap.create("rid", rid).add("limit", limit).add("svrdata", svrData), callback, new RPCResult() {
            @Override
            protected void onResult(int code, String message, Map data, IOperateCallback callback, RPCResponse rpcResponse, Object userData) {
                List<RoomMember> list = new ArrayList<>();

                if (code == 0) {
                    List<Map> memberlist = MessageUtil.parseDataToList(data, "memberlist");
                    if (memberlist != null) {
                        for (Map m : memberlist) {
                            list.add(RoomMember.parseFromMap(m));
                        }
                    }
                }

                RoomManagerPlugin.this.notifyCallback(callback, code, message, list);
            }
        });
    }

    /**
     * Fetches up to 200 members and merges them into the map without removing absent ones. It
     * reports 0 when any member came back and -1 for an empty or failed reply.
     */
    @Override
    public void leaveRoom(IOperateCallback callback) {
        fetchRoomMembers(AppUtils.getRoomId(), MEMBER_PAGE_LIMIT, null, new IOperateCallback<List<RoomMember>>(this) {
            @Override
            public void onResult(int errorCode, String message, List<RoomMember> data) {
                onLeaveRoomResult(errorCode, message, data);
            }

            public void onLeaveRoomResult(int errorCode, String message, List<RoomMember> data) {
                if (data != null && data.size() > 0) {
                    Logger2.info(LOG_TAG, "getMemberList = " + data);
                    for (RoomMember member : data) {
                        putMember(member);
                    }
                    callback.onResult(0, "更新成功", data);
                } else {
                    callback.onResult(-1, "更新失败", data);
                }
            }
        });
    }

    /**
     * Sends room.add_user_collection for the given rid and uid, and fires ROOM_SUBSCRIBE_UPDATE
     * only on success.
     */
    @Override
    public void sendRoomMessage(String rid, int uid, IOperateCallback callback) {
        sendRpcRequestEasy(APP_ID, "room.add_user_collection", RpcMap.create("rid", rid).add("req_uid", uid), callback, new RPCResult() {
            @Override
            protected void onResult(int code, String message, Map data, IOperateCallback callback, RPCResponse rpcResponse, Object userData) {

                if (code == 0) {
                    EventManager.defaultAgent().distribute("RoomEvent_ROOM_SUBSCRIBE_UPDATE", null);
                }

                RoomManagerPlugin.this.notifyCallback(callback, code, message, null);
            }
        });
    }

    /**
     * Sends room.roominfo_by_uid_in for the uid and passes the raw reply map through;
     * checkUserInRoom uses it with the local uid.
     */
    @Override
    public void lockSeat(int uid, IOperateCallback callback) {
        sendRpcRequestEasy(APP_ID, "room.roominfo_by_uid_in", RpcMap.create("uid", uid), callback, new RPCResult() {
            @Override
            protected void onResult(int code, String message, Map data, IOperateCallback callback, RPCResponse rpcResponse, Object userData) {
                RoomManagerPlugin.this.notifyCallback(callback, code, message, data);
            }
        });
    }

    /**
     * Sends room.del_user_collection, and fires ROOM_SUBSCRIBE_UPDATE only on code 0, mirroring
     * sendRoomMessage.
     */
    @Override
    public void applyForSeat(String rid, int uid, IOperateCallback callback) {
        sendRpcRequestEasy(APP_ID, "room.del_user_collection", RpcMap.create("rid", rid).add("req_uid", uid), callback, new RPCResult() {
            @Override
            protected void onResult(int code, String message, Map data, IOperateCallback callback, RPCResponse rpcResponse, Object userData) {
                if (code == 0) {
                    EventManager.defaultAgent().distribute("RoomEvent_ROOM_SUBSCRIBE_UPDATE", null);
                }
                RoomManagerPlugin.this.notifyCallback(callback, code, message, null);
            }
        });
    }

    /**
     * Sends room.kick with kick_uid set to the given uid.
     */
    @Override
    public void setAdmin(String rid, int uid, IOperateCallback callback) {
        sendRpcRequestEasy(APP_ID, "room.kick", RpcMap.create("rid", rid).add("kick_uid", uid), callback, new RPCResult() {
            @Override
            protected void onResult(int code, String message, Map data, IOperateCallback callback, RPCResponse rpcResponse, Object userData) {
                RoomManagerPlugin.this.notifyCallback(callback, code, message, data);
            }
        });
    }

    /**
     * Sends room.set_user_no_talking with req_uid set to uid, goal_uid set to opt, and duration
     * set to time.
     */
    @Override
    public void changeRoomSettings(String rid, int uid, int opt, int time, IOperateCallback callback) {
        sendRpcRequestEasy(APP_ID, "room.set_user_no_talking", RpcMap.create("rid", rid).add("req_uid", uid).add("goal_uid", opt).add("duration", time), callback, new RPCResult() {
            @Override
            protected void onResult(int code, String message, Map data, IOperateCallback callback, RPCResponse rpcResponse, Object userData) {
                RoomManagerPlugin.this.notifyCallback(callback, code, message, data);
            }
        });
    }

    /**
     * Sends room.set_user_no_sendmsg, with the content as tips and the uid as goal_uid.
     */
    @Override
    public void sendRoomNotice(String rid, int uid, String content, int time, IOperateCallback callback) {
        sendRpcRequestEasy(APP_ID, "room.set_user_no_sendmsg", RpcMap.create("rid", rid).add("tips", content).add("goal_uid", uid).add("duration", time), callback, new RPCResult() {
            @Override
            protected void onResult(int code, String message, Map data, IOperateCallback callback, RPCResponse rpcResponse, Object userData) {
                RoomManagerPlugin.this.notifyCallback(callback, code, message, data);
            }
        });
    }

    /**
     * Serialises the uid set as a JSON array string and writes it as admin_uid_list on the current
     * room through room.update_attribute; the order follows the set's iteration.
     */
    @Override
    public void inviteUsers(HashSet<Integer> users, IOperateCallback callback) {
        JSONArray uids = new JSONArray();
        for (Integer uid : users) {
            uids.put(uid);
        }

        sendRpcRequestEasy(APP_ID, "room.update_attribute", RpcMap.create("rid", AppUtils.getRoomId()).add("admin_uid_list", uids.toString()), callback, new RPCResult() {
            @Override
            protected void onResult(int code, String message, Map data, IOperateCallback callback, RPCResponse rpcResponse, Object userData) {
                RoomManagerPlugin.this.notifyCallback(callback, code, message, data);
            }
        });
    }

    /**
     * Sends an HTTP feedback request instead of an RPC, and forwards its result to the callback
     * unchanged.
     */
    @Override
    public void updateRoomInfo(int feedbackType, int targetId, String reason, String title, IOperateCallback callback) {
        FeedbackRequest feedback = new FeedbackRequest(feedbackType, targetId, reason, title, new HandyHttpResponseListener() {
            @Override
            public void onResult(BaseRequestHandler handler, int errorCode, String message, Object result) {
                RoomManagerPlugin.this.notifyCallback(callback, errorCode, message, result);
            }
        });
        feedback.sendHttpRequest();
    }

    @Override
    public void onAttributeUpdate(BaseRoomInfo roomInfo, int why, long operator, Map map) {
        super.onAttributeUpdate(roomInfo, why, operator, map);
        if (map != null) {
            // A present admin_uid_list replaces the whole local admin set, including the empty
            // list that clears it, and then fires ROOM_ADMIN_UPDATE.
            if (map.containsKey("admin_uid_list")) {
                List<Long> adminUids = MessageUtil
                        .parseDataToList(map, "admin_uid_list");
                if (adminUids != null) // 有更新，因为有可能服务器给我们下清空名单的操作
                {
                    boolean isNew = false;
                    int uid = AppUtils.getUid();
                    for (Long newUid : adminUids) {
                        int newid = newUid.intValue();
                        if (newid == uid) {
                            isNew = true;
                            if (!this.adminUids.contains(newid))//new true ,old false
                            {
                                //刚刚变成房管
                            }
                        }
                    }
                    if (!isNew && this.adminUids.contains(uid)) {
                        //was admin, abdicated //new false old true
                    }

                    this.adminUids.clear();
                    for (Long newUid : adminUids) {
                        this.adminUids.add(newUid.intValue());
                    }


                    EventManager.defaultAgent().distribute("RoomEvent_ROOM_ADMIN_UPDATE", 0);
                }

            }
            // Seat mode is compared against AppUtils' stored room info, but the new value is
            // written to the roomInfo passed in; the event fires only when the value changed.
            if (map.containsKey("seat_mode")) {
                int seatMode = AppUtils.getRoomInfo().getSeatMode();
                int newSeatMode = (int) MessageUtil.parseDataToInt(map, "seat_mode");
                if (seatMode != newSeatMode) {
                    RoomInfo roomInfo2 = (RoomInfo) roomInfo;
                    roomInfo2.setSeatMode(newSeatMode);
                    EventManager.defaultAgent().distribute("RoomEvent_ROOM_MODE_UPDATE", newSeatMode);
                }
            }

            if (map.containsKey("desc")) {
                String desc = MessageUtil.parseDataToString(map, "desc");
                // A description made only of blanks fires no notice event.
                if (!TextUtils.isEmpty(AppUtils.removeBlanks(desc)))
                    AppUtils.distributeEvent("NormalEventNOTIFY_ROOM_NOTICE_UPDATE", null);
            }

            if (map.containsKey("title")) {
                AppUtils.distributeEvent("RoomEvent_ROOM_INFO_UPDATE", null);
            }

        }
    }

    /**
     * Registers three push commands, all under id 23; their replies reach handleRpcMessage by fn
     * name.
     */
    @Override
    public List<Command> getCommands() {
        return Arrays.asList(new Command((short) 23, ROOM_NO_TALKING_CMD), //禁言发言
                new Command((short) 23, ROOM_NO_SENDMSG_CMD),    //禁言聊天
                new Command((short) 23, ROOM_3RD_MSG_CMD)        //系统消息
        );
    }

    @Override
    public Map handleRpcMessage(short appId, String fn, Map data) {
        String rid = MessageUtil.parseDataToString(data, "rid");
        Logger2.info(LOG_TAG, "handleRpcMessage(): appid=%d, fn=%s, rid=%s", appId, fn, rid);

        // Pushes are dropped, with a null return, when no room is current or the rid differs from
        // the current room.
        if (TextUtils.isEmpty(AppUtils.getRoomId()) ||
                (!AppUtils.getRoomId().equals(rid))) {
            Logger2.warn(LOG_TAG, "handleRpcMessage(): rid not match,fn=%s,currRoomRid = %s, args rid = %s",
                    fn, AppUtils.getRoomId(), rid);
            return null;
        }

        switch (fn) {
            case ROOM_NO_TALKING_CMD: {
                int delay = MessageUtil.parseDataToInt(data, "delay");

                int uid = MessageUtil.parseDataToInt(data, "uid");
                // A no-talking push mutes only when it targets the local uid; pushes for other
                // users are ignored here.
                if (uid == AppUtils.getUid()) {
                    setSeatMute(true, delay);

                    EventManager.defaultAgent().distribute("RoomEvent_ROOM_NO_TALKING", delay);
                }

                break;
            }

            // Accepted but not acted on; the data is still returned below.
            case ROOM_NO_SENDMSG_CMD: {
                break;
            }

            case ROOM_3RD_MSG_CMD: {
                Map m = MessageUtil.parseDataToMap(data, "msg");
                EventManager.defaultAgent().distribute("RoomEvent_ROOM_SYSTEM_NOTIFY", m);
                break;
            }
        }

        return data;
    }

    /**
     * Returns the mute flag set by setSeatMute.
     */
    @Override
    public boolean isInRoom() {
        return silenced;
    }

    /**
     * Returns the mute duration in seconds from the last setSeatMute call, which is 0 after
     * unmuting.
     */
    @Override
    public int getRoomId() {
        return silenceSeconds;
    }

    /**
     * Muting restarts the end timer from now and stops local speaking. Example: 60 seconds posts
     * silenceEndTask after 60000 ms, which then calls setSeatMute(false, 0). Unmuting only resets
     * the fields and leaves any pending end task in place.
     */
    @Override
    public void setSeatMute(boolean mute, int seconds) {
        silenced = mute;
        silenceSeconds = seconds;

        if (mute) {
            if (silenceHandler == null || !silenceThread.isAlive()) {
                startSilenceThread();
            }
            silenceHandler.removeCallbacks(silenceEndTask);
            silenceHandler.postDelayed(silenceEndTask, seconds * 1000);
            CoreProxy.getService(IVoicePlugin.class).stopSpeak();
        }
    }

    /**
     * Ends a mute by clearing both mute fields; setSeatMute(true, ...) replaces any pending copy
     * before posting.
     */
    private Runnable silenceEndTask = new Runnable() {

        @Override
        public void run() {
            setSeatMute(false, 0);
        }
    };

    private Runnable heartbeatTask = new RoomManagerTask0(this);

    /**
     * Each call makes a new thread and handler; callers only do so when the handler is null or the
     * old thread has died.
     */
    private void startSilenceThread() {
        silenceThread = new HandlerThread("silence time thread");
        silenceThread.start();
        silenceHandler = new Handler(silenceThread.getLooper());
    }

    private void startHeartbeatThread() {
        heartbeatThread = new HandlerThread("fake heartbeat thread");
        heartbeatThread.start();
        heartbeatHandler = new Handler(heartbeatThread.getLooper());
    }

    /**
     * Asks the server which room the local uid is in and re-arms the heartbeat after every reply.
     * While in the room, a failed call, a missing roominfo, or a rid that is null or differs from
     * the current room triggers clearRoomCache.
     */
    final void checkUserInRoom() {
        lockSeat(AppUtils.getUid(), new IOperateCallback<Map>(this) {
            @Override
            public void onResult(int errorCode, String message, Map data) {
                onCheckUserResult(errorCode, message, data);
            }

            public void onCheckUserResult(int errorCode, String message, Map data) {
                Logger2.info(LOG_TAG, "checkUserInRoom code = " + errorCode + " " + message + " " + data);

                heartbeatHandler.removeCallbacksAndMessages(null);
                heartbeatHandler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);

                if (isRecording()) {
                    boolean clearRoomCache = false;

                    if (errorCode == 0) {
                        Map roominfo = MessageUtil.parseDataToMap(data, "roominfo");
                        if (roominfo == null) {
                            clearRoomCache = true;
                        } else {
                            RoomInfo info = new RoomInfo();
                            info.onParseRoomInfo(roominfo);

                            if (info.getRid() == null ||
                                    (AppUtils.getRoomId() == null) ||
                                    !info.getRid().equals(AppUtils.getRoomId())) {
                                clearRoomCache = true;
                            }
                        }
                    } else {
                        clearRoomCache = true;
                    }

                    if (clearRoomCache) {
                        RoomManagerPlugin.this.clearRoomCache();
                    }
                }
            }
        });
    }

    /**
     * Returns the live admin uid set, which is null before the first enter reply and after exit.
     */
    @Override
    public HashSet<Integer> getBlockedUserIds() {
        return adminUids;
    }

    /**
     * True when the local uid is in the admin uid set.
     */
    @Override
    public boolean isOwner() {
        return isSeatOccupied(AppUtils.getUid());
    }

    @Override
    public boolean isSeatOccupied(int uid) {
        return adminUids != null && adminUids.contains(uid);
    }

    /**
     * True only when the uid equals the room's master uid; false when there is no room info.
     */
    @Override
    public boolean isMemberMuted(int uid) {
        RoomInfo roomInfo2 = AppUtils.getRoomInfo();
        return roomInfo2 != null && roomInfo2.getMasterUid() == uid;
    }

    @Override
    public Class<? extends IManagerPlugin> getClassIndex() {
        return RoomPlugin.class;
    }

    /**
     * Ties this reference's activity to AppUtils' in-room state rather than the local flag.
     */
    @Override
    public boolean isReferenceActive() {
        return AppUtils.isInRoom();
    }

    /**
     * Requests the room's activity list, either through the callback or synchronously via the
     * returned ResultParams. It yields null on a nonzero status, and an empty list when
     * activity_list is absent.
     */
    @Override
    public ResultParams<List<ActiveBarInfo>> getActiveBars(IOperateCallback<List<ActiveBarInfo>> callback) {
        return sendRpcRequestOrSync(APP_ID, "cfg.room_activity_list", RpcMap.create("rid", AppUtils.getRoomId()).add("app", AppUtils.getAppKey()), callback, new RPCCallable() {
            @Override
            public Object call(int errorcode, String message, Map rpcData) {
                return parseActiveBars(errorcode, message, rpcData);
            }

            public List<ActiveBarInfo> parseActiveBars(int status, String errStr, Map result) {
                List<ActiveBarInfo> actvieBarInfoArr = null;
                if (status == 0) {
                    List<Map> activitys = MessageUtil.parseDataToArrayList(result, "activity_list");
                    int size = (activitys == null) ? 0 : activitys.size();
                    actvieBarInfoArr = new ArrayList<>(size);
                    if (activitys != null) {
                        for (Map activity : activitys) {
                            ActiveBarInfo activeBarInfo = new ActiveBarInfo();
                            activeBarInfo.setActiveName(MessageUtil.parseDataToString(
                                    activity, "name"));
                            activeBarInfo.setImageUrl(MessageUtil.parseDataToString(
                                    activity, "icon"));
                            activeBarInfo.setSkipUri(MessageUtil.parseDataToString(
                                    activity, "url"));
                            actvieBarInfoArr.add(activeBarInfo);
                        }
                    }
                }
                return actvieBarInfoArr;
            }
        });
    }

    /**
     * Sends room.query_pwd and yields the pwd field, turning a missing field into an empty string,
     * on status 0; any other status yields null.
     */
    @Override
    public ResultParams<String> fetchRoomNotice(String rid, IOperateCallback<String> callback) {
        return sendRpcRequestOrSync(APP_ID, "room.query_pwd", RpcMap.create("rid", rid), callback, new RPCCallable() {
            @Override
            public Object call(int code, String message, Map data) {
                return parseNotice(code, message, data);
            }

            public String parseNotice(int status, String errStr, Map result) {
                String notice = null;
                if (status == 0) {
                    notice = AppUtils.nullToEmpty(MessageUtil
                            .parseDataToString(result, "pwd"));
                }
                return notice;
            }
        });
    }
}
