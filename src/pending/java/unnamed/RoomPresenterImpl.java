/*
 * Presenter for a voice room page. On restore it subscribes to room and voice events, the message
 * stream and voice status callbacks, and pushes seats, messages, active bars, the room notice and
 * the collect state to the view; cancelPending drops those subscriptions. User actions such as
 * sending messages, tapping seats, toggling the mic and collecting the room go to core services,
 * and their result codes become toasts or dialogs. Shared state is the collect flag with its
 * toggle counter, which guard against a stale background scan, plus a flag that keeps a single
 * connection error dialog open at a time.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.renbelia.android.core.job.func.FuncTrace;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.EventSet;
import com.valnetec.base.event.IEventListener;
import com.valnetec.base.utils.IReferable;
import com.valnetec.base.utils.NetworkUtils;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;
import com.valnetec.voiceroom.net.manager.IOperateCallback;
import com.hh.app.BaseAlertDialog;
import com.hh.app.ConnectErrorDialog;
import com.hh.app.R;
import com.hh.app.TextAlertDialog;
import com.hh.app.room.MyMicDialog;
import com.hh.app.room.OperateMicDialog;
import com.hh.app.room.RoomPageUI;
import com.hh.app.room.SeatDialog;
import com.hh.common.base.ui.BasePageUI;
import com.hh.core.entity.info.ActiveBarInfo;
import com.hh.core.entity.info.BaseUserInfo;
import com.hh.core.entity.info.MessageInfo;
import com.hh.core.entity.info.RoomInfo;
import com.hh.core.entity.info.SeatInfo;

import im.coco.room.sdk.message.CocoMessage;

import java.util.List;
import java.util.Map;

public class RoomPresenterImpl extends LifecycleBase implements RoomPageContract.RoomPagePresenter {
    private static final String TAG = "RoomPresenterImpl";
    /**
     * Collects the handlers added in registerRoomEvents so that cancelPending can unregister them
     * all from the default agent in one call.
     */
    private final EventSet eventSet = new EventSet();
    /**
     * True while a connection error dialog is open; it is set before showing and cleared in the
     * dialog's onDismissed, so repeated login-status events do not stack dialogs.
     */
    private boolean connectErrorShowing = false;
    /**
     * Shows the room description as status text after the room notice label and arms
     * hideNoticeRunnable; it runs directly on restore and on each notice update event.
     */
    private final Runnable showNoticeRunnable = new Runnable() {
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            view.setStatusText(true, "房间公告：" + AppUtils.getRoomInfo2().getDesc());
            // hide the notice again after 12 seconds
            removeCallback(hideNoticeRunnable);
            // Removing the hide and then posting it again makes each notice restart the delay.
            postDelayed2(hideNoticeRunnable, 12000L);
            // Records the run with its start time through FuncTrace; every anonymous Runnable in
            // this class ends with the same kind of call.
            FuncTrace.dispatch(currentTimeMillis, "method-execution", "void com.hh.app.room.RoomPresenterImpl$5.run()",
                    null, this, this, "RoomPresenterImpl$5.java:236",
                    "execution(void com.hh.app.room.RoomPresenterImpl$5.run())", "run", null);
        }
    };
    private final Runnable hideNoticeRunnable = new Runnable() {
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            // Runs 12 seconds after the notice is shown and clears it.
            view.setStatusText(false, null);
            FuncTrace.dispatch(currentTimeMillis, "method-execution", "void com.hh.app.room.RoomPresenterImpl$6.run()",
                    null, this, this, "RoomPresenterImpl$6.java:243",
                    "execution(void com.hh.app.room.RoomPresenterImpl$6.run())", "run", null);
        }
    };

    /**
     * Receives message batches from the message plugin and appends them to the view.
     * onRestoreState also calls it directly to push the messages the plugin already holds.
     */
    private MessagePlugin.MessageListener messageListener = new MessagePlugin.MessageListener() {

        @Override
        public void onMessagesLoaded(final List<MessageInfo> messages, boolean noMore) {
            // Appending happens inside runOnMainThread; messages is final so the runnable can
            // capture it.
            runOnMainThread(new Runnable() {
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    view.appendMessages(messages);
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void com.hh.app.room.RoomPresenterImpl$7$1.run()", null, this, this,
                            "RoomPresenterImpl$7$1.java:253",
                            "execution(void com.hh.app.room.RoomPresenterImpl$7$1.run())", "run", null);
                }
            });
        }
    };

    /**
     * Written on the main thread by loadCollectState and by the openSettings callbacks. The
     * scan only ever sets it to true, and only when no toggle succeeded while it ran.
     */
    boolean collected = false;
    /**
     * Counts successful collect and un-collect requests; loadCollectState compares it before and
     * after its scan to detect a toggle in between.
     */
    private int collectToggles = 0;

    /**
     * The page this presenter drives; it is also cast to RoomPageUI or BasePageUI to own dialogs,
     * so it must be an instance of those for the casts to succeed.
     */
    private RoomPageContract.RoomPageView view;
    /**
     * Voice engine callbacks, registered on restore and removed in cancelPending; only status
     * changes and speaking updates do anything.
     */
    private IVoicePlugin.OnVoiceEventCallback voiceEventCallback = new IVoicePlugin.OnVoiceEventCallback() {
        @Override
        public void onVoiceLibLaunch() {

        }

        @Override
        public void onVoiceLibConnected() {

        }

        @Override
        public void onVoiceLibDisconnected() {

        }

        @Override
        public void onVoiceLibStatusChanged(int i, int i1) {
            // Only the second argument is inspected: 3 shows a toast that the voice connection
            // failed, 5 shows a dialog asking for the recording permission, and any other value is
            // ignored.
            switch (i1) {
                case 3:
                    AppUtils.showToast("语音连接失败，请检查网络或重进房间~");
                    break;
                case 5:
                    // The dialog is built inside view.runOnUi; confirming it exits the room, and
                    // once the exit reports back the dialog is dismissed and loading hidden,
                    // whatever the code.
                    view.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            long currentTimeMillis = System.currentTimeMillis();
                            new TextAlertDialog((RoomPageUI) view, false, "提示", "检测到录音失败，请开启手机录音权限"
                                    + "，或暂时关闭其他录音软件~") {
                                @Override
                                protected void onConfirm(BaseAlertDialog dialog, View view2) {
                                    CoreProxy.getRoomCore().exitRoom(AppUtils.getRoomId(), true, new IOperateCallback(getReference()) {
                                        @Override
                                        public void onResult(int code, String msg, Object data) {

                                            handleExitResult(code, msg, (Map<String, Object>) data);
                                        }

                                        public void handleExitResult(int code, String msg, Map<String, Object> data) {
                                            dismiss();
                                            view.hideLoading();
                                        }
                                    });
                                }

                            }.showDialog();
                            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                                    "void com.hh.app.room.RoomPresenterImpl$12$1.run()", null, this, this,
                                    "RoomPresenterImpl$12$1.java:497",
                                    "execution(void com.hh.app.room.RoomPresenterImpl$12$1.run())", "run", null);
                        }
                    });
                    break;
                default:
            }

        }

        @Override
        public void onPowerCallback(int i) {

        }

        @Override
        public void onSpeakingCallback(List<Integer> list) {
            // Each speaking update redraws the room detail with the speaking list, the current
            // room info and a freshly fetched seat list.
            view.showRoomDetail(list, AppUtils.getRoomInfo2(), getSeatInfoList());
        }
    };

    public RoomPresenterImpl(Context context, RoomPageContract.RoomPageView view) {
        this.view = view;
    }

    @Override
    public void refreshRoom() {

    }

    @Override
    public void sendMessage(String message) {
        // Null or empty text is dropped before any message is built.
        if (!TextUtils.isEmpty(message)) {
            CocoMessage cocoMessage = RoomMessagePacker.createTextMessage(message);
            BaseUserInfo userInfo = RoomMessagePacker.getCurrentUser();
            // The result goes to SendMessageCallback, which turns codes 20 and 27 into dialogs.
            CoreProxy.getService(MessagePlugin.class).sendMessage2(new MessageInfo(userInfo, cocoMessage),
                    new SendMessageCallback(getReferable(), false));
        }
    }

    @Override
    protected void onRestoreState(Bundle restoreBundle) {
        super.onRestoreState(restoreBundle);

        // Events and callbacks are hooked up before the current seats and held messages are
        // pushed, so updates that arrive after this point are delivered as well.
        registerRoomEvents();
        refreshSeats();
        CoreProxy.getService(IVoicePlugin.class).registerVoiceEventCallback(voiceEventCallback);
        CoreProxy.getService(MessagePlugin.class).registerListener(messageListener);
        messageListener.onMessagesLoaded(CoreProxy.getService(MessagePlugin.class).getMessages(), true);
        loadCollectState();
        loadActiveBarInfo();

        //show notice
        if (!TextUtils.isEmpty(AppUtils.removeBlanks(AppUtils.getRoomInfo2().getDesc()))) {
            // The notice is shown only when the description still has text after removeBlanks, so
            // a whitespace-only description shows nothing.
            showNoticeRunnable.run();
        }
        // Opens the connection error dialog unless one is already open.
        showConnectError();
    }

    /**
     * Checks off the main thread whether the current room is in the cached collect list, then
     * updates the flag and the view in onPostExecute. togglesAtStart snapshots the counter, so a
     * result that a user toggle has overtaken is dropped.
     */
    private void loadCollectState() {
        final int togglesAtStart = collectToggles;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void[] params) {
                return checkCollected(params);
            }

            protected void onPostExecute(Boolean collectedFlag) {
                onCollectChecked(collectedFlag);
            }

            protected Boolean checkCollected(Void... voids) {
                // Reads only the cached user rooms; a null cache or a null list leaves found
                // false.
                RoomListService.UserRoomsInfo userRooms = CoreProxy.getService(RoomListService.class).getCachedUserRooms();
                boolean found = false;
                if (userRooms != null && userRooms.collectList != null) {
                    // The loop keeps going after a match, so duplicate entries just set found
                    // again.
                    for (RoomInfo roomInfo : userRooms.collectList) {
                        if (roomInfo.getRid().equals(AppUtils.getRoomId())) {
                            found = true;
                        }
                    }
                }
                // This returns a fresh result; the field is only updated on the main thread.
                return found;
            }

            protected void onCollectChecked(Boolean collectedFlag) {
                // A positive scan sets collected only if no toggle succeeded meanwhile: the scan
                // starts at 0, the user un-collects (counter 1), the scan returns true; 1 != 0, so
                // collected stays false. A negative scan never clears the flag.
                if (collectedFlag && togglesAtStart == collectToggles) {
                    collected = true;
                }
                // The view is touched only while the reference is active, but the flag is updated
                // either way.
                if (getReferable().isReferenceActive()) {
                    view.setLoading(collected);
                }
            }
        }.execute();
    }

    /**
     * Fetches active bars and shows them only on code 0; any other code leaves the view unchanged.
     */
    private void loadActiveBarInfo() {
        CoreProxy.getService(RoomPlugin.class).getActiveBars(new IOperateCallback(getReferable()) {
            @Override
            public void onResult(int code, String msg, Object data) {

                handleActiveBars(code, msg, (List<ActiveBarInfo>) data);
            }

            public void handleActiveBars(int code, String msg, List<ActiveBarInfo> activeBarInfoList) {
                if (code == 0) {
                    view.showActiveBar(activeBarInfoList);
                }

            }
        });
    }

    @Override
    protected void cancelPending() {
        // Undoes the event, voice and message registrations made in onRestoreState.
        super.cancelPending();
        eventSet.unregister(EventManager.defaultAgent());
        CoreProxy.getService(IVoicePlugin.class).unRegisterVoiceEventCallback(voiceEventCallback);
        CoreProxy.getService(MessagePlugin.class).unregisterListener(messageListener);

    }

    private void registerRoomEvents() {
        // Each add returns the set so the handlers chain; register then attaches them all to the
        // default agent.
        eventSet.add("RoomEvent_ROOM_INFO_UPDATE", (event, data) -> {
            view.showRoomInfo(AppUtils.getRoomInfo2());
            refreshSeats();
            view.showStatus(AppUtils.getRoomInfo2().getSeatMode());
        }).add("RoomEvent_ROOM_SEAT_UPDATE", (event, data) -> {
            refreshSeats();
        }).add("RoomEvent_ROOM_RECONNECT", (event, data) -> {
            view.showRoomInfo(AppUtils.getRoomInfo2());
            refreshSeats();
            view.showStatus(AppUtils.getRoomInfo2().getSeatMode());
        }).add("RoomEvent_ROOM_MODE_UPDATE", (event, data) -> {
            // Mode updates carry the new mode as data; a non-Integer value throws on the cast, and
            // null throws on unboxing.
            view.showStatus((int) data);
        }).add("VoiceEvent_TALK_MODE", (event, data) -> {
            refreshSeats();
            view.showStatus(AppUtils.getRoomInfo2().getSeatMode());
        }).add("RoomEvent_ROOM_ADMIN_UPDATE", (event, data) -> {
            refreshSeats();
        }).add("RoomEvent_ROOM_EXIT", (event, data) -> {
            view.hideLoading();
        }).add("RoomEvent_ROOM_KICK", (event, data) -> {
            // Confirming the kick notice exits the room, then dismisses the dialog and hides
            // loading whatever the result code.
            new TextAlertDialog((RoomPageUI) view, false, "提示", "你已被踢出房间") {
                @Override
                protected void onConfirm(BaseAlertDialog dialog, View view2) {
                    CoreProxy.getRoomCore().exitRoom(AppUtils.getRoomId(), true, new IOperateCallback(getReference()) {
                        @Override
                        public void onResult(int code, String msg, Object data) {

                            handleExitResult(code, msg, (Map<String, Object>) data);
                        }

                        public void handleExitResult(int code, String msg, Map<String, Object> data) {
                            dismiss();
                            view.hideLoading();
                        }
                    });
                }

            }.showDialog();
        }).add("RoomEvent_ROOM_NO_TALKING", (event, data) -> {
            AppUtils.showToast("你被禁麦5分钟");
            // After the mute toast, seats are redrawn only if the seat plugin reports the current
            // user's seat locked; the online count is refreshed with the talk mode either way.
            if (CoreProxy.getService(SeatPlugin.class).isSeatLocked(AppUtils.getUid())) {
                refreshSeats();
            }
            view.showOnlineCount(getCurrentMode());
        }).add("NormalEventNOTIFY_MESSAGE_FORBID", (event, data) -> {

            // Only PageResult payloads are shown; anything else is ignored.
            if (data instanceof ResultTypes.PageResult) {
                ResultTypes.PageResult mf = (ResultTypes.PageResult) data;
                showMessageForbidden(mf);
            }
        }).add("NormalEventNOTIFY_ROOM_NOTICE_UPDATE", (event, data) -> {
            // Shows the notice again, which also restarts its hide delay.
            showNoticeRunnable.run();
        }).add("NormalEventLOGIN_STATUS_CHANGED", (IEventListener<Integer>) (event, args) -> {
            // Any login status change brings up the connection error dialog unless one is already
            // open.
            showConnectError();
        }).register(EventManager.defaultAgent());
    }

    private void showConnectError() {
        if (!connectErrorShowing) {
            connectErrorShowing = true;
            new ConnectErrorDialog((BasePageUI) view) {
                @Override
                protected void onDismissed() {
                    // Clearing the flag on dismissal lets the next call open a new dialog.
                    super.onDismissed();
                    connectErrorShowing = false;
                }

                @Override
                protected void onExit(ConnectErrorDialog self) {
                    // Exit dismisses the dialog first, hides loading, then leaves the room with
                    // false and the shared EMPTY_CALLBACK.
                    self.dismiss();
                    view.hideLoading();
                    CoreProxy.getRoomCore().exitRoom(AppUtils.getRoomId(), false, AppUtils.EMPTY_CALLBACK);

                }

                @Override
                protected void onRetry(ConnectErrorDialog self) {
                    // Retry checks connectivity first: offline shows the network error toast,
                    // online starts authentication again.
                    if (!NetworkUtils.isConnected()) {
                        AppUtils.showToastById(R.string.network_error_msg);
                    } else {
                        CoreProxy.getService(AccountManager.class).authenticate(true, 0, AppUtils.EMPTY_HTTP_LISTENER);
                    }
                }
            }.showDialog();
        }
    }

    private void showMessageForbidden(ResultTypes.PageResult pageResult) {
        // Null shows nothing. With cursor "Too fast" the text is "Too fast", a blank line, the
        // restriction label, then the formatted duration and its suffix in an opaque color span;
        // without a cursor only the label and the duration appear.
        if (pageResult != null) {
            SpannableStringBuilder sb;
            if (pageResult.cursor == null) {
                sb = new SpannableStringBuilder();
            } else {
                sb = new SpannableStringBuilder(pageResult.cursor);
                sb.append("\n\n");
            }
            sb.append("限制发送消息：");
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from taking
            // on its color.
            AppUtils.appendSpan(sb, AppUtils.formatDuration(pageResult.timestamp) + "后解除",
                    new ForegroundColorSpan(0xffd84741), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.showDialog(false, "通知", sb);
        }
    }

    /**
     * Redraws seats from the seat plugin: seat mode 3 sends only the first seat through
     * updateSeat, while any other mode sends each seat with its index. The list must be non-null
     * and, in mode 3, non-empty.
     */
    private void refreshSeats() {
        List<SeatInfo> seatInfoList = getSeatInfoList();
        if (AppUtils.getRoomInfo2().getSeatMode() == 3) {
            view.updateSeat(seatInfoList.get(0));

        } else {
            for (int i = 0; i < seatInfoList.size(); i++) {
                view.updateSeatAt(seatInfoList.get(i), i);
            }
        }
    }

    @Override
    public void exitRoom2() {
        // Exits with true; only code 0 shows a toast with the returned data and hides loading, and
        // failures stay silent.
        CoreProxy.getRoomCore().exitRoom(AppUtils.getRoomId(), true, new IOperateCallback(getReferable()) {
            @Override
            public void onResult(int code, String msg, Object data) {

                handleExitResult(code, msg, (Map<String, Object>) data);
            }

            public void handleExitResult(int code, String msg, Map<String, Object> data) {
                if (code == 0) {
                    AppUtils.showToast("退出成功:" + data);
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public boolean isReferenceActive() {
        // Reports active whenever the lifecycle is not paused.
        return !isPaused();
    }

    @Override
    public void toggleMic() {
        // Talk mode 1 is treated as speaking, so the tap stops speech; any other mode starts it.
        if (getCurrentMode() == 1) {
            CoreProxy.getService(IVoicePlugin.class).stopSpeak();
        } else {
            CoreProxy.getService(IVoicePlugin.class).startSpeak();
        }
        // The mode is read again after the call, so the view gets whatever the plugin reports at
        // that moment.
        view.showOnlineCount(getCurrentMode());
    }


    @Override
    public void openSettings() {
        // Toggles the collect state: when not collected it calls sendRoomMessage, otherwise
        // applyForSeat, and only a code 0 result flips collected, bumps collectToggles and updates
        // the view.
        if (!collected) {
            CoreProxy.getService(RoomPlugin.class).sendRoomMessage(AppUtils.getRoomId(),
                    AppUtils.getUid(), new IOperateCallback(getReferable()) {
                        @Override
                        public void onResult(int code, String msg, Object data) {

                            if (code == 0) {
                                AppUtils.showToast("已收藏");
                                // Bumping the counter makes any scan still running discard its
                                // result.
                                collectToggles++;
                                collected = true;
                                view.setLoading(collected);
                            } else {
                                // The failure text joins label, message and code with no
                                // separator: msg "busy" with code 5 gives the label followed by
                                // "busy5".
                                AppUtils.showToast("收藏失败" + msg + code);
                            }

                        }
                    });
        } else {
            CoreProxy.getService(RoomPlugin.class).applyForSeat(AppUtils.getRoomId(),
                    AppUtils.getUid(), new IOperateCallback(getReferable()) {
                        @Override
                        public void onResult(int code, String msg, Object data) {

                            if (code == 0) {
                                AppUtils.showToast("已取消收藏");
                                collectToggles++;
                                collected = false;
                                view.setLoading(collected);
                            } else {
                                AppUtils.showToast("取消失败" + msg + code);
                            }
                        }
                    });
        }
    }

    @Override
    public void showRoomInfo() {
    }

    @Override
    public void onSeatClicked(int seatIndex) {
        // A null seat list or an out-of-range index makes the tap do nothing.
        List<SeatInfo> seatInfoList = getSeatInfoList();
        if (seatInfoList == null || seatIndex < 0 || seatIndex >= seatInfoList.size()) {
            return;
        }
        SeatInfo seatInfo = seatInfoList.get(seatIndex);
        // Owner rights come from matching the room master uid or from the plugin's isOwner.
        int isOwner = AppUtils.getRoomInfo2().getMasterUid() == (AppUtils.getUid()) || CoreProxy.getService(RoomPlugin.class)
                .isOwner() ? 1 : 0;
        // Branches in order: the user's own occupied seat opens MyMicDialog, someone else's opens
        // SeatDialog, and an empty seat is handled by its status. A uid must be positive to count
        // as occupied.
        if (seatInfo.uid == AppUtils.getUid() && seatInfo.uid > 0) {
            new MyMicDialog((BasePageUI) view).showDialog();
        } else if (seatInfo.uid > 0) {//seatInfo 占位人 ;
            new SeatDialog((BasePageUI) view, seatIndex, seatInfo).showDialog();
        } else if (AppUtils.getRoomInfo2() != null) {
            Logger2.debug(TAG, "seatStatus: " + seatInfo.seatStatus);
            switch (seatInfo.seatStatus) {
                // Status 2: owners get the operate dialog in mode 2, and others get a toast that
                // the seat is locked.
                case 2:
                    if (isOwner != 0) {
                        new OperateMicDialog((BasePageUI) view, seatIndex, 2).showDialog();
                    } else {
                        AppUtils.showToast("此座位已锁定");
                    }
                    break;
                // Status 1: owners get the operate dialog in mode 1, and others try to take the
                // seat.
                case 1:
                    Logger2.error(TAG, " seat status :1");
                    if (isOwner != 0) {
                        new OperateMicDialog((BasePageUI) view, seatIndex, 1).showDialog();
                    } else {
                        // Captured before the request, which sends seatIndex + 1, so index 0 goes
                        // as seat 1; when true, the toasts speak of a swap rather than of taking
                        // the mic.
                        boolean isSwap = CoreProxy.getService(SeatPlugin.class).isSeatLocked(AppUtils.getUid());
                        //change mic
                        CoreProxy.getService(SeatPlugin.class).takeSeat(AppUtils.getRoomInfo2().getRid(), seatIndex + 1,
                                new IOperateCallback(getReferable()) {
                                    @Override
                                    public void onResult(int code, String msg, Object data) {

                                        handleSeatResult(code, msg, (Map<String, Object>) data);
                                    }

                                    public void handleSeatResult(int code, String msg, Map<String, Object> data) {
                                        // Code 0 reports success, 19 that management mode blocks
                                        // taking the mic, 22 that only the owner may take this
                                        // seat; any other code gets a formatted failure toast with
                                        // the code and message.
                                        if (code == 0) {
                                            if (isSwap) {
                                                AppUtils.showToast("换位成功");
                                            } else {
                                                AppUtils.showToast("上麦成功");
                                            }
                                        } else if (code == 19) {
                                            AppUtils.showToast("管理模式无法上麦");
                                        } else if (code == 22) {
                                            AppUtils.showToast("只有房主才能上此座位");
                                        } else {
                                            if (isSwap) {
                                                AppUtils.showFormattedToast("换位失败", code, msg);
                                            } else {
                                                AppUtils.showFormattedToast("上麦失败", code, msg);
                                            }
                                        }
                                    }
                                });
                    }
                    break;
                default:
                    Logger2.error(TAG, "undefined seat status");
            }
        }

    }

    @Override
    public int getCurrentMode() {
        // Talk mode comes straight from the voice plugin; toggleMic treats 1 as speaking.
        return CoreProxy.getService(IVoicePlugin.class).getTalkMode();
    }


    @Override
    public boolean isSeatLocked(int position) {
        // Delegates to isMemberMuted with the position as given.
        return CoreProxy.getService(RoomPlugin.class).isMemberMuted(position);
    }

    @Override
    public boolean isSeatOccupied(int position) {
        return CoreProxy.getService(RoomPlugin.class).isSeatOccupied(position);
    }

    /**
     * Each call fetches the list anew from the seat plugin; nothing is cached here.
     */
    private List<SeatInfo> getSeatInfoList() {
        return CoreProxy.getService(SeatPlugin.class).getSeats();
    }

    @Override
    public void onMessageClicked(ChatItemView.StatusClickListener sl, int currentIndex) {
        // Only a failed message reacts: offline shows the network error toast, and online reloads
        // from currentIndex with a silent callback.
        if (sl.getStatus().isFailed()) {
            if (!NetworkUtils.isConnected()) {
                AppUtils.showToastById(R.string.network_error_msg);
            } else {
                CoreProxy.getService(MessagePlugin.class).loadMessages(currentIndex, true,
                        new SendMessageCallback(getReferable(), true));
            }
        }
    }

    /**
     * Turns send results into dialogs: 20 shows a too-frequent notice with the wait taken from
     * data.timestamp, 27 shows the forbidden dialog, and any other code does nothing. Code 20
     * needs non-null data.
     */
    class SendMessageCallback extends IOperateCallback {
        private final boolean silent;

        @Override
        public void onResult(int code, String msg, Object data) {

            handleSendResult(code, msg, (ResultTypes.PageResult) data);
        }

        public SendMessageCallback(IReferable referable, boolean silent) {
            super(referable);
            this.silent = silent;
        }

        public void handleSendResult(int code, String msg, ResultTypes.PageResult data) {

            if (code == 20) {
                view.showDialog(false, "提示", "你发言太过频繁，请"
                        + AppUtils.formatDuration(data.timestamp) + "后再试");
            } else if (code == 27) {
                // showMessageForbidden itself ignores null data.
                showMessageForbidden(data);
            }

        }
    }
}
