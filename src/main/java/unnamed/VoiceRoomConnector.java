/*
 * Runs the checks and steps for entering the voice room with this connector's id, then reports the
 * outcome through overridable hooks. connectRoom checks the id, the network and whether the user
 * is already in a room (this one or another), then either calls RoomCore.enterRoom with a callback
 * or tries the inherited connect(); failures and callback results go to onEnterRoomResult. That
 * method calls onRoomResult at once and posts a ConnectResultTask, whose handleResultCode passes
 * data of a code-0 result to onRoomData. release clears the flag isReferenceActive reports.
 */
package unnamed;

import android.text.TextUtils;

import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.utils.IReferable;
import com.valnetec.base.utils.NetworkUtils;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.valnetec.net.utils.MessageUtil;
import com.hh.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间进入异常处理
 */
public class VoiceRoomConnector extends LdConnector implements IReferable {
    private static final String TAG = "VoiceRoomConnector";
    //房间id为空的错误码
    public static final int ERROR_RID_EMPTY = 10;
    //已经在房间中的错误码
    public static final int ERROR_ALREADY_IN_ROOM = 11;
    //重复进入房间的错误码
    public static final int ERROR_REPEAT_ENTER = 12;
    private String roomId;
    /**
     * Starts true; release sets it false and nothing sets it back.
     */
    private boolean referenceActive;

    public VoiceRoomConnector(String roomId) {
        this.roomId = roomId;
        this.referenceActive = true;
    }

    /**
     * 连接房间
     *
     * @param pwd           进入房间密码
     * @param ignoreIfInRoom true：如果在别的房间，不回调 onEnterRoomResult ;
     *                       false：如果在别的房间，回调 onEnterRoomResult 方法
     * @return true：正在连接房间
     */
    public boolean connectRoom(final String pwd, final boolean ignoreIfInRoom) {
        final String rid = roomId;
        // The password is logged as is only when empty; any other value is logged as ***.
        Logger2.info(TAG, "connectRoom rid = %s,pwd = %s,ignoreIfInRoom = %s", rid,
                TextUtils.isEmpty(pwd) ? pwd : "***", ignoreIfInRoom);
        final ResultParams<Map> params = new ResultParams<>();
        int reason;
        // Each early failure fills params with code -1 and a message; the reason passed along (10,
        // 1, 11 or 3) is only logged by onEnterRoomResult.
        if (TextUtils.isEmpty(rid)) {
            reason = ERROR_RID_EMPTY;
            params.set(-1, "rid can't be empty", null);
            onEnterRoomResult(reason, params, pwd, ignoreIfInRoom);
        } else if (!NetworkUtils.isConnected()) {
            // 无网络
            reason = 1;
            params.set(-1, "network unable", null);
            // The default onNoNetwork shows a toast and returns true, so onEnterRoomResult runs
            // here only when a subclass returns false.
            if (!onNoNetwork()) {
                onEnterRoomResult(reason, params, pwd, ignoreIfInRoom);
            }
        } else {
            boolean isInRoom = AppUtils.isInRoom();
            // Thanks to the short-circuit &&, AppUtils.getRoomInfo() is read only when isInRoom is
            // true.
            final boolean isReenter = isInRoom && rid.equals(AppUtils.getRoomInfo().getRid());
            Logger2.info(TAG, "connectRoom isInRoom = %s,ignoreIfInRoom = %s", isInRoom, ignoreIfInRoom);
            // In another room and not told to ignore it: leave that room, then retry with
            // ignoreIfInRoom true, which cannot take this branch again, so the recursion stops
            // after one level. This call itself returns false even when the retry starts
            // connecting.
            if (isInRoom && !isReenter && !ignoreIfInRoom) {
                reason = ERROR_ALREADY_IN_ROOM;
                params.set(-1, "already in room", null);
                CoreProxy.getRoomCore().exitRoom(AppUtils.getRoomId(), false, AppUtils.EMPTY_CALLBACK);
                connectRoom(pwd, true);
                // The default onAlreadyInRoom returns true, so this code -1 result is reported
                // only when a subclass returns false.
                if (!onAlreadyInRoom(pwd)) {
                    onEnterRoomResult(reason, params, pwd, false);
                }
                return false;
            } else if (isInRoom && isReenter) {
                // Entering the current room again counts as success: code 0 with an empty map,
                // which handleResultCode passes to onRoomData, while connectRoom returns false.
                params.set(0, "repeat enter curr room", new HashMap());
                reason = ERROR_REPEAT_ENTER;
                onEnterRoomResult(reason, params, pwd, ignoreIfInRoom);
                return false;
            }
            // When AppUtils.isMusicPlaying() is true the room is entered through RoomCore with a
            // callback and ignoreIfInRoom true; otherwise connect() is tried and a non-zero code
            // is reported with code -1.
            boolean isLogined = AppUtils.isMusicPlaying();
            Logger2.info(TAG, "connectRoom isLogined = " + isLogined);
            if (isLogined) {
                connectWithCallback(pwd, true, rid, params);
                return true;
            } else {
                ResultParams lastError = connect();
                if (lastError.code == 0) {
                    return true;
                } else {
                    // 连接失败
                    reason = 3;
                    params.set(-1, "ld connect failed", null);
                    onEnterRoomResult(reason, params, pwd, ignoreIfInRoom);
                }
            }
        }
        return false;
    }

    /**
     * Enters rid via enterRoom2 and turns the callback's code, message and data into a
     * ResultParams reported with reason 0, so the callback's own code decides success. The in-room
     * branch without ignoreIfInRoom repeats connectRoom's leave-and-retry path.
     */
    private void connectWithCallback(final String pwd, final boolean ignoreIfInRoom, final String rid, final ResultParams<Map> params) {
        int reason;
        if (AppUtils.isInRoom()) {
            //只有可重入时才调入房接口
            if (ignoreIfInRoom) {
                enterRoom2(rid, pwd, ignoreIfInRoom, new IOperateCallback<Map>(this) {
                    @Override
                    public void onResult(int code, String msg, Map data) {
                        ResultParams<Map> result = new ResultParams<>();
                        result.data = data;
                        result.code = code;
                        result.msg = msg;
                        onEnterRoomResult(0, result, pwd, ignoreIfInRoom);
                    }
                });
            } else {
                reason = ERROR_ALREADY_IN_ROOM;
                params.set(-1, "already in room", null);
                CoreProxy.getRoomCore().exitRoom(AppUtils.getRoomId(), false, AppUtils.EMPTY_CALLBACK);
                connectRoom(pwd, true);
                if (!onAlreadyInRoom(pwd)) {
                    onEnterRoomResult(reason, params, pwd, false);
                }
            }
        } else {
            enterRoom2(rid, pwd, ignoreIfInRoom, new IOperateCallback<Map>(this) {
                @Override
                public void onResult(int code, String msg, Map data) {
                    ResultParams<Map> result = new ResultParams<>();
                    result.data = data;
                    result.code = code;
                    result.msg = msg;
                    onEnterRoomResult(0, result, pwd, ignoreIfInRoom);
                }
            });
        }
    }


    /**
     * Returns whatever RoomCore.enterRoom returns; connectWithCallback ignores it and relies on
     * the callback.
     */
    protected ResultParams<Map> enterRoom2(final String rid, String password, final boolean isReenter, IOperateCallback<Map> callback) {
        return CoreProxy.getRoomCore().enterRoom(rid, password, callback);
    }

    /**
     * Returning true tells connectRoom the no-network case is handled, so onEnterRoomResult is
     * skipped.
     */
    @Override
    protected boolean onNoNetwork() {
        AppUtils.showToastById(R.string.network_error_msg);
        return true;
    }

    /**
     * 已经在房间中的处理
     *
     * @param pwd 要进入房间密码
     * @return true :自己处理
     * false：外层处理
     */
    protected boolean onAlreadyInRoom(String pwd) {
        Logger2.info(TAG, "onAlreadyInRoom");
        return true;
    }

    /**
     * Empty hooks for subclasses: onRoomResult gets every reported code on the reporting thread,
     * onRoomData only the data of code 0, from the posted task.
     */
    protected void onRoomData(Map data) {
    }

    protected void onRoomResult(int resultCode, Map data) {
    }

    /**
     * onRoomResult runs on the calling thread. handleResultCode runs later, posted through
     * ThreadUtils.runOnMain.
     */
    protected void onEnterRoomResult(int reason, ResultParams<Map> params, String pwd, boolean ignoreIfInRoom) {
        Logger2.info(TAG, "onEnterRoomResult reason = %s,params = %s", reason, params);
        int resultCode = params.code;
        onRoomResult(resultCode, params.data);
        // handleResultCode runs later, after this returns, and gets this same params object.
        ThreadUtils.runOnMain(new ConnectResultTask(this, resultCode, params));
    }

    /**
     * Code 0 hands the data map to onRoomData. Code 12 reads fail_value (0 when missing) and
     * builds a wait message whose minutes are fail_value / 60 + 1: 150 gives 3, 0 gives 1. This
     * compares params.code, not the reason, so ERROR_REPEAT_ENTER (also 12) does not land here.
     */
    final void handleResultCode(final int resultCode, ResultParams params) {
        if (resultCode == 0) {
            onRoomData((Map) params.data);
        } else if (resultCode != 8 && resultCode == 12) {
            Map data = (Map) params.data;
            long fail_value = MessageUtil.parseDataToLong(data, "fail_value", 0);
            String value = "你刚被管理员请离房间,还有" + (fail_value / 60 + 1) + "分钟才可重新进入";
        }
    }

    @Override
    public boolean isReferenceActive() {
        return referenceActive;
    }

    /**
     * Clears the flag read by isReferenceActive; each IOperateCallback built in
     * connectWithCallback receives this connector.
     */
    public void release() {
        this.referenceActive = false;
    }

}
