/*
 * Keeps a local table of ten voice-room seats in step with the server and sends the seat RPCs.
 * Room-entry and room-info sync messages carry a seat_map keyed "1" to "10", which is parsed into
 * the SeatInfo at the index one below each key. A user leaving the room, or a successful stand-up,
 * clears matching seats locally. After a sync, whether the current user sat on a seat before and
 * after is compared to start or stop speaking and capture, unless the room's seat mode is 3. Seat
 * actions go out through sendRpcRequestEasy and hand the reply's code and message to the caller's
 * callback.
 */
package unnamed;

import android.util.Log;

import com.valnetec.base.event.EventManager;
import com.valnetec.base.utils.Call;
import com.valnetec.audio.MveManager;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.voiceroom.net.manager.RPCResponse;
import com.valnetec.voiceroom.net.manager.RPCResult;
import com.valnetec.voiceroom.net.manager.RpcMap;
import com.valnetec.voiceroom.net.manager.plugin.BasePluginManager;
import com.valnetec.voiceroom.net.manager.plugin.IManagerPlugin;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.voiceroom.plugin.BaseRoomPlugin;
import com.valnetec.voiceroom.plugin.IBaseSeatPlugin;
import com.hh.core.entity.info.SeatInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音房座位功能插件
 */
public class RoomSeatPlugin extends BaseRoomPlugin implements SeatPlugin {

    /**
     * Plugin type passed first to every seat RPC this class sends.
     */
    public static final short RPC_TYPE_SEAT = 0x4;

    private static final String TAG = "SeatPlugin";
    /**
     * Seat listeners added and removed through the public API; notifySeatUpdate hands each one a
     * snapshot of the seat list.
     */
    private final ListenerSet<SeatListener> listeners = new ListenerSet<>();
    /**
     * Holds ten SeatInfo entries once initialised, with index i holding the server's seat key i+1;
     * sync and room-entry updates lock on this list, and getSeats returns it directly.
     */
    private final List<SeatInfo> seats = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends IManagerPlugin> getClassIndex() {
        return IBaseSeatPlugin.class;
    }

    @Override
    public List<Command> getCommands() {
        return null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Map handleRpcMessage(short pluginType, String module, Map args) {
        return null;
    }


    @Override
    public void onSitDown(Map args) {
        Logger2.debug(TAG, "onSitDown args = " + args);
    }

    @Override
    public void onStandUp(Map args) {

    }

    @Override
    public void onLockSeat(Map args) {

    }

    @Override
    public void onAttach(BasePluginManager manager) {
        super.onAttach(manager);
        // Creating the seats under the lock, and only when the list is empty, means whichever of
        // onAttach and onEnterRoom runs first builds the ten entries once; updateSeats indexes up
        // to 9 and needs them in place.
        synchronized (seats) {
            if (seats.isEmpty()) {
                initSeats();
            }
        }
        Log.d(TAG, "onAttach");
    }

    private void initSeats() {
        // Each seat starts free: uid -1 marks no occupant, and status 1 is the value the parsers
        // give a usable seat.
        for (int i = 0; i < 10; i++) {
            SeatInfo seat = new SeatInfo();
            seat.uid = -1;
            seat.seatStatus = 1;
            seats.add(seat);
        }
    }

    @Override
    public void unlockSeat(int uid) {
        // Frees every seat held by uid, so a duplicate entry is cleared too; only uid and status
        // are reset, while nickname, openid and other fields keep their values until the next
        // sync.
        synchronized (seats) {
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i).uid == uid) {
                    seats.get(i).uid = -1;
                    seats.get(i).seatStatus = 1;
                }
            }
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onRoomInfoSync(BaseRoomInfo roomInfo, int code, long version, Map body) {
        super.onRoomInfoSync(roomInfo, code, version, body);
        // Seats are reparsed only when the body carries a seat_map, but the seat update event is
        // distributed either way.
        Map data = MessageUtil.parseDataToMap(body, "seat_map");
        if (data != null) {
            synchronized (seats) {
                updateSeats(data);
            }
        }
        Logger2.info(TAG, "seatData = " + data);
        EventManager.defaultAgent().distribute("RoomEvent_ROOM_SEAT_UPDATE", null);
    }

    /**
     * 解析麦位信息
     */
    @SuppressWarnings("rawtypes")
    private synchronized void updateSeats(Map seatData) {
        boolean beforeSelfInSeat = false;
        // Records whether the current user sat on a seat before the reparse; isSeatLocked only
        // checks whether some seat's uid equals the given one, and a uid of 0 or less counts as
        // not seated here.
        int myUid = AppUtils.getUid();
        //之前自己是否在麦位
        if (myUid > 0 && isSeatLocked(myUid)) {
            beforeSelfInSeat = true;
        }
        // Server keys run "1" to "10" while list indexes run 0 to 9, so key "3" lands in
        // seats.get(2); each seat is blanked first so an occupant absent from the new map does not
        // linger.
        for (int i = 1; i <= 10; i++) {
            SeatInfo info = seats.get(i - 1);
            info.uid = -1;
            Map seatInfo = MessageUtil.parseDataToMap(seatData,  i + "");
            clearSeat(info);
            if (seatInfo != null) {
                int uid = MessageUtil.parseDataToInt(seatInfo, "uid");
                int mseat_stat = MessageUtil.parseDataToInt(seatInfo, "seat_stat");
                // A seat_stat of -1 gives status 2, marked unavailable; any other value gives
                // status 1.
                if (mseat_stat == -1) {
                    // 不可用
                    info.seatStatus = 2;
                } else {
                    info.seatStatus = 1;
                }
                // A uid other than -1 fills name, avatar, openid, uid and mute state from the
                // entry.
                if ((uid != -1)) {
                    fillSeat(seatInfo, info);
                } else {
                    clearSeat(info);
                }
            } else {
                // 空闲
                info.seatStatus = 1;
                // A seat missing from the map is treated as free and its roleKey cleared.
                info.roleKey = null;
            }
        }

        boolean afterSelfInSeat = isSeatLocked(myUid);
        Logger2.info(TAG, "parseSeat myUid = %s,beforeSelfInSeat = %s,afterSelfInSeat = %s", myUid,
                beforeSelfInSeat, afterSelfInSeat);
        // In seat mode 3 speaking is left alone; otherwise false before and true after calls
        // updateSpeakState, true before and after changes nothing, and not seated after stops
        // speaking and turns capture off.
        if(AppUtils.getRoomInfo().getSeatMode()!= 3) {
            if (afterSelfInSeat) {
                if (!beforeSelfInSeat) {
                    updateSpeakState();
                }
            } else {
                CoreProxy.getService(IVoicePlugin.class).stopSpeak();
                MveManager.captureOff();
            }
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onEnterRoom(BaseRoomInfo roomInfo, Map body) {
        super.onEnterRoom(roomInfo, body);
        synchronized (seats) {
            if (seats.isEmpty()) {
                initSeats();
            }
            Log.d(TAG, "onEnterRoom");
            // The seat map sits one level deeper here, under roominfo, than in sync messages;
            // unlike updateSeats, speaking state is not touched and the event goes out only when a
            // seat map is present.
            Map tData = MessageUtil.parseDataToMap(body, "roominfo");
            Map seatData = MessageUtil.parseDataToMap(tData, "seat_map");
            if (seatData != null) {
                for (int i = 1; i <= 10; i++) {
                    SeatInfo info = seats.get(i - 1);
                    info.roleKey = null;
                    info.uid = -1;
                    Map seatInfo = MessageUtil.parseDataToMap(seatData,  i + "");
                    if (seatInfo != null) {
                        int uid = MessageUtil.parseDataToInt(seatInfo, "uid");
                        int mseat_stat = MessageUtil.parseDataToInt(seatInfo, "seat_stat");
                        if (mseat_stat == -1) {
                            // 不可用
                            info.seatStatus = 2;
                        } else {
                            info.seatStatus = 1;
                        }
                        if ((uid != -1)) {
                            fillSeat(seatInfo, info);
                        } else {
                            clearSeat(info);
                        }
                    } else {
                        // 空闲
                        info.seatStatus = 1;
                    }
                }
                Logger2.info(TAG, "seatData = " + seatData);
                EventManager.defaultAgent().distribute("RoomEvent_ROOM_SEAT_UPDATE", null);
            }
        }
    }

    String getStringOrDefault(Map seatInfo, String key, String defaultVal) {
        // A missing or null value gives defaultVal; any other value is cast to String, so a
        // non-String value throws ClassCastException.
        return seatInfo.get(key) != null ? (String) seatInfo.get(key) : defaultVal;
    }

    @Override
    public boolean onUserExitRoom(BaseRoomInfo roomInfo, Map body) {
        boolean handled = super.onUserExitRoom(roomInfo, body);
        // Outside a room or with no body the superclass result is returned unchanged; otherwise
        // the leaving user's seats are freed and the message counts as handled.
        if (!AppUtils.isInRoom() || body==null) {
            return handled;
        }
        int uid = MessageUtil.parseDataToInt(body, "uid");
        Logger2.debug(TAG, "onSeatPluginLeaveRoom uid=" + uid + ";");
        unlockSeat(uid);
        return true;
    }

    private void clearSeat(SeatInfo info) {
        // Blanks identity fields only; callers set uid and status themselves.
        info.sdkOpenid = "";
        info.nickname = "";
        info.gender = -1;
    }

    @SuppressWarnings("rawtypes")
    private void fillSeat(Map seatInfo, SeatInfo info) {
        info.gender = MessageUtil.parseDataToInt(seatInfo, "sex");
        info.img = MessageUtil.parseDataToString(seatInfo, "headimgurl");
        info.sdkOpenid = MessageUtil.parseDataToString(seatInfo, "sdk_openid");
        info.nickname = MessageUtil.parseDataToString(seatInfo, "nickname");
        info.uid = MessageUtil.parseDataToInt(seatInfo, "uid");
        int endTime = MessageUtil.parseDataToInt(seatInfo, "no_talking_endtime");
        // Compares against epoch seconds and silences only while more than 20 seconds of the ban
        // remain: with now 1000, endTime 1030 gives 1010 > 1000 and is silenced, endTime 1015
        // gives 995 and is not, and endTime 0 never is.
        if (endTime - 20 > System.currentTimeMillis() / 1000 && endTime != 0) {
            info.isSilenced = true;
        } else {
            info.isSilenced = false;
        }
        if (info.uid == AppUtils.getUid()) {
            // For the current user the flag and remaining seconds go to RoomPlugin: endTime 1030
            // at now 1000 passes true and 30, while endTime 0 passes false with a negative count.
            CoreProxy.getService(RoomPlugin.class).setSeatMute(info.isSilenced, (int) (endTime - System.currentTimeMillis() / 1000));
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onAttributeUpdate(BaseRoomInfo roomInfo, int code, long version, Map body) {
        super.onAttributeUpdate(roomInfo, code, version, body);
        int seatMode = MessageUtil.parseDataToInt(body, "seat_mode");
    }

    @Override
    public boolean addSeatListener(SeatListener listener) {
        return listeners.add(listener);
    }

    @Override
    public boolean removeSeatListener(SeatListener listener) {
        return listeners.remove(listener);
    }

    private void notifySeatUpdate() {
        try {
            // Listeners receive a new list, so later changes to the list's membership do not reach
            // them, though the SeatInfo objects inside are shared.
            final List<SeatInfo> seatsCopy = new ArrayList<>(seats);
            listeners.forEach(new Call.Callable<SeatListener, Void>() {
                @Override
                public Void call(SeatListener listener) {
                    listener.onSeatsChanged(seatsCopy);
                    return null;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Logger2.error(TAG, "notifySeatUpdate Exception", e);
        }
    }

    @Override
    public boolean isSeatLocked(int uid) {
        boolean isLocked = false;
        // A negative uid never matches, so -1 does not count the empty seats as occupied.
        if (uid >= 0) {
            for (SeatInfo seat : seats) {
                if (seat.uid == uid) {
                    isLocked = true;
                    break;
                }
            }
        }
        return isLocked;
    }

    private void handleSeatChange(int prevMode, int currMode) {

    }

    @Override
    public int getSeatCount() {
        // Returns the zero-based index of the current user's seat, one below the server seat key,
        // or -1 when the user is not seated.
        int uid = AppUtils.getUid();
        int i = 0;
        for (SeatInfo info : seats) {
            if (info.uid == uid) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public int getSeatState(int uid) {
        // Same lookup for any uid, returning the first matching index; passing -1 returns the
        // first empty seat, since free seats carry uid -1.
        int i = 0;
        for (SeatInfo info : seats) {
            if (info.uid == uid) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public List<SeatInfo> getSeats() {
        // Returns the live list, so callers see later updates in place.
        return seats;
    }

    @Override
    public void changeSeatState(int seatCount, int state, IOperateCallback<Map> callback) {
        // Sends room.lockseat with the room id, the seat and state as lock; the reply's code and
        // message reach the callback with a null result map.
        sendRpcRequestEasy(RPC_TYPE_SEAT, "room.lockseat",
                RpcMap.create("rid", AppUtils.getRoomId()).add("seat", seatCount).add("lock", state), callback, new RPCResult() {
                    @Override
                    protected void onResult(int code, String msg, Map result, IOperateCallback operateCallback, RPCResponse rpcResponse, Object o) {
                        RoomSeatPlugin.this.notifyCallback(operateCallback, code, msg, null);
                    }
                });
    }

    @Override
    public void lockSeat(int seatCount, IOperateCallback<Map> callback) {
        // Sends room.force_standup for the given seat, not room.lockseat.
        sendRpcRequestEasy(RPC_TYPE_SEAT, "room.force_standup", RpcMap.create("rid", AppUtils.getRoomId()).add("seat", seatCount), callback, new RPCResult() {
            @Override
            protected void onResult(int code, String msg, Map result, IOperateCallback operateCallback, RPCResponse rpcResponse, Object o) {
                RoomSeatPlugin.this.notifyCallback(operateCallback, code, msg, null);
            }
        });
    }


    @Override
    public void moveToSeat(int clientUid, int seatCount, IOperateCallback<Map> operateCallback) {
        // isSelf is fixed before the request so the reply handler knows whether the forced
        // sit-down moved the current user; only then, on code 0 and outside seat mode 3, is the
        // speaking state refreshed.
        final boolean isSelf = clientUid == AppUtils.getUid();
        sendRpcRequestEasy(RPC_TYPE_SEAT, "room.force_sitdown", RpcMap.create("rid", AppUtils.getRoomId()).add("sitdown_uid", clientUid).add("seat", seatCount), operateCallback, new RPCResult() {
            @Override
            protected void onResult(int code, String msg, Map result, IOperateCallback operateCallback, RPCResponse rpcResponse, Object o) {
                if (code == 0 && AppUtils.getRoomInfo().getSeatMode()!= 3 && isSelf) {
                    updateSpeakState();
                }
                RoomSeatPlugin.this.notifyCallback(operateCallback, code, msg, null);
            }
        });
    }

    @Override
    public void kickFromSeat(int clientUid) {
    }

    @Override
    public void resetSeats() {
    }

    @Override
    public void takeSeat(String roomId, int seatCount, IOperateCallback<Map> operateCallback) {
        sendRpcRequestEasy(RPC_TYPE_SEAT, "room.sitdown", RpcMap.create("rid", roomId).add("seat", seatCount), operateCallback, new RPCResult() {
            @Override
            protected void onResult(int code, String msg, Map result, IOperateCallback operateCallback, RPCResponse rpcResponse, Object o) {
                // On success outside seat mode 3 the speaking state follows the speaker preference
                // at once, without waiting for the next sync.
                if (code == 0 && AppUtils.getRoomInfo().getSeatMode() != 3) {
                    updateSpeakState();
                }
                RoomSeatPlugin.this.notifyCallback(operateCallback, code, msg, null);
            }
        });
    }

    @Override
    public void leaveSeat(String roomId, IOperateCallback<Map> operateCallback) {
        sendRpcRequestEasy(RPC_TYPE_SEAT, "room.standup", RpcMap.create("rid", roomId), operateCallback, new RPCResult() {
            @Override
            protected void onResult(int code, String msg, Map result, IOperateCallback operateCallback, RPCResponse rpcResponse, Object o) {
                // On success the current user's uid is removed from its seats at once; status and
                // other fields stay until the next sync rewrites them.
                if (code == 0) {
                    for(SeatInfo info : seats){
                        if (info.uid == AppUtils.getUid()) {
                            info.uid = -1;
                        }
                    }
                }
                RoomSeatPlugin.this.notifyCallback(operateCallback, code, msg, null);
            }
        });
    }


    private void updateSpeakState() {
        // Starts speaking only when the voice_room_speaker_on preference is true; a missing
        // preference reads as false and stops speaking.
        if (isSpeakerOn()) {
            CoreProxy.getService(IVoicePlugin.class).startSpeak();
        } else {
            CoreProxy.getService(IVoicePlugin.class).stopSpeak();
        }
    }

    private boolean isSpeakerOn() {
        return SkeletonDI.getInstance().getPreferences().getBoolean("voice_room_speaker_on", false);
    }
}
