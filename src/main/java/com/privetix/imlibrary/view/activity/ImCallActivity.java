/*
 * Full-screen voice call screen that reads the shared call manager, shows one of three layouts
 * chosen by its call type, and forwards button taps to that manager. onCreate removes any floating
 * call window, registers the activity as a call listener and draws the first state. Listener
 * callbacks then refresh the hint, countdown and switches, or finish the screen when the call
 * ends. Back press and the zoom-out button minimize the call into a floating window built on the
 * application context; tapping it reopens this screen through the router, and dragging it stores
 * its position in the shared component.
 */
package com.privetix.imlibrary.view.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.view.BaseActivity;
import com.privetix.imlibrary.R;
import com.privetix.imlibrary.view.widget.CallWindowView;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.ui.view.CircleCountDownView;

import unnamed.Shared;
import unnamed.CallListener;
import unnamed.CallManager;
import unnamed.CloseCallEvent;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.DateUtils2;
import unnamed.DisplayOptions2;
import unnamed.EventBusHelper;
import unnamed.EventReporter;
import unnamed.FloatWindowCompat;
import unnamed.FloatWindowLifecycleListener;
import unnamed.FloatWindowMoveListener;
import unnamed.FloatWindowPermissionChecker;
import unnamed.FloatWindow;
import unnamed.ImCallAltFlagRunnable;
import unnamed.ImCallFlagRunnable;
import unnamed.ImComponentHolder;
import unnamed.IntPair;
import unnamed.Logger2;
import unnamed.SkeletonDI;

public class ImCallActivity extends BaseActivity implements View.OnClickListener,
		CallListener {
	/**
	 * Single key for every FloatWindow build, lookup and destroy here, so each destroy call
	 * targets the window that showCallWindow builds.
	 */
	private static final String IM_CALL_WINDOW_TAG = "imCallWindow";

	private ImageView avatarView;
	private TextView nameView;
	private TextView hintView;
	private TextView rejectView;
	private TextView acceptView;
	private TextView cancelView;
	private TextView overView;
	private CheckBox muteCheckBox;
	private CheckBox loudspeakerCheckBox;
	private TextView countDownView;
	private CircleCountDownView circleCountDown;
	private ImageView countDownCircleView;
	private CallManager callManager;
	/**
	 * Captured once in onCreate from the call manager and never reassigned, so later changes in
	 * the manager are not reread.
	 */
	private BaseUserInfo selfInfo;
	private BaseUserInfo peerInfo;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_call);
		avatarView = findViewById(R.id.iv_avatar);
		nameView = findViewById(R.id.tv_name);
		hintView = findViewById(R.id.tv_hint);
		rejectView = findViewById(R.id.tv_reject);
		acceptView = findViewById(R.id.tv_accept);
		cancelView = findViewById(R.id.tv_cancel);
		overView = findViewById(R.id.tv_over);
		muteCheckBox = findViewById(R.id.cb_mute);
		loudspeakerCheckBox = findViewById(R.id.cb_loudspeaker);
		countDownView = findViewById(R.id.tv_count_down);
		circleCountDown = findViewById(R.id.circle_count_down);
		countDownCircleView = findViewById(R.id.iv_count_down_circle);
		// Removes a floating call window left over from an earlier minimize, so the full screen
		// and the window are not shown together.
		FloatWindow.destroy(IM_CALL_WINDOW_TAG);
		callManager = ImComponentHolder.getComponent().getCallManager();
		selfInfo = callManager.getSelfInfo();
		peerInfo = callManager.getPeerInfo();
		// Registered before the first draw so state changes arriving afterwards reach this screen;
		// onDestroy removes it again.
		callManager.addCallListener(this);
		bindClickListeners();
		updateCallState();

	}

	@Override protected boolean isShowActionBar() {
		return false;
	}

	private void bindClickListeners() {
		findViewById(R.id.iv_zoom_out).setOnClickListener(this);
		rejectView.setOnClickListener(this);
		acceptView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		overView.setOnClickListener(this);
		muteCheckBox.setOnClickListener(v -> {
			if (callManager.isMuted()) {
				callManager.reject();
			} else {
				callManager.accept();
			}
		});
		loudspeakerCheckBox.setOnClickListener(v -> {
			if (callManager.isConnected()) {
				callManager.switchSpeaker();
			} else {
				callManager.hangUp();
			}
		});
	}

	private void updateCallState() {
		// Type 1 draws the waiting layout, 2 the invited layout and 3 the connected layout; any
		// other value leaves the layout as inflated.
		switch (ImComponentHolder.getComponent().getCallManager().getCallType()) {
			case 1:
				showWaitingState();
				break;
			case 2:
				showInvitedState();

				break;
			case 3:
				showConnectedState();
				break;
			default:
				break;
		}
	}

	private void showWaitingState() {
		SkeletonDI.getInstance().getImageLoader().display(peerInfo.getPortraitUrl(3), avatarView, DisplayOptions2.defaultAvatarOptions());
		nameView.setText(peerInfo.nickname);
		cancelView.setVisibility(View.VISIBLE);
		hintView.setText("正在等待对方接受邀请…");
		countDownView.setText(String.format("%ss", callManager.getDuration() / 1000));
		// End angle is six degrees per second minus 20: a duration of 30000 gives 30 * 6 - 20 =
		// 160.
		circleCountDown.setEndAngle(
				callManager.getDuration() / 1000 * 360.0f / 60.0f - 20.0f);
		// Countdown length is the same seconds value multiplied back by 1000.
		circleCountDown.setDuration((int) (callManager.getDuration() / 1000
				* 1000));
		circleCountDown.start();
	}

	private void showInvitedState() {
		SkeletonDI.getInstance().getImageLoader().display(
				selfInfo.getPortraitUrl(3), avatarView, DisplayOptions2.defaultAvatarOptions());
		nameView.setText(selfInfo.nickname);
		rejectView.setVisibility(View.VISIBLE);
		acceptView.setVisibility(View.VISIBLE);
		hintView.setText("邀请你进行实时语音聊天…");
		countDownView.setText(String.format("%ss", callManager.getDuration() / 1000));
		circleCountDown.setEndAngle(
				callManager.getDuration() / 1000 * 360.0f / 60.0f - 20.0f);
		circleCountDown.setDuration((int) (callManager.getDuration() / 1000
				* 1000));
		circleCountDown.start();
	}

	public void showConnectedState() {
		// If the signed-in account is selfInfo, the other party is peerInfo and is shown;
		// otherwise selfInfo is the other party and is shown instead.
		if (TextUtils.equals(
				SkeletonDI.getInstance().getAccountManager().getCurrentBid(), selfInfo.bid)) {
			SkeletonDI.getInstance().getImageLoader().display(
					peerInfo.getPortraitUrl(3), avatarView, DisplayOptions2.defaultAvatarOptions());
			nameView.setText(peerInfo.nickname);
		} else {
			SkeletonDI.getInstance().getImageLoader().display(
					selfInfo.getPortraitUrl(3), avatarView, DisplayOptions2.defaultAvatarOptions());
			nameView.setText(selfInfo.nickname);
		}
		muteCheckBox.setChecked(!callManager.isMuted());
		loudspeakerCheckBox.setChecked(callManager.isConnected());
		// Stops the ring animation before hiding it, then swaps the countdown and answer buttons
		// for the end button and the two switches.
		circleCountDown.stop();
		circleCountDown.setVisibility(View.GONE);
		countDownView.setVisibility(View.GONE);
		cancelView.setVisibility(View.GONE);
		rejectView.setVisibility(View.GONE);
		acceptView.setVisibility(View.GONE);
		overView.setVisibility(View.VISIBLE);
		muteCheckBox.setVisibility(View.VISIBLE);
		loudspeakerCheckBox.setVisibility(View.VISIBLE);
		countDownCircleView.setVisibility(View.VISIBLE);
		// The manager's status value goes through the duration formatter, the same way
		// onStatusChange updates the hint later.
		hintView.setText(DateUtils2.formatDuration(callManager.getStatus()));
	}

	/**
	 * Reject, cancel and end each finish the screen; accept switches to the connected layout once
	 * voice is ready, and zoom-out minimizes without finishing.
	 */
	@Override public void onClick(View v) {
		if (v.getId() == R.id.tv_reject) {
			callManager.prepareCall(selfInfo.bid, peerInfo.bid);
			finish();
		} else if (v.getId() == R.id.tv_cancel) {
			callManager.uploadVoice(selfInfo.bid, peerInfo.bid);
			EventReporter.reportCategoryAction(peerInfo.bid, Shared.callCancelEvent());
			finish();
		} else if (v.getId() == R.id.tv_accept) {
			EventReporter.reportCategoryAction(peerInfo.bid, Shared.callAcceptEvent());
			acceptCall();
		} else if (v.getId() == R.id.tv_over) {
			callManager.sendCallMessage(selfInfo.bid, peerInfo.bid);
			finish();
		} else if (v.getId() == R.id.iv_zoom_out) {
			EventReporter.reportCategoryAction(peerInfo.bid, Shared.callZoomOutEvent());
			showFloatWindow();
		}
	}

	private void acceptCall() {
		if (SkeletonDI.getInstance().getVoiceRoomManager().promptCloseRoom("你正在使用语音房间，是否关闭语音房间")) {
		}
		// Microphone permission is requested first; the voice request starts inside its callback,
		// and showConnectedState runs only after requestVoice emits, with errors just printed.
		SkeletonDI.getInstance().getPermissionManager().setSettingsMessage(
				"无法获取麦克风数据, 请在手机应用权限管理中打开猎游App的麦克风权限")
				.requestPermissions(this, Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
			callManager.requestVoice(selfInfo.bid, peerInfo.bid).subscribe(voiceUrl -> {
				showConnectedState();
			}, Throwable::printStackTrace);
		});
	}

	private void showFloatWindow() {
		// From API 25 (N_MR1), or whenever the compat helper asks for it, overlay permission is
		// checked; otherwise the window is shown without a check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
				|| FloatWindowCompat.needsPermissionCheck()) {
			if (!FloatWindowPermissionChecker.hasPermission(this)) {
				ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder()
						.setMessage("浮窗权限未开启，实时语音聊天最小化将不能正常显示哦").setLeftText("我再想想").setRightText("去开启");

				// The left button finishes the screen and posts CloseCallEvent; the right button
				// builds the window without rechecking permission.
				SkeletonDI.getInstance().getDialogManager().showConfirmDialog(this, dialogBuilder).setLeftClickListener(v -> {
					finish();
					EventBusHelper.post(new CloseCallEvent());
				}).setRightClickListener(v -> showCallWindow());
			} else {
				showCallWindow();
			}
		} else {
			showCallWindow();
		}
	}

	private void showCallWindow() {
		// Built on the application context so the window can outlive this activity.
		CallWindowView view = new CallWindowView(getApplicationContext());
		view.refresh();
		view.setOnCallWindowCloseListener(() ->
				FloatWindow.destroy(IM_CALL_WINDOW_TAG)
		);
		// Tapping the window removes it and reopens the call screen from whichever activity is
		// currently on top.
		view.setOnClickListener(v -> {
			FloatWindow.destroy(IM_CALL_WINDOW_TAG);
			Activity activity = SkeletonDI.getInstance().getActivityManager().getTopActivity();
			ImComponentHolder.getComponent().getImRouter().startCallActivity(activity);
		});
		// Any window under the same tag is destroyed before building, so FloatWindow.get below
		// returns the window just built.
		FloatWindow.destroy(IM_CALL_WINDOW_TAG);
		FloatWindow.with(getApplicationContext())
				.setTag(IM_CALL_WINDOW_TAG)
				.setView(view)
				.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setX(ImComponentHolder.getComponent().getCallWindowPosition().x)
				.setY(ImComponentHolder.getComponent().getCallWindowPosition().y)
				.setMoveType(2)
				.setDesktopShow(true)
				.setLifecycleListener(new FloatWindowLifecycleListener() {
					// Rebuilds the window through showFloatWindow, which repeats the permission
					// check.
					@Override public void onRestore() {
						FloatWindow.destroy(IM_CALL_WINDOW_TAG);
						showFloatWindow();
					}

					@Override public void onClose() {
						Logger2.logCallerMessage("实时语音结束");
						// Closing the floating window also ends this screen.
						finish();
					}
				})
				.setMoveListener(new FloatWindowMoveListener() {
					@Override
					public void onPositionChanged(int x, int y) {
						// Writes the dragged position into the shared component, so the next
						// window built by showCallWindow opens where this one was left.
						ImComponentHolder.getComponent().getCallWindowPosition().x = x;
						ImComponentHolder.getComponent().getCallWindowPosition().y = y;
					}

					@Override public void onDragEnd() {
					}
				}).build();
		FloatWindow.get(IM_CALL_WINDOW_TAG).show();
	}

	/**
	 * Back press minimizes the call rather than running the default finish.
	 */
	@Override public void onBackPressed() {
		showFloatWindow();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and unregisters, so the call manager no longer calls into a
		// destroyed screen.
		circleCountDown.stop();
		ImComponentHolder.getComponent().getCallManager().removeCallListener(this);
		EventBusHelper.post(new IntPair(1, 0));
	}

	/**
	 * Cancel, hang-up, reject and answer callbacks all log the same message and finish the screen.
	 */
	@Override public void onCancel() {
		Logger2.logCallerMessage("实时语音结束");
		finish();
	}

	@Override public void onConnected() {
		showConnectedState();
	}

	@Override public void onHangUp() {
		Logger2.logCallerMessage("实时语音结束");
		finish();
	}

	@Override public void onReject() {
		Logger2.logCallerMessage("实时语音结束");
		finish();
	}

	@Override public void onStatusChange(int status) {
		hintView.setText(DateUtils2.formatDuration(status));
	}

	@Override public void onTimeChange(long millis) {
		// millis is a long, so the division truncates: 15400 shows as 15s.
		countDownView.setText(String.format("%ss", millis / 1000));
	}

	@Override public void onAnswer() {
		Logger2.logCallerMessage("实时语音结束");
		finish();
	}

	@Override public void onSpeakerChange(boolean speakerEnabled) {
		// Posted to the checkbox's message queue, so the runnable runs later on the UI thread
		// rather than on the caller's thread.
		loudspeakerCheckBox.post(new ImCallFlagRunnable(this, speakerEnabled));
	}

	public final void setLoudspeakerChecked(boolean checked) {
		loudspeakerCheckBox.setChecked(checked);
	}

	@Override public void onMicChange(boolean micEnabled) {
		loudspeakerCheckBox.post(new ImCallAltFlagRunnable(this, micEnabled));
	}

	/**
	 * A true flag disables the loudspeaker switch and unchecks it; false only re-enables it and
	 * keeps its checked state.
	 */
	public final void updateLoudspeakerAvailable(boolean micEnabled) {
		loudspeakerCheckBox.setEnabled(!micEnabled);
		if (micEnabled) {
			loudspeakerCheckBox.setChecked(false);
		}
	}
}
