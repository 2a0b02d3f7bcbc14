/*
 * Keeps the state of the one room the client is in and relays room events to attached plugins. A
 * single room-info object, built from the configured class, is filled from the room.enter reply,
 * reset on room.leave, and updated from server pushes; handleRpcMessage accepts a push only when
 * it carries the current rid. For each event, IBaseRoomPlugin plugins are called first, then the
 * IBaseNotifyPlugin notifier if one is attached, and then notifyRoomInfoUpdate fans out the
 * refreshed info. A sync version counter, reset on each successful enter, lets room_sync pushes
 * older than the last one applied be dropped.
 */
package com.valnetec.room.core;

import android.text.TextUtils;

import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.Call;
import com.valnetec.net.manager.Command;
import com.valnetec.net.manager.IOperateCallback;
import com.valnetec.net.manager.RPCCallable;
import com.valnetec.net.manager.RpcMap;
import com.valnetec.net.manager.plugin.IManagerPlugin;
import com.valnetec.net.manager.plugin.AbstractPlugin;
import com.valnetec.net.manager.plugin.BasePluginManager;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.room.info.BaseRoomInfo;
import com.valnetec.room.plugin.IBaseMessengerPlugin;
import com.valnetec.room.plugin.IBaseNotifyPlugin;
import com.valnetec.room.plugin.IBaseRoomPlugin;
import com.valnetec.room.plugin.IBaseSeatPlugin;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RoomCore extends BasePluginManager implements IRoomCore {
    /**
     * getCommands and handleRpcMessage use the literal 23 instead of this constant, and enterRoom
     * and exitRoom likewise use a literal 4 for ROOM_REQ_ID.
     */
    public static final short ROOM_PUSH_ID = 23;
    public static final short ROOM_REQ_ID = 4;
    public static final String SC_ROOM_MSG = "room_msg";
    public static final String SC_ROOM_SYNC = "room_sync";
    public static final String SC_ROOM_TIPS = "room_tips";
    public static final String SC_ROOM_KICK = "room_kick";
    private static final String TAG = "RoomManager";
    private final Class<? extends BaseRoomInfo> mRoomInfoClass;
    /**
     * Created once in the constructor and never replaced; enter, exit and pushes all change this
     * same object, so plugins receive the same reference every time.
     */
    private final BaseRoomInfo mRoomInfo;
    /**
     * Last room_sync version applied, written from reply callbacks and read during push handling.
     * It is set to -1 after a successful enter, so the first sync with any non-negative version is
     * accepted.
     */
    private volatile int mSyncVersion = 0;

    public RoomCore(Class<? extends BaseRoomInfo> classOfRoomInfo) {
        this.mRoomInfoClass = classOfRoomInfo;
        // Built here, so a room-info class without an accessible no-arg constructor makes the
        // RoomCore constructor itself fail.
        this.mRoomInfo = (BaseRoomInfo)this.constructRoomInfo();
    }

    /**
     * Each call creates a new instance through the no-arg constructor. Reflection failures are
     * printed and rethrown as a RuntimeException, so the method never returns null.
     */
    public <E extends BaseRoomInfo> E constructRoomInfo() {
        try {
            return (E)this.mRoomInfoClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        throw new RuntimeException("RoomManager constructRoomInfo Exception");
    }

    public void init() {
        super.init();
        // Missing basic plugins produce only one combined warning and the core still starts; each
        // dispatch below checks for an absent plugin.
        this.checkBasicPluginAttach();
    }

    private void checkBasicPluginAttach() {
        StringBuilder builder = new StringBuilder();
        IManagerPlugin messagePlugin = this.getPlugin(IBaseMessengerPlugin.class);
        if(messagePlugin == null) {
            builder.append("IBaseMessengerPlugin not found!\n");
        }

        messagePlugin = this.getPlugin(IBaseSeatPlugin.class);
        if(messagePlugin == null) {
            builder.append("IBaseSeatPlugin not found!\n");
        }

        IBaseNotifyPlugin notifyPlugin = this.getPlugin(IBaseNotifyPlugin.class);
        if(notifyPlugin == null) {
            builder.append("IBaseNotifyPlugin not found!\n");
        }

        // The header is inserted only when at least one plugin is missing; for example, a missing
        // seat plugin alone gives a two-line warning.
        if(builder.length() > 0) {
            builder.insert(0, "checkBasicPluginAttach()：\n");
            SLog.w("RoomManager", builder.toString());
        }

    }

    /**
     * Registers the four server-to-client names under push id 23; these names are the fn values
     * that handleRpcMessage dispatches on.
     */
    public List<Command> getCommands() {
        return Arrays.asList(new Command[]{new Command((short)23, "room_msg"), new Command((short)23, "room_sync"), new Command((short)23, "room_tips"), new Command((short)23, "room_kick")});
    }

    /**
     * Two-stage fan-out: each IBaseRoomPlugin receives the shared room info, and then the notifier
     * does if one is attached.
     */
    private void notifyRoomInfoUpdate() {
        this.foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
            public Boolean call(AbstractPlugin plugin) {
                if(plugin instanceof IBaseRoomPlugin) {
                    ((IBaseRoomPlugin)plugin).onRoomInfoUpdate(RoomCore.this.mRoomInfo);
                }

                return null;
            }
        });
        IBaseNotifyPlugin notifyPlugin = (IBaseNotifyPlugin)this.getPlugin(IBaseNotifyPlugin.class);
        if(notifyPlugin != null) {
            notifyPlugin.getNotifier().onRoomInfoUpdate(this.mRoomInfo);
        }

    }

    public <E extends BaseRoomInfo> E getRoomInfo() {
        return (E)this.mRoomInfo;
    }

    /**
     * Membership comes from the stored rid alone: a null or empty rid means not in a room.
     */
    public boolean isInRoom() {
        return !TextUtils.isEmpty(this.mRoomInfo.getRid());
    }

    public ResultParams<Map> enterRoom(final String rid, String pwd, IOperateCallback<Map> callback) {
        // Request id 4 with method room.enter and the rid and pwd arguments; the RPCCallable runs
        // on the reply and returns the raw result map unchanged in every case.
        return this.sendRpcRequestOrSync((short)4, "room.enter", RpcMap.create("rid", rid).add("pwd", pwd), callback, new RPCCallable<Map>() {
            public Map call(int code, String error, Map result) {
                SLog.i("RoomManager", "enterRoom code = %s,msg = %s,rid = %s,hr = %s", new Object[]{Integer.valueOf(code), error, rid, result});
                // Only a zero code changes state; on failure the room info stays as it was and no
                // plugin is told.
                if(code == 0) {
                    // Reset to -1 so that the first room_sync after entering passes the version >=
                    // mSyncVersion check; for example, a version of 0 is accepted.
                    RoomCore.this.mSyncVersion = -1;
                    Map roomInfoMap = MessageUtil.parseDataToMap(result, "roominfo");
                    // The room info is filled before any plugin is called, so onEnterRoom already
                    // sees the new values.
                    RoomCore.this.mRoomInfo.onParseRoomInfo(roomInfoMap);
                    RoomCore.this.foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                        public Boolean call(AbstractPlugin plugin) {
                            if(plugin instanceof IBaseRoomPlugin) {
                                ((IBaseRoomPlugin)plugin).onEnterRoom(RoomCore.this.mRoomInfo, result);
                            }

                            return false;
                        }
                    });
                    IBaseNotifyPlugin notifyPlugin = (IBaseNotifyPlugin)RoomCore.this.getPlugin(IBaseNotifyPlugin.class);
                    if(notifyPlugin != null) {
                        notifyPlugin.getNotifier().onEnterRoom(RoomCore.this.mRoomInfo, result);
                    }

                    // Order of events: each plugin's onEnterRoom, then the notifier's onEnterRoom,
                    // then the general room-info update broadcast.
                    RoomCore.this.notifyRoomInfoUpdate();
                }

                return result;
            }
        });
    }

    public ResultParams<Map> exitRoom(final String rid, final boolean isNeedWaitServerResponse, IOperateCallback<Map> callback) {
        // The clean-up is held as a task so it can run either before the request is sent or from
        // the reply.
        final Call.Callable pendingTask = new Call.Callable<Map, Void>() {
            public Void call(Map result) {
                RoomCore.this.mRoomInfo.reset();
                RoomCore.this.foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                    public Boolean call(AbstractPlugin plugin) {
                        if(plugin instanceof IBaseRoomPlugin) {
                            ((IBaseRoomPlugin)plugin).onExitRoom(RoomCore.this.mRoomInfo, result);
                        }

                        return false;
                    }
                });
                IBaseNotifyPlugin notifyPlugin = (IBaseNotifyPlugin)RoomCore.this.getPlugin(IBaseNotifyPlugin.class);
                if(notifyPlugin != null) {
                    notifyPlugin.getNotifier().onExitRoom(RoomCore.this.mRoomInfo, result);
                }

                RoomCore.this.notifyRoomInfoUpdate();
                return null;
            }
        };
        // Without waiting for the server, the local room state is cleared right away.
        if(!isNeedWaitServerResponse) {
            // Runs with a null result, so in this mode plugins and the notifier receive null as
            // the result map.
            pendingTask.call(null);
        }

        return this.sendRpcRequestOrSync((short)4, "room.leave", RpcMap.create("rid", rid), callback, new RPCCallable<Map>() {
            public Map call(int code, String error, Map result) {
                // When waiting, the clean-up needs a zero code, so a failed leave keeps the local
                // state as if still in the room. When not waiting, the reply changes nothing
                // locally.
                if(code == 0 && isNeedWaitServerResponse) {
                    pendingTask.call(result);
                }

                return result;
            }
        });
    }

    /**
     * Applies only the keys present in hr and leaves other fields untouched; a null or empty map
     * changes nothing.
     */
    private void onAttributeUpdate(int fromUid, long sendTime, Map hr) {
        SLog.i("RoomManager", "onAttributeUpdate : fromUid = %s,sendTime = %s,data = %s", new Object[]{Integer.valueOf(fromUid), Long.valueOf(sendTime), hr});
        if(hr != null && !hr.isEmpty()) {
            if(hr.containsKey("title")) {
                this.mRoomInfo.setTitle(MessageUtil.parseDataToString(hr, "title"));
            }

            if(hr.containsKey("desc")) {
                this.mRoomInfo.setDesc(MessageUtil.parseDataToString(hr, "desc"));
            }

            if(hr.containsKey("kind")) {
                this.mRoomInfo.setKind(MessageUtil.parseDataToInt(hr, "kind"));
            }

            if(hr.containsKey("sub_kind")) {
                this.mRoomInfo.setSubKind(MessageUtil.parseDataToInt(hr, "sub_kind"));
            }

            if(hr.containsKey("haspwd")) {
                // Only the integer 1 marks a password; 0, the default of 0 for a missing value, or
                // any other number clears the flag.
                this.mRoomInfo.setHasPassword(MessageUtil.parseDataToInt(hr, "haspwd", 0) == 1);
            }
        }

    }

    public Map handleRpcMessage(short ld, final String fn, final Map args) {
        // The rid is read from the push itself and then compared against the current room.
        final String rid = MessageUtil.parseDataToString(args, "rid");
        SLog.i("RoomManager", "handleRpcMessage(): appid=%d, fn=%s, rid=%s", new Object[]{Short.valueOf(ld), fn, rid});
        // Pushes are handled only while in a room and only for that room's rid; anything else is
        // logged and dropped.
        if(!TextUtils.isEmpty(this.mRoomInfo.getRid()) && this.mRoomInfo.getRid().equals(rid)) {
            // Any other ld falls through silently to the null return.
            if(ld == 23) {
                if("room_msg".equals(fn)) {
                    final String msgType = MessageUtil.parseDataToString(args, "msgtype");
                    // A room_msg without a msgtype is logged and ignored.
                    if(TextUtils.isEmpty(msgType)) {
                        SLog.e("RoomManager", String.format("handleRpcMessage msgType is empty ,return; fn = %s", new Object[]{fn}));
                    } else {
                        final Map data = MessageUtil.parseDataToMap(args, "data");
                        SLog.i("RoomManager", "handleRpcMessage(): msgtype=%s", new Object[]{msgType});
                        if(msgType.equals("enter")) {
                            // A single-element array lets the anonymous callable record that at
                            // least one plugin reported a change; the update broadcast then runs
                            // once, not once per plugin.
                            final boolean[] resultValue = new boolean[]{false};
                            this.foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                                public Boolean call(AbstractPlugin plugin) {
                                    if(plugin instanceof IBaseRoomPlugin && ((IBaseRoomPlugin)plugin).onUserEnterRoom(RoomCore.this.mRoomInfo, data)) {
                                        resultValue[0] = true;
                                    }

                                    return false;
                                }
                            });
                            IBaseNotifyPlugin notifyPlugin = (IBaseNotifyPlugin)this.getPlugin(IBaseNotifyPlugin.class);
                            if(notifyPlugin != null) {
                                notifyPlugin.getNotifier().onUserEnterRoom(this.mRoomInfo, data);
                            }

                            if(resultValue[0]) {
                                this.notifyRoomInfoUpdate();
                            }
                        } else if(msgType.equals("leave")) {
                            final boolean[] resultValue = new boolean[]{false};
                            this.foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                                public Boolean call(AbstractPlugin plugin) {
                                    if(plugin instanceof IBaseRoomPlugin && ((IBaseRoomPlugin)plugin).onUserExitRoom(RoomCore.this.mRoomInfo, data)) {
                                        resultValue[0] = true;
                                    }

                                    return false;
                                }
                            });
                            IBaseNotifyPlugin notifyPlugin = (IBaseNotifyPlugin)this.getPlugin(IBaseNotifyPlugin.class);
                            if(notifyPlugin != null) {
                                notifyPlugin.getNotifier().onUserExitRoom(this.mRoomInfo, data);
                            }

                            if(resultValue[0]) {
                                this.notifyRoomInfoUpdate();
                            }
                        } else if(msgType.equals("clientdata")) {
                            // For clientdata, the messenger plugin receives the whole args map
                            // rather than the extracted data map.
                            IBaseMessengerPlugin messagePlugin = (IBaseMessengerPlugin)this.getPlugin(IBaseMessengerPlugin.class);
                            if(messagePlugin != null) {
                                messagePlugin.onReceivedMessage(args);
                            } else {
                                SLog.w("RoomManager", "handleRpcMessage IBaseMessengerPlugin not found!");
                            }
                        } else {
                            // Seat messages go only to the seat plugin and trigger no room-info
                            // broadcast; an unrecognised msgtype is ignored without a log.
                            IBaseSeatPlugin seatPlugin;
                            if(msgType.equals("sitdown")) {
                                seatPlugin = (IBaseSeatPlugin)this.getPlugin(IBaseSeatPlugin.class);
                                if(seatPlugin != null) {
                                    seatPlugin.onSitDown(data);
                                } else {
                                    SLog.w("RoomManager", "handleRpcMessage msgType = %s,IBaseSeatPlugin not found!", new Object[]{msgType});
                                }
                            } else if(msgType.equals("standup")) {
                                seatPlugin = (IBaseSeatPlugin)this.getPlugin(IBaseSeatPlugin.class);
                                if(seatPlugin != null) {
                                    seatPlugin.onStandUp(data);
                                } else {
                                    SLog.w("RoomManager", "handleRpcMessage msgType = %s,IBaseSeatPlugin not found!", new Object[]{msgType});
                                }
                            } else if(msgType.equals("lockseat")) {
                                seatPlugin = (IBaseSeatPlugin)this.getPlugin(IBaseSeatPlugin.class);
                                if(seatPlugin != null) {
                                    seatPlugin.onLockSeat(data);
                                } else {
                                    SLog.w("RoomManager", "handleRpcMessage msgType = %s,IBaseSeatPlugin not found!", new Object[]{msgType});
                                }
                            } else if(msgType.equals("update_attribute")) {
                                final int fromUid = MessageUtil.parseDataToInt(args, "fromuid");
                                // sendtime is scaled by 1000, with 0 as the default; for example,
                                // 1700 becomes 1700000.
                                final long sendTime = 1000L * MessageUtil.parseDataToLong(args, "sendtime", 0L);
                                // Core fields are applied first, so plugins and the notifier see
                                // the updated info; the update broadcast then follows in every
                                // case.
                                this.onAttributeUpdate(fromUid, sendTime, data);
                                this.foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                                    public Boolean call(AbstractPlugin plugin) {
                                        if(plugin instanceof IBaseRoomPlugin) {
                                            ((IBaseRoomPlugin)plugin).onAttributeUpdate(RoomCore.this.mRoomInfo, fromUid, sendTime, data);
                                        }

                                        return null;
                                    }
                                });
                                IBaseNotifyPlugin notifyPlugin = (IBaseNotifyPlugin)this.getPlugin(IBaseNotifyPlugin.class);
                                if(notifyPlugin != null) {
                                    notifyPlugin.getNotifier().onAttributeUpdate(this.mRoomInfo, fromUid, sendTime, data);
                                }

                                this.notifyRoomInfoUpdate();
                            }
                        }
                    }
                } else {
                    if("room_sync".equals(fn)) {
                        // Scaled by 1000 in the same way as update_attribute, so both paths pass
                        // the same unit to plugins.
                        final long sendTime = MessageUtil.parseDataToLong(args, "sendtime", 0L) * 1000L;
                        final int version = MessageUtil.parseDataToInt(args, "version");
                        // Equal versions are accepted and older ones dropped; with mSyncVersion at
                        // 5, a version 5 is applied and a version 4 does nothing.
                        if(version >= this.mSyncVersion) {
                            this.mSyncVersion = version;
                            this.foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                                public Boolean call(AbstractPlugin plugin) {
                                    if(plugin instanceof IBaseRoomPlugin) {
                                        ((IBaseRoomPlugin)plugin).onRoomInfoSync(RoomCore.this.mRoomInfo, version, sendTime, args);
                                    }

                                    return null;
                                }
                            });
                            IBaseNotifyPlugin notifyPlugin = (IBaseNotifyPlugin)this.getPlugin(IBaseNotifyPlugin.class);
                            if(notifyPlugin != null) {
                                notifyPlugin.getNotifier().onRoomInfoSync(this.mRoomInfo, version, sendTime, args);
                            }

                            // member_num defaults to 0 when absent and is written only after the
                            // sync callbacks, so those callbacks still see the previous count.
                            int memberNum = MessageUtil.parseDataToInt(args, "member_num", 0);
                            this.mRoomInfo.setCurrMemberNum(memberNum);
                            this.notifyRoomInfoUpdate();
                        }

                        return null;
                    }

                    // room_tips and room_kick pass values from args directly, and broadcast an
                    // update only if some plugin reports a change.
                    if("room_tips".equals(fn)) {
                        final boolean[] resultValue = new boolean[]{false};
                        this.foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                            public Boolean call(AbstractPlugin plugin) {
                                if(plugin instanceof IBaseRoomPlugin && ((IBaseRoomPlugin)plugin).onRoomTips(RoomCore.this.mRoomInfo, args)) {
                                    resultValue[0] = true;
                                }

                                return false;
                            }
                        });
                        IBaseNotifyPlugin notifyPlugin = (IBaseNotifyPlugin)this.getPlugin(IBaseNotifyPlugin.class);
                        if(notifyPlugin != null) {
                            notifyPlugin.getNotifier().onRoomTips(this.mRoomInfo, args);
                        }

                        if(resultValue[0]) {
                            this.notifyRoomInfoUpdate();
                        }
                    } else if("room_kick".equals(fn)) {
                        // Nothing here resets the room info on a kick, so isInRoom stays true
                        // unless a plugin or caller changes the rid.
                        final int version = MessageUtil.parseDataToInt(args, "version");
                        final String reason = MessageUtil.parseDataToString(args, "reason");
                        final boolean[] resultValue = new boolean[]{false};
                        this.foreachPlugin(new Call.Callable<AbstractPlugin, Boolean>() {
                            public Boolean call(AbstractPlugin plugin) {
                                if(plugin instanceof IBaseRoomPlugin && ((IBaseRoomPlugin)plugin).onKickRoom(RoomCore.this.mRoomInfo, version, reason)) {
                                    resultValue[0] = true;
                                }

                                return false;
                            }
                        });
                        IBaseNotifyPlugin notifyPlugin = (IBaseNotifyPlugin)this.getPlugin(IBaseNotifyPlugin.class);
                        if(notifyPlugin != null) {
                            notifyPlugin.getNotifier().onKickRoom(this.mRoomInfo, version, reason);
                        }

                        if(resultValue[0]) {
                            this.notifyRoomInfoUpdate();
                        }
                    }
                }
            }
        } else {
            SLog.w("RoomManager", "handleRpcMessage(): rid not match,fn=%s,currRoomRid = %s, args rid = %s", new Object[]{fn, this.mRoomInfo.getRid(), rid});
        }

        // Always returns null, so a push never produces a reply map.
        return null;
    }
}
