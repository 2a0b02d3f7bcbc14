/*
 * Runs the room lifecycle over RPC and passes each room event on to the attached plugins.
 * enterRoom and exitRoom send room.enter and room.leave under ROOM_REQ_ID. On success they update
 * the single mRoomInfo, then call each IBaseRoomPlugin, then the IBaseNotifyPlugin notifier, then
 * notifyRoomInfoUpdate. handleRpcMessage takes room_msg, room_sync, room_tips and room_kick pushes
 * under ROOM_PUSH_ID, drops any whose rid differs from the current room, and dispatches in the
 * same plugins-then-notifier order. mSyncVersion, set to -1 on entering, keeps sync pushes with an
 * older version from being applied.
 */
package com.valnetec.voiceroom.core;

import android.text.TextUtils;

import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RPCCallable;
import com.valnetec.voiceroom.net.manager.RpcMap;
import com.valnetec.voiceroom.net.manager.plugin.AbstractPlugin;
import com.valnetec.voiceroom.net.manager.plugin.BasePluginManager;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.voiceroom.plugin.IBaseMessengerPlugin;
import com.valnetec.voiceroom.plugin.IBaseNotifyPlugin;
import com.valnetec.voiceroom.plugin.IBaseRoomPlugin;
import com.valnetec.voiceroom.plugin.IBaseSeatPlugin;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RoomCore extends BasePluginManager implements IRoomCore {
    private static final String TAG = "RoomManager";

    /**
     * App id used for the room.enter and room.leave requests.
     */
    public static final short ROOM_REQ_ID = 4;

    public static final String SC_ROOM_MSG = "room_msg";
    public static final String SC_ROOM_SYNC = "room_sync";
    public static final String SC_ROOM_TIPS = "room_tips";
    public static final String SC_ROOM_KICK = "room_kick";

    /**
     * App id of server pushes; getCommands registers the four SC_ events under it and
     * handleRpcMessage dispatches on them.
     */
    public static final short ROOM_PUSH_ID = 23;

    private final Class<? extends BaseRoomInfo> mRoomInfoClass;
    /**
     * Created once in the constructor and never replaced. Enter fills it, exit resets it and
     * pushes edit it in place, so every call here passes the same object to plugins.
     */
    private final BaseRoomInfo mRoomInfo;

    /**
     * Highest sync version applied so far. It is volatile so that a write made in an RPC callback
     * is seen by whichever thread handles the next push.
     */
    private volatile int mSyncVersion = 0;

    public RoomCore(Class<? extends BaseRoomInfo> roomInfoClass) {
        this.mRoomInfoClass = roomInfoClass;
        // constructRoomInfo reads mRoomInfoClass, so that field must be assigned first.
        this.mRoomInfo = constructRoomInfo();
    }


    @Override
    public <E extends BaseRoomInfo> E constructRoomInfo() {
        try {
            // Creates a new instance through the class's no-arg constructor. Either reflective
            // failure is printed and then rethrown as a RuntimeException, so this never returns
            // null.
            return (E) mRoomInfoClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        throw new RuntimeException("RoomManager constructRoomInfo Exception");
    }

    @Override
    public void init() {
        super.init();

        // The check only logs a warning; init still completes when required plugins are missing.
        checkBasicPluginAttach();
    }

    private void checkBasicPluginAttach() {
        // Collects one line per missing required plugin and logs them all in a single warning. For
        // example, with only the seat plugin absent, the log is the header line followed by
        // IBaseSeatPlugin not found!.
        StringBuilder sb = new StringBuilder();

        //必须注入：IBaseMessengerPlugin/IBaseSeatPlugin/IBaseNotifyPlugin
        IBaseMessengerPlugin messengerPlugin = getPlugin(IBaseMessengerPlugin.class);
        if (messengerPlugin == null) {
            sb.append("IBaseMessengerPlugin not found!\n");
        }


        IBaseSeatPlugin seatPlugin = getPlugin(IBaseSeatPlugin.class);
        if (seatPlugin == null) {
            sb.append("IBaseSeatPlugin not found!\n");
        }

        IBaseNotifyPlugin notifyPlugin = getPlugin(IBaseNotifyPlugin.class);
        if (notifyPlugin == null) {
            sb.append("IBaseNotifyPlugin not found!\n");
        }

        if (sb.length() > 0) {
            sb.insert(0, "checkBasicPluginAttach()：\n");
            SLog.w(TAG, sb.toString());
        }

    }

    @Override
    public List<Command> getCommands() {
        // Subscribes to the four push events, all under ROOM_PUSH_ID.
        return Arrays.asList(
                new Command(ROOM_PUSH_ID, SC_ROOM_MSG),
                new Command(ROOM_PUSH_ID, SC_ROOM_SYNC),
                new Command(ROOM_PUSH_ID, SC_ROOM_TIPS),
                new Command(ROOM_PUSH_ID, SC_ROOM_KICK)
        );
    }

    private void notifyRoomInfoUpdate() {
        // Room plugins are told first and the notifier last, so listeners behind the notifier hear
        // of the update only after every room plugin.
        foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
            @Override
            public Boolean call(AbstractPlugin iLiveCorePlugin) {
                if (iLiveCorePlugin instanceof IBaseRoomPlugin) {
                    ((IBaseRoomPlugin) iLiveCorePlugin).onRoomInfoUpdate(mRoomInfo);
                }
                return null;
            }
        });
        IBaseNotifyPlugin baseNotifyPlugin = getPlugin(IBaseNotifyPlugin.class);
        if (baseNotifyPlugin != null) {
            baseNotifyPlugin.getNotifier().onRoomInfoUpdate(mRoomInfo);
        }
    }

    @Override
    public <E extends BaseRoomInfo> E getRoomInfo() {
        return (E) mRoomInfo;
    }

    @Override
    public boolean isInRoom() {
        // Being in a room means the room info holds a non-empty rid.
        return !TextUtils.isEmpty(mRoomInfo.getRid());
    }

    //进入Room
    @Override
    public ResultParams<Map> enterRoom(final String rid, String pwd, IOperateCallback<Map> callback) {
        RpcMap rpcMap = RpcMap.create("rid", rid).add("pwd", pwd);

        // Returns the base manager's ResultParams; the inner callable handles the reply and
        // returns hr unchanged in every case.
        return sendRpcRequestOrSync(ROOM_REQ_ID, "room.enter", rpcMap, callback, new RPCCallable<Map>() {
            @Override
            public Map call(int errCode, String errMsg, Map hr) {
                SLog.i(TAG, "enterRoom code = %s,msg = %s,rid = %s,hr = %s", errCode, errMsg, rid, hr);
                if (errCode == 0) {
                    // Set before the new room info is applied so that any room_sync for this room
                    // is accepted, even one with version 0.
                    mSyncVersion = -1;

                    // Room fields come from the reply's roominfo entry, while plugins and the
                    // notifier receive the whole reply.
                    final Map roomInfo = MessageUtil.parseDataToMap(hr, "roominfo");
                    mRoomInfo.onParseRoomInfo(roomInfo);

                    foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                        @Override
                        public Boolean call(AbstractPlugin iCorePlugin) {
                            if (iCorePlugin instanceof IBaseRoomPlugin) {
                                ((IBaseRoomPlugin) iCorePlugin).onEnterRoom(mRoomInfo, hr);
                            }
                            return false;
                        }
                    });

                    IBaseNotifyPlugin baseNotifyPlugin = getPlugin(IBaseNotifyPlugin.class);
                    if (baseNotifyPlugin != null) {
                        baseNotifyPlugin.getNotifier().onEnterRoom(mRoomInfo, hr);
                    }
                    // Enter ends with the general room info update, after the enter-specific
                    // callbacks.
                    notifyRoomInfoUpdate();
                }

                return hr;
            }
        });
    }

    @Override
    public void release(Object tag) {
        // Passes this core, not the tag, to removeAllCallbacks.
        removeAllCallbacks(this);
    }

    @Override
    public ResultParams<Map> exitRoom(String rid, final boolean isNeedWaitServerResponse, IOperateCallback<Map> callback) {
        // Shared exit handling: reset the room info, then notify room plugins, then the notifier,
        // then send the room info update. Its argument is the server result, or null when it runs
        // before the request.
        final Call.Callable<Map, Boolean> pendingTask = new Call.Callable<Map, Boolean>() {
            @Override
            public Boolean call(final Map userOperationLeaveRoomEntity) {
                mRoomInfo.reset();
                foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                    @Override
                    public Boolean call(AbstractPlugin iCorePlugin) {
                        if (iCorePlugin instanceof IBaseRoomPlugin) {
                            ((IBaseRoomPlugin) iCorePlugin).onExitRoom(mRoomInfo, userOperationLeaveRoomEntity);
                        }
                        return false;
                    }
                });

                IBaseNotifyPlugin baseNotifyPlugin = getPlugin(IBaseNotifyPlugin.class);
                if (baseNotifyPlugin != null) {
                    baseNotifyPlugin.getNotifier().onExitRoom(mRoomInfo, userOperationLeaveRoomEntity);
                }
                notifyRoomInfoUpdate();

                return null;
            }
        };

        //不等待服务器响应时立即执行退房处理
        if (!isNeedWaitServerResponse) {
            // Runs before the leave request is even sent, so plugins see the exit with a null
            // result and a later server failure does not undo it.
            pendingTask.call(null);
        }

        RpcMap rpcMap = RpcMap.create("rid", rid);
        return sendRpcRequestOrSync(ROOM_REQ_ID, "room.leave", rpcMap, callback, new RPCCallable<Map>() {
            @Override
            public Map call(int code, String msg, Map result) {
                // When waiting, cleanup runs only on code 0, so a failed leave keeps the room
                // info. When not waiting, the task already ran and is not repeated.
                if (code == 0 && isNeedWaitServerResponse) {
                    pendingTask.call(result);
                }

                return result;
            }
        });
    }

    /**
     * Only keys present in data are applied. For example, data holding title and haspwd 1 changes
     * the title and sets hasPassword true, while desc, kind and sub_kind stay as they were. haspwd
     * defaults to 0, so any value other than 1 means no password.
     */
    private void onAttributeUpdate(int fromUid, long sendTime, Map data) {
        SLog.i(TAG, "onAttributeUpdate : fromUid = %s,sendTime = %s,data = %s", fromUid, sendTime, data);
        if (data != null && !data.isEmpty()) {
            if (data.containsKey("title")) {
                mRoomInfo.setTitle(MessageUtil.parseDataToString(data, "title"));
            }
            if (data.containsKey("desc")) {
                mRoomInfo.setDesc(MessageUtil.parseDataToString(data, "desc"));
            }
            if (data.containsKey("kind")) {
                mRoomInfo.setKind(MessageUtil.parseDataToInt(data, "kind"));
            }
            if (data.containsKey("sub_kind")) {
                mRoomInfo.setSubKind(MessageUtil.parseDataToInt(data, "sub_kind"));
            }
            if (data.containsKey("haspwd")) {
                mRoomInfo.setHasPassword(MessageUtil.parseDataToInt(data, "haspwd", 0) == 1);
            }
        }
    }


    @Override
    public Map handleRpcMessage(short appId, String event, Map data) {
        String rid = MessageUtil.parseDataToString(data, "rid");

        SLog.i(TAG, "handleRpcMessage(): appid=%d, fn=%s, rid=%s", appId, event, rid);

        // A push that arrives outside a room, or for another rid, is only logged; nothing reaches
        // the plugins.
        if (TextUtils.isEmpty(mRoomInfo.getRid()) || !mRoomInfo.getRid().equals(rid)) {
            SLog.w(TAG, "handleRpcMessage(): rid not match,fn=%s,currRoomRid = %s, args rid = %s", event, mRoomInfo.getRid(), rid);
        } else {
            if (appId == ROOM_PUSH_ID) {
                if (SC_ROOM_MSG.equals(event)) {
                    String msgType = MessageUtil.parseDataToString(data, "msgtype");
                    // A room_msg without a msgtype is logged as an error and ignored.
                    if (TextUtils.isEmpty(msgType)) {
                        SLog.e(TAG, String.format("handleRpcMessage msgType is empty ,return; fn = %s", event));
                        return null;
                    } else {
                        // msgData is the inner data entry handed to most handlers; clientdata
                        // instead passes the whole push.
                        final Map msgData = MessageUtil.parseDataToMap(data, "data");
                        SLog.i(TAG, "handleRpcMessage(): msgtype=%s", msgType);

                        if (msgType.equals("enter")) {
                            // A one-element array lets the anonymous callback set the flag. It
                            // becomes true if any room plugin reports a room info change, and only
                            // then is a room info update sent.
                            final boolean[] resultValue = new boolean[]{false};
                            foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                                @Override
                                public Boolean call(AbstractPlugin iCorePlugin) {
                                    if (iCorePlugin instanceof IBaseRoomPlugin) {
                                        boolean infoUpdate = ((IBaseRoomPlugin) iCorePlugin).onUserEnterRoom(mRoomInfo, msgData);
                                        if (infoUpdate) {
                                            resultValue[0] = true;
                                        }
                                    }

                                    return false;
                                }
                            });

                            IBaseNotifyPlugin baseNotifyPlugin = getPlugin(IBaseNotifyPlugin.class);
                            if (baseNotifyPlugin != null) {
                                baseNotifyPlugin.getNotifier().onUserEnterRoom(mRoomInfo, msgData);
                            }

                            if (resultValue[0]) {
                                notifyRoomInfoUpdate();
                            }
                        } else if (msgType.equals("leave")) {
                            // Same flow as the enter branch, for a user leaving the room.
                            final boolean[] resultValue = new boolean[]{false};
                            foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                                @Override
                                public Boolean call(AbstractPlugin iCorePlugin) {
                                    if (iCorePlugin instanceof IBaseRoomPlugin) {
                                        boolean infoUpdate = ((IBaseRoomPlugin) iCorePlugin).onUserExitRoom(mRoomInfo, msgData);
                                        if (infoUpdate) {
                                            resultValue[0] = true;
                                        }
                                    }

                                    return false;
                                }
                            });

                            IBaseNotifyPlugin baseNotifyPlugin = getPlugin(IBaseNotifyPlugin.class);
                            if (baseNotifyPlugin != null) {
                                baseNotifyPlugin.getNotifier().onUserExitRoom(mRoomInfo, msgData);
                            }

                            if (resultValue[0]) {
                                notifyRoomInfoUpdate();
                            }
                        } else if (msgType.equals("clientdata")) {
                            // Client data goes only to the messenger plugin, as the full push map
                            // rather than msgData.
                            IBaseMessengerPlugin messagePlugin = getPlugin(IBaseMessengerPlugin.class);
                            if (messagePlugin != null) {
                                messagePlugin.onReceivedMessage(data);
                            } else {
                                SLog.w(TAG, "handleRpcMessage IBaseMessengerPlugin not found!");
                            }

                        } else if (msgType.equals("sitdown")) {
                            // Seat changes go to the seat plugin alone; without one they are
                            // logged and dropped.
                            IBaseSeatPlugin seatPlugin = getPlugin(IBaseSeatPlugin.class);
                            if (seatPlugin != null) {
                                seatPlugin.onSitDown(msgData);
                            } else {
                                SLog.w(TAG, "handleRpcMessage msgType = %s,IBaseSeatPlugin not found!", msgType);
                            }

                        } else if (msgType.equals("standup")) {
                            IBaseSeatPlugin seatPlugin = getPlugin(IBaseSeatPlugin.class);
                            if (seatPlugin != null) {
                                seatPlugin.onStandUp(msgData);
                            } else {
                                SLog.w(TAG, "handleRpcMessage msgType = %s,IBaseSeatPlugin not found!", msgType);
                            }
                        } else if (msgType.equals("lockseat")) {
                            IBaseSeatPlugin seatPlugin = getPlugin(IBaseSeatPlugin.class);
                            if (seatPlugin != null) {
                                seatPlugin.onLockSeat(msgData);
                            } else {
                                SLog.w(TAG, "handleRpcMessage msgType = %s,IBaseSeatPlugin not found!", msgType);
                            }

                        } else if (msgType.equals("update_attribute")) {
                            final int fromUid = MessageUtil.parseDataToInt(data, "fromuid");
                            // sendtime is multiplied by 1000, so a value of 12 becomes 12000; a
                            // missing sendtime gives 0.
                            final long sendTime = MessageUtil.parseDataToLong(data, "sendtime", 0) * 1000;
                            // The core applies the attribute fields first, so plugins and the
                            // notifier see the new values. A room info update is then always sent.
                            onAttributeUpdate(fromUid, sendTime, msgData);
                            foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                                @Override
                                public Boolean call(AbstractPlugin iCorePlugin) {
                                    if (iCorePlugin instanceof IBaseRoomPlugin) {
                                        ((IBaseRoomPlugin) iCorePlugin).onAttributeUpdate(mRoomInfo, fromUid, sendTime, msgData);
                                    }
                                    return null;
                                }
                            });

                            IBaseNotifyPlugin baseNotifyPlugin = getPlugin(IBaseNotifyPlugin.class);
                            if (baseNotifyPlugin != null) {
                                baseNotifyPlugin.getNotifier().onAttributeUpdate(mRoomInfo, fromUid, sendTime, msgData);
                            }

                            notifyRoomInfoUpdate();
                        }
                    }

                } else if (SC_ROOM_SYNC.equals(event)) {
                    // Same by-1000 scaling of sendtime as in attribute updates.
                    final long sendTime = 1000 * MessageUtil.parseDataToLong(data, "sendtime", 0);
                    final int version = MessageUtil.parseDataToInt(data, "version");

                    // Equal versions are applied too. For example, with mSyncVersion at 5, a push
                    // with version 5 or 7 is handled and one with version 4 is ignored.
                    if (version >= mSyncVersion) {
                        mSyncVersion = version;
                        foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                            @Override
                            public Boolean call(AbstractPlugin iCorePlugin) {
                                if (iCorePlugin instanceof IBaseRoomPlugin) {
                                    ((IBaseRoomPlugin) iCorePlugin).onRoomInfoSync(mRoomInfo, version, sendTime, data);
                                }
                                return null;
                            }
                        });

                        IBaseNotifyPlugin baseNotifyPlugin = getPlugin(IBaseNotifyPlugin.class);
                        if (baseNotifyPlugin != null) {
                            baseNotifyPlugin.getNotifier().onRoomInfoSync(mRoomInfo, version, sendTime, data);
                        }
                        // member_num is stored only after plugins and the notifier have run, so
                        // during their callbacks the room info still holds the old count. A
                        // missing member_num is stored as 0.
                        int memberNum = MessageUtil.parseDataToInt(data, "member_num", 0);
                        mRoomInfo.setCurrMemberNum(memberNum);
                        notifyRoomInfoUpdate();
                    }

                } else if (SC_ROOM_TIPS.equals(event)) {
                    // Tips go to room plugins and the notifier; the room info update follows only
                    // when some room plugin returns true.
                    final boolean[] hasRoomInfoUpdate = new boolean[]{false};
                    foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                        @Override
                        public Boolean call(AbstractPlugin iCorePlugin) {
                            if (iCorePlugin instanceof IBaseRoomPlugin) {
                                boolean led = ((IBaseRoomPlugin) iCorePlugin).onRoomTips(mRoomInfo, data);
                                if (led) {
                                    hasRoomInfoUpdate[0] = true;
                                }
                            }

                            return false;
                        }
                    });

                    IBaseNotifyPlugin baseNotifyPlugin = getPlugin(IBaseNotifyPlugin.class);
                    if (baseNotifyPlugin != null) {
                        baseNotifyPlugin.getNotifier().onRoomTips(mRoomInfo, data);
                    }
                    if (hasRoomInfoUpdate[0]) {
                        notifyRoomInfoUpdate();
                    }

                } else if (SC_ROOM_KICK.equals(event)) {
                    // The kick version and reason go to plugins and the notifier; this core does
                    // not reset the room info itself.
                    final int version = MessageUtil.parseDataToInt(data, "version");
                    final String reason = MessageUtil.parseDataToString(data, "reason");
                    final boolean[] hasRoomInfoUpdate = new boolean[]{false};
                    foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                        @Override
                        public Boolean call(AbstractPlugin iCorePlugin) {
                            if (iCorePlugin instanceof IBaseRoomPlugin) {
                                boolean led = ((IBaseRoomPlugin) iCorePlugin).onKickRoom(mRoomInfo, version, reason);
                                if (led) {
                                    hasRoomInfoUpdate[0] = true;
                                }
                            }

                            return false;
                        }
                    });

                    IBaseNotifyPlugin baseNotifyPlugin = getPlugin(IBaseNotifyPlugin.class);
                    if (baseNotifyPlugin != null) {
                        baseNotifyPlugin.getNotifier().onKickRoom(mRoomInfo, version, reason);
                    }
                    if (hasRoomInfoUpdate[0]) {
                        notifyRoomInfoUpdate();
                    }
                }

            }
        }

        // Pushes are handled for their effects only; every path that reaches here returns null.
        return null;
    }
}
