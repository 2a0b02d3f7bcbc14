/*
 * Runs one-to-one voice calls from start to end. It starts or receives a call, rings with a
 * countdown while waiting, launches the voice library once the call is accepted, then counts
 * elapsed seconds and sends heartbeats during the call. It also sends chat messages recording a
 * cancel, reject, hang-up or break. Incoming signals arrive as named EventManager events and as
 * EventBus events, are routed to handlers, and reach the UI through the CallListener list.
 * Per-call fields are cleared by stopCall, but the turn fields outlive it so an offline hang-up
 * can be sent again later, and no handler fires until cancelCall has registered them.
 */
package unnamed;

import org.reactivestreams.Publisher;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.parse.MessageParse;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.app.entity.MainCreateEvent;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.im.entity.CallEntity;
import com.privetix.skeleton.modules.im.entity.ImVoiceUrl;
import com.renbelia.android.core.job.func.FuncTrace;
import com.valnetec.voiceroom.audio.AudioChannelHelper;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.event.IEventListener;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.voiceroom.info.BaseRoomInfo;

import im.coco.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ImCallManager implements IEventListener, CallManager {
    private static final String TAG = "ImCallManager";
    /**
     * Evaluates to 6 * 60 = 360 seconds. TimeRunnable compares callTime against it and calls
     * onCallTimeout once it is reached.
     */
    private static final int MAX_CALL_SECONDS = 6 * 60;
    /**
     * Serves as the broadcast action, the notification channel name and the notification tag, so
     * showCallNotification, cancelCallNotification and CallReceiver all have to share it.
     */
    private static final String CALL_NOTIFY_ACTION = "call_notify";
    /**
     * Channel id, created only on API 26 and above.
     */
    private static final String CALL_CHANNEL_ID = "call";

    /**
     * callUser is the party that started the call and acceptUser is the callee; on each device one
     * of the two is the local account, which is how isSelfCaller tells the sides apart.
     */
    private BaseUserInfo callUser, acceptUser;
    /**
     * Set to 1 by requestCall, to 2 by handleVoiceCall and resumeCallFromPush, to 3 by
     * startVoiceChat, and back to 0 by stopCall.
     */
    private int callState = 0;//0，准备。1，等待中。2连接中。3，播放中
    /**
     * Call messages built while the message service is disconnected; they are sent and cleared
     * when a StatusChangedEvent with status 2 arrives.
     */
    private List<CocoMessage> list = new ArrayList<>();
    /**
     * Notified in registration order; addCallListener keeps out duplicates.
     */
    private List<CallListener> listeners = new ArrayList<>();
    /**
     * Set on the caller side by requestCall; used by handleVoiceAccept and by the SwitchState
     * relaunch when the local user is the caller.
     */
    private ImVoiceUrl callVoiceUrl;
    /**
     * Set on the callee side by requestVoice; used by the SwitchState relaunch when the local user
     * is not the caller.
     */
    private ImVoiceUrl acceptVoiceUrl;
    /**
     * Ringing countdown; remindTime holds the last remaining milliseconds it reported and is not
     * reset by stopCall.
     */
    private CountDownTimer timremind;
    private long remindTime;
    private MediaPlayer player;
    private HeartbeatRunnable heartBeat;
    /**
     * Consecutive failed heartbeats; a success or stopCall sets it back to 0.
     */
    private int count;
    private int callTime;//通话中时长
    /**
     * A push call that arrived before MainCreateEvent, held so it can be replayed once isStart is
     * true.
     */
    private PushCallEvent pushEvent;
    private boolean isStart,speaking;
    private TimeRunnable timeRunnable;

    /**
     * Subscription of the hang-up send currently retrying; resetCallState disposes it, and the
     * SwitchState handler starts a resend only while it is null or disposed.
     */
    private Disposable flowDis ;

    /**
     * callTurnStamp, turnSeconds, turnBid and turnAcceptBid describe a pending hang-up: when it
     * was first tried, how many seconds were talked, and both bids; stopCall leaves them alone.
     */
    private long callTurnStamp ;
    private int turnSeconds ;
    private String turnBid ;
    private String turnAcceptBid ;

    /**
     * Registers this object with EventBus, the six voice events, the voice plugin callback, the
     * notification broadcast receiver and the audio route listeners; none of the handlers run
     * until this has been called.
     */
    @Override
    public void cancelCall() {
        EventBusHelper.register(this);

        EventManager.defaultAgent().addEventListener("message.voice_call", this);
        EventManager.defaultAgent().addEventListener("message.voice_cancel", this);
        EventManager.defaultAgent().addEventListener("message.voice_accept", this);
        EventManager.defaultAgent().addEventListener("message.voice_reject", this);
        EventManager.defaultAgent().addEventListener("message.voice_hangup", this);
        EventManager.defaultAgent().addEventListener("message.voice_break", this);

        ImComponentHolder.getComponent().getVoicePlugin().registerVoiceEventCallback(new VoiceEventCallback());
        SkeletonDI.getInstance().getContext().registerReceiver(new CallReceiver(), new IntentFilter(CALL_NOTIFY_ACTION));


        // Speakerphone changes go to onSpeakerChange, and headset changes go to onMicChange.
        AudioChannelHelper.getInstance().addSpeakerphoneListener(isSpeakerOn -> {
            for (CallListener listener : listeners) {
                listener.onSpeakerChange(isSpeakerOn);
            }
        });
        AudioChannelHelper.getInstance().addHeadsetStateListener(isHeadSetOn -> {
            for (CallListener listener : listeners) {
                listener.onMicChange(isHeadSetOn);
            }

        });
    }


    /**
     * Starts an outgoing call: the returned Flowable fetches call info for acceptBid and, on each
     * entity, resets local state and begins ringing; nothing happens until the caller subscribes.
     */
    @Override
    public Flowable<CallEntity> requestCall(final String acceptBid, final long time) {

        return ImComponentHolder.getSessionService().getCallInfo(acceptBid)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Logger2.e(TAG, throwable.getMessage()))
                .doOnNext(callEntity -> {
                    // stopCall clears callUser, acceptUser and the voice URLs, so it has to run
                    // before the new values are assigned; resetCallState also disposes a hang-up
                    // retry left from an earlier call.
                    stopCall();
                    resetCallState();

                    callUser = (BaseUserInfo) CloneUtil.deepClone(SkeletonDI.getInstance().getAccountManager().getUserInfo());
                    acceptUser = callEntity.getUser();
                    // State 1 marks an outgoing call still waiting; CallCountDownTimer.onFinish
                    // sends the cancel only in this state.
                    callState = 1;
                    callVoiceUrl = callEntity.getVoice_url();

                    Logger2.d(TAG, "call -> callBid = " + callUser.bid
                            + ", acceptBid = " + acceptUser.bid
                            + ", callUrl = " + callVoiceUrl.toString());

                    // time is in milliseconds; when it runs out with no accept, the timer's
                    // onFinish cancels the call.
                    startCallTimer(callUser.bid, acceptUser.bid, time);

                    startRingtone();
                });
    }


    /**
     * Callee side after answering: fetches the callee's voice URL and goes straight into the call
     * with it.
     */
    @Override
    public Flowable<ImVoiceUrl> requestVoice(final String callBid, final String acceptBid) {

        return ImComponentHolder.getSessionService().fetchVoiceUrl(acceptBid, callBid, () -> true)
                .subscribeOn(AndroidSchedulers.mainThread()).doOnError(throwable -> Logger2.e(TAG, throwable.getMessage()))
                .doOnNext(voiceUrl -> {
                    // Kept so the SwitchState handler can relaunch the voice library for the
                    // callee.
                    acceptVoiceUrl = voiceUrl;
                    Logger2.d(TAG, "accept -> callBid = " + callBid
                            + ", acceptBid = " + acceptBid
                            + ", callUrl = " + acceptVoiceUrl.toString());

                    startVoiceChat(callBid, acceptBid, acceptVoiceUrl.getUrl(), acceptVoiceUrl.getOption());
                });
    }

    /**
     * Sends the cancel request for an unanswered outgoing call; only after that request succeeds
     * is a chat message sent, with callBid as sender.
     */
    @Override
    public void uploadVoice(final String callBid, final String acceptBid) {
        ImComponentHolder.getSessionService()
                .sendVoice(callBid, acceptBid, () -> true)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    CocoMessage message = createCallMessage(callBid, acceptBid, "实时语音邀请已取消");

                    ImComponentHolder.getSessionService().sendMessage(message, () -> false).subscribe();
                    Logger2.d(TAG, "cancel -> callBid = " + callBid + ", acceptBid = " + acceptBid);
                }, throwable -> {
                    Logger2.e(TAG, throwable.getMessage());
                    throwable.printStackTrace();
                });
        // Runs at once, without waiting for the request, so local state is cleared even if the
        // request fails.
        stopCall();

    }

    /**
     * Rejects an incoming call: sends the reject request and, on success, a chat message.
     */
    @Override
    public void prepareCall(final String callBid, final String acceptBid) {
        ImComponentHolder.getSessionService().sendVoiceByPath(callBid, acceptBid, () -> true)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Sender and receiver are swapped here, so the message goes from the callee
                    // (acceptBid) to the caller.
                    CocoMessage message = createCallMessage(acceptBid, callBid, "抱歉，我现在正忙");

                    ImComponentHolder.getSessionService().sendMessage(message, () -> false).subscribe();
                    Logger2.d(TAG, "reject -> callBid = " + callBid + ", acceptBid = " + acceptBid);
                }, throwable -> {
                    Logger2.e(TAG, throwable.getMessage());
                    throwable.printStackTrace();
                });
        stopCall();
    }

    /**
     * Ends a connected call. It captures the talked seconds before stopCall sets callTime to 0,
     * then sends the hang-up now or saves it for a retry when offline.
     */
    @Override
    public void sendCallMessage(final String callBid, final String acceptBid) {

        if(NetworkManager.getInstance().isNetworkAvailable()) {

            // Earlier values are kept, so a retry reports the first attempt. For example, an
            // offline hang-up at 95 s stores 95; stopCall then sets callTime to 0, and the later
            // retry still sends 95 rather than 0.
            turnSeconds = turnSeconds > 0 ? turnSeconds : getStatus();
            callTurnStamp = callTurnStamp > 0 ? callTurnStamp : System.currentTimeMillis();

            // Retries follow createRetryPolicy; on success the duration message is sent with the
            // saved turnSeconds.
            flowDis = ImComponentHolder.getSessionService()
                    .sendVoiceMessage(callBid, acceptBid, () -> true)
                    .retryWhen(createRetryPolicy())
                    .subscribe(o -> {
                        sendHangupMessage(callBid, acceptBid, turnSeconds);
                    }, throwable -> {
                        Logger2.e(TAG, throwable.getMessage());
                        throwable.printStackTrace();
                    });
        } else {
            // Offline, so only the seconds, the time and both bids are saved; the SwitchState
            // handler resends within 30 s of callTurnStamp.
            turnSeconds = getStatus() ;
            callTurnStamp = System.currentTimeMillis() ;
            turnBid = callBid ;
            turnAcceptBid = acceptBid ;
        }

        stopCall();
    }

    /**
     * Clears the pending turn fields, then builds the duration message with the local user as
     * sender.
     */
    private void sendHangupMessage(String callBid, String acceptBid,int callTime){
        Logger2.d(TAG, "hangup -> callBid = " + callBid + ", acceptBid = " + acceptBid);

        //通话结束，归0.
        callTurnStamp = 0 ;
        turnSeconds = 0 ;
        turnAcceptBid = "" ;
        turnBid = "" ;

        String uid = SkeletonDI.getInstance().getAccountManager().getBid();

        // For example, with local uid A, callBid A and acceptBid B the message goes A to B; if the
        // local uid is B it goes B to A.
        String sendId = uid.equals(callBid) ? callBid : acceptBid;
        String revId = !uid.equals(callBid) ? callBid : acceptBid;
        CocoMessage message = createCallMessage(sendId, revId,
                "实时语音聊天 " + DateTimeUtils.formatDuration((long) callTime));

        // While the message service is disconnected, the message waits in list for the status-2
        // event.
        if (ImComponentHolder.getMessageService().isConnected()) {
            ImComponentHolder.getSessionService().sendMessage(message, () -> false).subscribe();
        } else {
            list.add(message);
        }
    }

    /**
     * Each error from the hang-up send either waits 1 s and resubscribes, or ends the stream with
     * that error. For example, with callTurnStamp set at t, failures at t+2 s and t+29 s are
     * retried 1 s later, while a failure at t+31 s goes to the error consumer. When callTurnStamp
     * is 0, every error passes straight through.
     */
    private Function<Flowable<Throwable>, Publisher<?>> createRetryPolicy() {
        return throwableObservable -> throwableObservable
                .flatMap(o -> {
                    if (callTurnStamp > 0 && System.currentTimeMillis() - callTurnStamp < 30000) {
                        return Flowable.timer(1L, TimeUnit.SECONDS);
                    } else {
                        return Flowable.error(o);
                    }
                });
    }


    /**
     * Drops any pending hang-up and disposes its send, so a new call never reports an older call's
     * duration.
     */
    private void resetCallState() {
        callTurnStamp = 0;
        turnSeconds = 0;
        turnAcceptBid = "";
        turnBid = "";

        if (flowDis != null) flowDis.dispose();
    }

    /**
     * Seconds counted by TimeRunnable in the current call; 0 after stopCall.
     */
    @Override
    public int getStatus() {
        return callTime;
    }

    /**
     * Returns callState, the 0 to 3 value described at the field.
     */
    @Override
    public int getCallType() {
        return callState;
    }

    @Override
    public long getDuration() {
        return remindTime;
    }

    /**
     * Returns acceptUser, which on the callee side is the local user.
     */
    @Override
    public BaseUserInfo getPeerInfo() {
        return acceptUser;
    }

    /**
     * Returns callUser, which on the callee side is the remote caller.
     */
    @Override
    public BaseUserInfo getSelfInfo() {
        return callUser;
    }

    /**
     * Starts the microphone and sets speaking, and isMuted returns that same flag.
     */
    @Override
    public void accept() {
        speaking = true;
        ImComponentHolder.getComponent().getVoicePlugin().startSpeak();

    }

    /**
     * Stops the microphone and clears speaking.
     */
    @Override
    public void reject() {
        speaking = false;
        ImComponentHolder.getComponent().getVoicePlugin().stopSpeak();

    }

    /**
     * Turns the speakerphone on; switchSpeaker turns it off, and isConnected reports whether it is
     * on.
     */
    @Override
    public void hangUp() {
        ImComponentHolder.getComponent().getVoicePlugin().speakerOn();
    }

    @Override
    public void switchSpeaker() {
        ImComponentHolder.getComponent().getVoicePlugin().speakerOff();
    }

    @Override
    public boolean isMuted() {
        return speaking;
    }

    @Override
    public boolean isConnected() {
        return ImComponentHolder.getComponent().getVoicePlugin().isSpeakerOn();
    }



    @Override
    public void addCallListener(CallListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeCallListener(CallListener listener) {
        // Removing a listener that is absent does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * data is cast to Map, so any other payload type throws ClassCastException.
     */
    @Override
    public void onEvent(String event, Object data) {
        dispatchVoiceEvent(event, (Map) data);
    }

    /**
     * Event names other than the six registered ones are ignored.
     */
    public void dispatchVoiceEvent(String event, Map map) {
        switch (event) {
            case "message.voice_call":
                handleVoiceCall(map);
                break;
            case "message.voice_cancel":
                handleVoiceCancel();
                break;
            case "message.voice_accept":
                handleVoiceAccept(map);
                break;
            case "message.voice_reject":
                handleVoiceReject();
                break;
            case "message.voice_hangup":
                handleVoiceHangup();
                break;
            case "message.voice_break":
                handleVoiceBreak(map);
                break;
        }
    }

    /**
     * POSTING runs on the posting thread. The first MainCreateEvent sets isStart and replays a
     * buffered push call once, after which later pushes are handled at once.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MainCreateEvent event) {
        isStart = true;
        if (pushEvent != null) {
            resumeCallFromPush(pushEvent.getCallUid());
            pushEvent = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(PushCallEvent event) {
        // Before start only the latest push event is kept, and an earlier buffered one is
        // overwritten.
        if (isStart) resumeCallFromPush(event.getCallUid());
        else pushEvent = event;
    }

    /**
     * Flushes the offline message queue only when the status is 2.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(StatusChangedEvent event) {
        int status = event.getStatus();
        if (status == 2) {
            if (list != null && list.size() > 0) {
                for (CocoMessage message : list) {
                    ImComponentHolder.getSessionService().sendMessage(message, () -> false).subscribe();
                }
                list.clear();
            }
        }
    }

    /**
     * When the event is enabled and a call is playing with the voice library in status 3, it
     * relaunches voice with this device's own URL. Otherwise it resends a hang-up saved offline,
     * as long as it is within 30 s and no send is active.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(SwitchState event) {
        if (event.getEnabled()) {
            int currVoiceLibStatus = ImComponentHolder.getComponent().getVoicePlugin().getCurrVoiceLibStatus();
            // The caller relaunches with callVoiceUrl and the callee with acceptVoiceUrl;
            // exceptions, such as from a URL that is null, are logged.
            if (callState == 3 && currVoiceLibStatus == 3) {
                try {
                    if (TextUtils.equals(SkeletonDI.getInstance().getAccountManager().getBid(), callUser.bid)) {
                        ImComponentHolder.getComponent().getVoicePlugin().launchMve(callVoiceUrl.getUrl(), callVoiceUrl.getOption());
                    } else {
                        ImComponentHolder.getComponent().getVoicePlugin().launchMve(acceptVoiceUrl.getUrl(), acceptVoiceUrl.getOption());
                    }
                } catch (Exception e) {
                    Logger2.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            } else {
                long currentTime = System.currentTimeMillis();
                // A turnBid that is empty means nothing is pending, since resetCallState and
                // sendHangupMessage set it to an empty string.
                if (currentTime - callTurnStamp < 30000 && !TextUtils.isEmpty(turnBid)
                        && (flowDis == null || flowDis.isDisposed())) {
                    sendCallMessage(turnBid, turnAcceptBid);
                }
            }
        }
    }

    /**
     * Incoming call: the caller comes from the user JSON inside extra, and the local account
     * becomes acceptUser.
     */
    private void handleVoiceCall(Map map) {//接收到的是被叫者

        // Clears any pending hang-up and any current call before the new caller is stored.
        resetCallState();
        stopCall();
        try {
            callState = 2;
            MessageUtil.parseDataToString(map, "call_uid");
            String extra = MessageUtil.parseDataToString(map, "extra");
            JSONObject json = new JSONObject(extra);
            callUser = SkeletonDI.getInstance().getJsonParser().fromJson(json.optString("user"), BaseUserInfo.class);
            acceptUser = (BaseUserInfo) CloneUtil.deepClone(SkeletonDI.getInstance().getAccountManager().getUserInfo());

            Logger2.d(TAG, "receiveCall -> callBid = " + callUser.bid
                    + ", acceptBid = " + acceptUser.bid);

            Activity activity = SkeletonDI.getInstance().getActivityManager().getTopActivity();
            ImComponentHolder.getComponent().getScreenWaker().wakeUp(activity);// 唤醒屏幕

            // The callee rings for 60000 ms; callState is 2 here, so onFinish only stops the call
            // without sending a cancel.
            startCallTimer(callUser.bid,acceptUser.bid, 60 * 1000);

            startRingtone();
        } catch (JSONException e) {
            Logger2.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Caller side: the peer accepted, so voice starts with the caller's own URL.
     */
    private void handleVoiceAccept(Map map) {
        // Both fields are set only by requestCall on this device, so an accept that arrives
        // without an outgoing call is ignored.
        if (callUser != null && callVoiceUrl != null) {
            String callBid = SkeletonDI.getInstance().getAccountManager().getBid();
            String acceptBid = MessageUtil.parseDataToString(map, "obj_uid");

            Logger2.d(TAG, "receiveAccept -> callBid = " + callBid + ", acceptBid = " + acceptBid);

            startVoiceChat(callBid, acceptBid, callVoiceUrl.getUrl(), callVoiceUrl.getOption());

            for (CallListener listener : listeners) {
                listener.onConnected();
            }

        } else {
            Logger2.d(TAG, "receiveAccept -> callUser is null");
        }
    }

    /**
     * Notifies onCancel, then stops the call.
     */
    private void handleVoiceCancel() {// 被叫方接受到的消息
        Logger2.d(TAG, "receiveCancel");

        for (CallListener listener : listeners) {
            listener.onCancel();
        }
        stopCall();
    }

    /**
     * A remote reject notifies onHangUp, then stops the call.
     */
    private void handleVoiceReject() {// 呼叫方接受到的消息
        Logger2.d(TAG, "receiveReject");
        for (CallListener listener : listeners) {
            listener.onHangUp();
        }

        stopCall();
    }


    /**
     * A remote hang-up notifies onReject, then stops the call.
     */
    private void handleVoiceHangup() {
        Logger2.d(TAG, "receiveHangup");
        for (CallListener listener : listeners) {
            listener.onReject();
        }
        stopCall();
    }

    private void handleVoiceBreak(Map map) {
        String cid = MessageUtil.parseDataToString(map, "call_uid");
        String aid = MessageUtil.parseDataToString(map, "obj_uid");

        Logger2.d(TAG, "receiveBreak -> callBid = " + cid + ", acceptBid = " + aid);

        interruptCall(cid, aid);
    }

    /**
     * Notifies onReject, sends a break message with the talked time, and stops the call.
     */
    private void interruptCall(final String callBid, final String acceptBid) {
        for (CallListener listener : listeners) {//已进入通话状态，如挂断
            listener.onReject();
        }

        String uid = SkeletonDI.getInstance().getAccountManager().getBid();
        String sendId = uid.equals(callBid) ? callBid : acceptBid;
        String revId = !uid.equals(callBid) ? callBid : acceptBid;
        // getStatus is read before stopCall sets callTime to 0, so the message carries the real
        // duration.
        CocoMessage cocoMessage = createCallMessage(sendId, revId, "通话中断 " + DateTimeUtils.formatDuration((long) getStatus()));

        ImComponentHolder.getSessionService().sendMessage(cocoMessage, () -> false).subscribe();

        stopCall();
    }
    /**
     * Reached when TimeRunnable reaches MAX_CALL_SECONDS; it ends the call through the normal
     * hang-up path.
     */
    private void onCallTimeout(final String callBid,final String acceptBid) {
        for (CallListener listener : listeners) {//超过最大通话时长时挂断
            listener.onReject();
        }
        sendCallMessage(callBid, acceptBid);
    }

    /**
     * Loops the ringtone until stopRingtone runs. MediaPlayer.create returns null on failure, and
     * the NullPointerException that follows is caught and logged.
     */
    private void startRingtone() {
        try {
            player = MediaPlayer.create(SkeletonDI.getInstance().getContext(), R.raw.call_voice);
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            Logger2.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Any exception from stop or release is logged rather than thrown, so stopCall always goes on
     * to its remaining steps.
     */
    private void stopRingtone() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                Logger2.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores an incoming call from push data and rings for whatever remains of 60 s.
     */
    private void resumeCallFromPush(String callUid) {
        ImComponentHolder.getSessionService().getPushCallInfo(callUid).subscribe(pushCallEntity -> {
            callState = 2;
            callUser = pushCallEntity.getUser();
            acceptUser = (BaseUserInfo) CloneUtil.deepClone(SkeletonDI.getInstance().getAccountManager().getUserInfo());
            ImComponentHolder.getComponent().getScreenWaker().wakeUp(SkeletonDI.getInstance().getContext());//如果当前屏幕是暗的，唤醒他

            // For example, now_time 115 and create_time 100 give 60 − 15 = 45, a countdown of
            // 45000 ms. A gap above 60 gives a negative length, and CountDownTimer then calls
            // onFinish at once.
            long time = 60L - (pushCallEntity.getNow_time() - pushCallEntity.getCreate_time());
            startCallTimer(callUser.bid, acceptUser.bid,time * 1000L);
        }, throwable -> {
            Logger2.e(TAG, throwable.getMessage());
            throwable.printStackTrace();
            SkeletonDI.getInstance().getToastHelper().show(throwable.getMessage());

            stopCall();
        });

    }

    /**
     * MessageParse.createMessage takes the receiver before the sender; the message version is
     * looked up for the receiver as a single chat.
     */
    private CocoMessage createCallMessage(String sendId, String revId, String messages) {
        CocoMessage message = MessageParse.createMessage(CocoMessage.Typed.CHAT, 4002, revId, sendId);
        message.setMessageVersion(ImComponentHolder.getSessionService().getMessageVersion(revId, TalkType.SINGLE));
        message.setMessageData(messages);
        return message;
    }



    /**
     * Removes any earlier TimeRunnable so only one counts, and the first tick comes after 1 s.
     */
    private void startElapsedTimer(final String callBid, final String acceptBid) {
        if (timeRunnable != null) {
            HandlerUtil.removeCallbacks(timeRunnable);
        }
        timeRunnable = new TimeRunnable(callBid, acceptBid);
        HandlerUtil.postDelayed(timeRunnable, 1000L);
    }

    /**
     * Switches to the talking state. It stops the ringtone and countdown, leaves any previous
     * voice session before launching the new one, and then starts the elapsed timer and the
     * heartbeat.
     */
    private void startVoiceChat(final String callBid, final String acceptBid, final String callUrl, String callOption) {
        speaking = true;
        callState = 3;

        stopRingtone();
        cancelCallTimer();
        ImComponentHolder.getComponent().getVoicePlugin().onExitVoice(new BaseRoomInfo(), new HashMap<>());
        ImComponentHolder.getComponent().getVoicePlugin().launchMve(callUrl, callOption);

        startElapsedTimer(callBid,acceptBid);
        startHeartbeat(callBid,acceptBid);
    }



    private void cancelCallTimer() {
        if (timremind != null) {
            timremind.cancel();
        }
    }

    /**
     * Replaces any running countdown with a new one that ticks every 1000 ms.
     */
    private void startCallTimer(final String callBid, final String acceptBid,final long time) {
        //统计重新赋值.
        cancelCallTimer();
        timremind = new CallCountDownTimer(callBid,acceptBid,time, 1000);
        timremind.start();
    }

    /**
     * Replaces any earlier heartbeat, and the first one is sent after 5 s.
     */
    private void startHeartbeat(final String callBid, final String acceptBid) {
        if (heartBeat != null) {
            HandlerUtil.removeCallbacks(heartBeat);
        }
        heartBeat = new HeartbeatRunnable(callBid, acceptBid);
        HandlerUtil.postDelayed(heartBeat, 5000L);
    }

    /**
     * Ends every part of a call: voice, screen wake, notification, ringtone, countdown, elapsed
     * timer and heartbeat. It then resets the per-call fields, but list, listeners, the turn
     * fields and remindTime are left as they are.
     */
    private void stopCall() {
        Logger2.d(TAG, "stop");

        ImComponentHolder.getComponent().getVoicePlugin().onExitVoice(new BaseRoomInfo(), new HashMap<>());
        ImComponentHolder.getComponent().getScreenWaker().release();
        cancelCallNotification();
        stopRingtone();
        cancelCallTimer();

        if (timeRunnable != null) {
            HandlerUtil.removeCallbacks(timeRunnable);
        }
        if (heartBeat != null) {
            HandlerUtil.removeCallbacks(heartBeat);//结束心跳包
        }

        callState = 0;
        count = 0;
        callVoiceUrl = null;
        callTime = 0;
        acceptUser = null;
        callUser = null;
        acceptVoiceUrl = null ;
    }

    /**
     * Compares the local account bid with user0.bid, so user0 must not be null.
     */
    private boolean isSelfCaller(BaseUserInfo user0) {
        return TextUtils.equals(SkeletonDI.getInstance().getAccountManager().getBid(), user0.bid);
    }

    /**
     * Called every second by TimeRunnable. Each post replaces the last, since tag and id stay the
     * same, and the text shows the current elapsed time.
     */
    private void showCallNotification() {
        if (callUser == null || acceptUser == null) {
            return;
        }

        Context appContext = SkeletonDI.getInstance().getContext();
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channelName = CALL_NOTIFY_ACTION;
        // Notification channels exist only on API 26 and above, so older devices skip creation.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel;
            channel = new NotificationChannel(CALL_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            manager.createNotificationChannel(channel);
        }
        // The title is the other party: acceptUser when the local user made the call, otherwise
        // callUser.
        BaseUserInfo show  = isSelfCaller(callUser) ? acceptUser : callUser;
        String contentTitle = show.nickname;
        // A tap broadcasts CALL_NOTIFY_ACTION to CallReceiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, Integer.MAX_VALUE, new Intent(CALL_NOTIFY_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(appContext, CALL_CHANNEL_ID)
                .setContentTitle(contentTitle)
                .setContentText("实时语音咨询中，点击进入 " + DateTimeUtils.formatDuration((long) getStatus()))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{0})
                .build();

        // Marked ongoing so the user cannot swipe it away while the call lasts.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        manager.notify(CALL_NOTIFY_ACTION, Integer.MAX_VALUE, notification);

    }

    /**
     * Uses the same tag and id as showCallNotification, so it removes that notification.
     */
    private void cancelCallNotification() {
        Context appContext = SkeletonDI.getInstance().getContext();
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(CALL_NOTIFY_ACTION, Integer.MAX_VALUE);
        }
    }

    /**
     * Six consecutive failures, about 30 s at one heartbeat every 5 s, interrupt the call.
     */
    private static final int MAX_HEARTBEAT_FAILED = 6;

    class HeartbeatRunnable implements Runnable {

        private String callBid,acceptBid;


        HeartbeatRunnable(String callBid, String acceptBid) {
            this.callBid = callBid;
            this.acceptBid = acceptBid;
        }

        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            // Reposts before the request finishes, so a heartbeat goes out every 5 s whatever the
            // result, and only stopCall's removeCallbacks ends the loop.
            HandlerUtil.postDelayed(this, 5000L);
            ImComponentHolder.getSessionService().shareVoice(callBid, acceptBid, () -> true).subscribe(o -> {
                count = 0;
            }, throwable -> {
                Logger2.e(TAG, throwable.getMessage());
                throwable.printStackTrace();
                SkeletonDI.getInstance().getToastHelper().show("实时语音通话网络异常");
                count++;
                // For example, failures 1 to 5 show a toast each time, and the sixth calls
                // interruptCall, which stops the heartbeat.
                if (count >= MAX_HEARTBEAT_FAILED) {
                    interruptCall(callBid, acceptBid);
                }
            });
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.privetix.imlibrary.manager.ImCallManager$HeartbeatRunnable.run()", null, this, this,
                    "ImCallManager$HeartbeatRunnable.java:761",
                    "execution(void com.privetix.imlibrary.manager.ImCallManager$HeartbeatRunnable.run())", "run", null);
        }

    }


    /**
     * Counts one second of talk per run and reposts itself until the limit is reached.
     */
    class TimeRunnable implements Runnable {
        String  callBid,acceptBid ;
        TimeRunnable(String callBid, String acceptBid) {
            this.callBid = callBid;
            this.acceptBid = acceptBid;
        }

        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            // For example, callTime 359 becomes 360, reaches MAX_CALL_SECONDS and ends the call
            // with no repost; at 358 it becomes 359, updates the notification and listeners, and
            // runs again 1 s later.
            callTime++;
            if (callTime >= MAX_CALL_SECONDS) {
                onCallTimeout(callBid,acceptBid);
            } else {
                showCallNotification();
                for (CallListener listener : listeners) {
                    listener.onStatusChange(callTime);
                }
                HandlerUtil.postDelayed(this, 1000L);
            }
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.privetix.imlibrary.manager.ImCallManager$TimeRunnable.run()", null, this, this,
                    "ImCallManager$TimeRunnable.java:784",
                    "execution(void com.privetix.imlibrary.manager.ImCallManager$TimeRunnable.run())", "run", null);
        }

    }


    /**
     * Ringing countdown: reports the remaining time to listeners and ends the call when it runs
     * out.
     */
    class CallCountDownTimer extends CountDownTimer {
        String callBid,acceptBid ;

        CallCountDownTimer(String callBid, String acceptBid,long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.callBid = callBid ;
            this.acceptBid = acceptBid ;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stored so getDuration can return the last remaining milliseconds.
            remindTime = millisUntilFinished;
            for (CallListener listener : listeners) {
                listener.onTimeChange(millisUntilFinished);
            }
        }

        /**
         * Notifies onAnswer. While the outgoing call is still waiting in state 1 it sends the
         * cancel, which calls stopCall itself, and then stopCall runs once more.
         */
        @Override
        public void onFinish() {
            for (CallListener listener : listeners) {
                listener.onAnswer();
            }
            if (callState == 1) uploadVoice(callBid, acceptBid);
            stopCall();
        }
    }

    /**
     * Handles taps on the ongoing notification by waking the screen, but only while a call is in
     * progress, meaning callState is not 0.
     */
    class CallReceiver extends BroadcastReceiver {
        private CallReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            long currentTimeMillis = System.currentTimeMillis();
            if (callState != 0) {
                ImComponentHolder.getComponent().getScreenWaker().wakeUp(context);
            }
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.privetix.imlibrary.manager.ImCallManager$CallReceiver.onReceive(Context context, Intent intent)",
                    context, intent, this, this, "ImCallManager$CallReceiver.java:794",
                    "execution(void com.privetix.imlibrary.manager.ImCallManager$CallReceiver.onReceive(Context context, Intent intent))",
                    "onReceive", null);
        }
    }

    /**
     * Receives voice library events, but only a connection changes call state.
     */
    class VoiceEventCallback implements IVoicePlugin.OnVoiceEventCallback {
        private VoiceEventCallback() {}

        @Override
        public void onVoiceLibLaunch() {//IVoicePlugin.OnVoiceEventCallback
            Logger2.d(TAG, "VoiceLaunch");
        }

        /**
         * Once voice connects, speaking starts and the speakerphone is turned on.
         */
        @Override
        public void onVoiceLibConnected() {//IVoicePlugin.OnVoiceEventCallback
            Logger2.d(TAG, "VoiceConnected");
            accept();
            hangUp();
        }

        @Override
        public void onVoiceLibDisconnected() {//IVoicePlugin.OnVoiceEventCallback
            Logger2.d(TAG, "VoiceDisconnected");
        }

        @Override
        public void onVoiceLibStatusChanged(int oldStatus, int newStatus) {//IVoicePlugin.OnVoiceEventCallback
            Logger2.d(TAG, "VoiceStatusChanged -> before = " + oldStatus + ", after = " + newStatus);
        }

        @Override
        public void onPowerCallback(int db) {//IVoicePlugin.OnVoiceEventCallback

        }

        @Override
        public void onSpeakingCallback(List<Integer> uidList) {//IVoicePlugin.OnVoiceEventCallback

        }
    }
}
