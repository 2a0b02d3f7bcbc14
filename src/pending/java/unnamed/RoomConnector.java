/*
 * Tries to put the user into the room described by roomInfo and turns each outcome into UI
 * feedback. connectRoom checks, in order, for an empty room id, no network and an existing room.
 * Next it calls connect() first when AppUtils.isMusicPlaying() is false, and finally calls the
 * room core's enterRoom through enterRoom4. Every outcome is returned to the caller as a
 * ResultParams, and most are also passed to onEnterRoomResult, which posts to the UI thread and
 * picks a toast, the password dialog or onRoomEntered by result code. Retries from the leave-room
 * dialog or the password dialog run connectRoom again on a pool thread.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.utils.Call;
import com.valnetec.base.utils.NetworkUtils;
import com.valnetec.base.utils.RunnableSafe;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.utils.MessageUtil;
import com.hh.app.BaseAlertDialog;
import com.hh.app.R;
import com.hh.app.RoomPwdDialog;
import com.hh.app.TextAlertDialog;
import com.hh.common.base.ui.BasePageUI;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间链接类
 */
public class RoomConnector extends RoomConnectorBase {
	
	private static final String TAG = "RoomConnector";
	
	public static final int REASON_RID_EMPTY = 10,//RID为空
			REASON_ALREADY_IN_ROOM = 11;//已经在房间
	public static final int REASON_REPEAT_ENTER = 12;//进去重复的房间
	private final BasePageUI pageUI;
	private final BaseRoomInfo roomInfo;
	
	public RoomConnector(BasePageUI pageUI, BaseRoomInfo roomInfo) {
		this.pageUI = pageUI;
		this.roomInfo = roomInfo;
	}
	
	public BaseRoomInfo getRoomInfo() {
		return roomInfo;
	}
	
	/**
	 * The returned result is filled in synchronously; UI reactions come later through runOnUi. The
	 * reason passed to onEnterRoomResult is only logged there, and the UI branch depends on the
	 * result code alone.
	 */
	public ResultParams<Map> connectRoom(final String pwd, final boolean ignoreIfInRoom){
		final String rid = roomInfo.getRid();
		Logger2.info(TAG, "connectRoom rid = %s,pwd = %s,ignoreIfInRoom = %s", rid, (pwd == null ? null : "******"), ignoreIfInRoom);
		final ResultParams<Map> current = new ResultParams<Map>();
		
		if(TextUtils.isEmpty(rid)){
			current.set(-1, "rid can't be empty", null);
			onEnterRoomResult(REASON_RID_EMPTY, current, pwd, ignoreIfInRoom);
			return current;
		}
		//检测网络可用性
		if(!NetworkUtils.isConnected()){
			current.set(-1, "network unable", null);
			// onNoNetwork in this class shows a toast and returns true, so onEnterRoomResult is
			// skipped. An override returning false gets reason 1 with code -1.
			if(!onNoNetwork()){
				onEnterRoomResult(1, current, pwd, ignoreIfInRoom);
			}
			return current;
		}
		
		boolean isInRoom = AppUtils.isInRoom2();
		Logger2.info(TAG, "connectRoom isInRoom = %s,ignoreIfInRoom = %s", isInRoom, ignoreIfInRoom);
		
		//检测是不是已经进入房间并忽略这个错误
		if(isInRoom){
			// Re-entering the current room counts as success: code 0 with an empty map makes
			// onEnterRoomResult call onRoomEntered.
			if(rid.equals(AppUtils.getRoomInfo2().getRid())){
				current.set(0, "repeat enter curr room", new HashMap());
				onEnterRoomResult(REASON_REPEAT_ENTER, current, pwd, ignoreIfInRoom);
				return current;
			}else if(!ignoreIfInRoom){
				current.set(-1, "already in room", null);
				if(!onAlreadyInRoom(pwd)){
					onEnterRoomResult(REASON_ALREADY_IN_ROOM, current, pwd, false);
				}
				return current;
			}
		}
		final Call.Callable<Void, ResultParams<Map>> ifConnectedCallable = new Call.Callable<Void, ResultParams<Map>>(){
			@Override
			public ResultParams<Map> call(Void v) {
				// isInRoom2 is checked again at call time, after any connect below, instead of
				// reusing the earlier value.
				if(AppUtils.isInRoom2()){
					if(ignoreIfInRoom){
						return enterRoom4(rid, pwd, true);
					}else{
						
						current.set(-1, "already in room", null);
						if(!onAlreadyInRoom(pwd)){
							onEnterRoomResult(REASON_ALREADY_IN_ROOM, current, pwd, false);
						}
						return current;
					}
				}else{
					return enterRoom4(rid, pwd, ignoreIfInRoom);
				}
				
			}
		};
		// The value comes from AppUtils.isMusicPlaying(). Only when it is false is connect()
		// called first, and a nonzero code from it ends with reason 3.
		boolean isLogined = AppUtils.isMusicPlaying();
		Logger2.info(TAG, "connectRoom isLogined = "+isLogined);
		if(isLogined){
			return ifConnectedCallable.call(null);
		}else{
			//未登录时先连接LD服务器
			final ResultParams<Void> retLd = connect();
			if(retLd.code == 0){
				return ifConnectedCallable.call(null);
			}else{
				current.set(-1, "ld connect failed", null);
				onEnterRoomResult(3, current, pwd, ignoreIfInRoom);
				return current;
			}
		}
	}
	
	protected ResultParams<Map> enterRoom4(String rid, String pwd, boolean ignoreIfInRoom){
		// The core's result is both reported to onEnterRoomResult with reason 0 and returned.
		final ResultParams<Map> enterRoomResult = CoreProxy.getRoomCore().enterRoom(rid, pwd, null);
		onEnterRoomResult(0, enterRoomResult, pwd, ignoreIfInRoom);
		return enterRoomResult;
	}
	
	public void onRoomEntered(Map entity){
	}
	
	@Override
	protected boolean onNoNetwork(){
		AppUtils.showToastById(R.string.network_error_msg);
		// Returning true tells connectRoom this case was handled, so no onEnterRoomResult follows.
		return true;
	}
	
	/**
	 * Shows a confirmation dialog on the UI thread and returns true at once, before the user
	 * answers.
	 */
	protected boolean onAlreadyInRoom(final String pwd){
		Logger2.info(TAG, "onAlreadyInRoom");
		pageUI.runOnUi(new Runnable(){
			@Override
			public void run() {
				new TextAlertDialog(pageUI, "提示", "将退出当前房间，进入新的房间，是否继续？"){
					@Override
					protected void onPositiveClick(BaseAlertDialog dialog, View v) {
						dialog.dismiss();
						
						//退出当前房间后进入新房间
						AppUtils.getThreadPool().longer().executeSafe(new RunnableSafe(pageUI){
							@Override
							public void runSafe() {
								// The current room is left before reconnecting. Passing true makes
								// the retry go straight to entering even if isInRoom2 still
								// reports a room.
								CoreProxy.getRoomCore().exitRoom(AppUtils.getRoomId(),false,AppUtils.EMPTY_CALLBACK);
								connectRoom(pwd, true);
							}
						});
					}
				}.showDialog();
			}
			
		});
		
		return true;
	}
	
	protected void onEnterRoomResult(int reason, final ResultParams<Map> params, final String pwd, final boolean ignoreIfInRoom) {
		Logger2.info(TAG, "onEnterRoomResult reason = %s,params = %s", reason, params);
		final int code = params.code;
		pageUI.runOnUi(new Runnable(){
			@Override
			public void run() {
				if(code == 0){
					onRoomEntered(params.data);
				}else if(code == 8){
					AppUtils.showToast("加入失败，该房间已经满员");
				}else if(code == 12){
					// Minutes left are fail_value / 60 + 1 with integer division: 90 gives 2, and
					// 0 gives 1.
					AppUtils.showToast("你刚被管理员请离房间,还有"+((MessageUtil.parseDataToLong(params.data, "fail_value", 0) / 60) + 1)+"分钟才可重新进入");
				}else if(code == 14){
					// The error text appears only when a password was already sent, that is, when
					// the last attempt's pwd was non-null.
					final RoomPwdDialog dialog = new RoomPwdDialog(pageUI, String.format("房间号：%s", roomInfo.getRoomId()), (pwd != null ? "密码错误" : ""));
					dialog.showDialog();
					dialog.setOnConfirmClickListener(new BaseAlertDialog.OnConfirmClickListener(){
						@Override
						public void onConfirmClick(BaseAlertDialog dlg, String input) {
							// The input must pass isFourDigitNumber before the dialog closes;
							// otherwise the dialog stays open showing an error.
							if(!AppUtils.isFourDigitNumber(input)){
								dialog.setErrorText("密码错误");
							}else{
								dialog.setErrorText(null);
								dlg.dismiss();

								AppUtils.getThreadPool().longer().executeSafe(new RunnableSafe(pageUI){
									@Override
									public void runSafe() {
										// Retries on a pool thread with the typed password,
										// keeping the original ignoreIfInRoom.
										connectRoom(input, ignoreIfInRoom);
									}
								});
							}
						}
					});
				}else if(code == 10302){
					AppUtils.showToast("网络连接失败");
				}else{
					// Any other code, including -1 from the early checks, shows a generic failure
					// toast with the code.
					AppUtils.showToast(String.format("加入失败(%s)", code));
				}
			}
		});
	}
}
