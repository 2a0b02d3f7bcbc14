/*
 * Runs a voice-room audio plugin that drives the native MveManager library from one background
 * handler thread and tracks the connection in the static sVoiceLibStatus. A login with a token
 * sets status 1, fetches a room url over HTTP and posts an open message. The handler opens the
 * library, waits for it to report logged in, then sets status 2 and starts three self-rescheduling
 * polling loops for level, active speakers and link status. Every status change goes through
 * setVoiceLibStatus, which notifies the registered callbacks and queues a close message for
 * failure or exit states. Call-state and account listeners registered in onAttach pause the audio
 * device during phone calls and drop a live link back to status 1.
 */
package com.valnetec.voiceroom.audio.plugin;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.HandyHttpResponseListener;
import com.valnetec.base.log.SLog;
import com.valnetec.base.utils.JsonUtils;
import com.valnetec.voiceroom.RoomClient;
import com.valnetec.voiceroom.audio.AudioChannelHelper;
import com.valnetec.voiceroom.audio.GetRoomUrlHandler;
import com.valnetec.audio.MveManager;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.auth.OnAccountListener;
import com.valnetec.voiceroom.net.client.NetworkClient;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.plugin.AbstractPlugin;
import com.valnetec.voiceroom.net.manager.plugin.BasePluginManager;
import com.valnetec.voiceroom.net.manager.plugin.IManagerPlugin;
import com.valnetec.voiceroom.net.utils.DNSHelper;
import com.valnetec.net.utils.MessageUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.AudioDataCallback;

/**
 * Plugin state is held in static fields, so every instance shares one handler, one callback set
 * and one status; only mContext is per instance.
 */
public class VoicePluginDemo extends AbstractPlugin implements IVoicePlugin {

    private static final String TAG = "VoicePlugin";
    /**
     * Each code selects a case in VoiceHandler.handleMessage; codes 11 to 13 fall through to the
     * default and do nothing.
     */
    private static final int HANDLER_MSG_HEARTBEAT = 1;
    private static final int HANDLER_MSG_MVE_OPEN = 0;
    private static final int HANDLER_MSG_GET_POWER = 2;
    private static final int HANDLER_MSG_GET_SPEAKING = 3;
    private static final int HANDLER_MSG_MVE_STATUS = 4;
    private static final int HANDLER_MSG_CAPTURE_ON = 5;
    private static final int HANDLER_MSG_CAPTURE_OFF = 6;
    private static final int HANDLER_MSG_SPEAKER_ON = 7;
    private static final int HANDLER_MSG_SPEAKER_OFF = 8;
    private static final int HANDLER_MSG_CLOSE_MVE_SERVER = 9;
    private static final int HANDLER_MSG_RECONNECT_TIMEOUT = 10;
    private static final int HANDLER_MSG_QUERY_LOLLY_COUNT = 11;
    private static final int HANDLER_MSG_GET_AWARD_TIME = 12;
    private static final int HANDLER_MSG_UPDATE_AWARD_TIME = 13;
    /**
     * 24 hours in milliseconds; onDisconnected uses it as the delay before a dropped link is given
     * up as status 3. The open wait in the handler uses the 15 s value nested in
     * GetMveStatusTimerTask instead.
     */
    private static final long MVE_OPEN_TIMEOUT = 24 * 60 * 60 * 1000;

    private static final long MAX_RETRY = 24 * 60 * 60;

    private static final long GET_MVE_STATUS_PERIOD = 1 * 1000;

    private Context mContext;

    public VoicePluginDemo(Context context) {
        this.mContext = context;
    }

    /**
     * Static talk mode. A value of 1 means capture is wanted and is re-applied after a connect or
     * after a phone call ends; stopSpeak and onExitVoice set 2.
     */
    private static int talkingMode = 0;

    /**
     * Polls the library's level every 200 ms by posting HANDLER_MSG_GET_POWER back to the handler,
     * which calls getPowerOnce again; the singleton and its stop flag are shared by the whole
     * process.
     */
    static class GetPowerTimerTask {

        private static final String TAG = "GetPowerTimerTask";

        public static final long GET_POWER_PERIOD = 200;

        private static boolean stop = true;
        private static GetPowerTimerTask instance = null;

        private GetPowerTimerTask() {
        }

        public static GetPowerTimerTask getInstance() {
            if (instance == null) {
                synchronized (GetPowerTimerTask.class) {
                    if (instance == null) {
                        instance = new GetPowerTimerTask();
                    }
                }
            }

            return instance;
        }

        /**
         * Acts only when stopped, so repeated calls never start a second chain of messages. The
         * first poll runs on the caller's thread and later ones on the handler thread.
         */
        public void start() {
            if (stop) {
                stop = false;
                getPowerOnce();
            }
        }

        public void getPowerOnce() {
            // A message already being handled when stop() ran still reaches here; this check ends
            // the chain instead of rescheduling it.
            if (stop) {
                return;
            }

            int power = MveManager.get_power();
            // Iterating a synchronizedSet needs the set's lock, which also holds register and
            // unregister calls until every callback returns.
            synchronized (sVoiceCallbacks) {
                for (OnVoiceEventCallback callback : sVoiceCallbacks) {
                    callback.onPowerCallback(power);
                }
            }
            Message msg = Message.obtain();
            msg.what = HANDLER_MSG_GET_POWER;
            // HANDLER_MSG_GET_POWER 时候GET_POWER_PERIOD 后执行
            sVoiceHandler.sendMessageDelayed(msg, GET_POWER_PERIOD);
        }

        public void stop() {
            stop = true;
            sVoiceHandler.removeMessages(HANDLER_MSG_GET_POWER);
        }
    }

    /**
     * Same chain as GetPowerTimerTask, but polls the list of active speakers every 500 ms and
     * delivers it with onSpeakingCallback.
     */
    static class GetSpeakingTimerTask {

        private static final String TAG = "GetSpeakingTimerTask";

        public static final long GET_SPEAKING_PERIOD = 500;

        private static boolean stop = true;
        private static GetSpeakingTimerTask instance = null;

        private GetSpeakingTimerTask() {
        }

        public static GetSpeakingTimerTask getInstance() {
            if (instance == null) {
                synchronized (GetSpeakingTimerTask.class) {
                    if (instance == null) {
                        instance = new GetSpeakingTimerTask();
                    }
                }
            }

            return instance;
        }

        public void start() {
            if (stop) {
                stop = false;
                getSpeakingOnce();
            }
        }

        public void getSpeakingOnce() {
            if (stop) {
                return;
            }

            List<Integer> list = MveManager.get_speaking();
            //sVoiceCallbacks容器
            synchronized (sVoiceCallbacks) {
                for (OnVoiceEventCallback callback : sVoiceCallbacks) {
                    callback.onSpeakingCallback(list);
                }
            }
            Message msg = Message.obtain();
            msg.what = HANDLER_MSG_GET_SPEAKING;
            // 延时GET_SPEAKING_PERIOD HANDLER_MSG_GET_SPEAKING 后执行
            sVoiceHandler.sendMessageDelayed(msg, GET_SPEAKING_PERIOD);
        }

        public void stop() {
            stop = true;
            sVoiceHandler.removeMessages(HANDLER_MSG_GET_SPEAKING);
        }
    }

    /**
     * Watches the link once a second after connect and maps the library status onto
     * sVoiceLibStatus, tolerating up to 15 consecutive misses before giving up.
     */
    static class GetMveStatusTimerTask {

        private static final String TAG = "GetMveStatusTimerTask";

        private static final long GET_MVE_STATUS_PERIOD = 1 * 1000;

        private static boolean stop = true;

        private static GetMveStatusTimerTask instance = null;
        /**
         * These shadow the outer constants of the same names: 15 misses before failure, and a 15 s
         * wait that the open handler uses.
         */
        private static final long MAX_RETRY = 15;
        private static final long MVE_OPEN_TIMEOUT = 15 * 1000;


        /**
         * Counts consecutive polls where the library status is not 3. It is zeroed on any success
         * and is static, so it carries across stop and start.
         */
        private static int diconnectCounter = 0;

        private GetMveStatusTimerTask() {
        }

        public static GetMveStatusTimerTask getInstance() {
            if (instance == null) {
                synchronized (GetMveStatusTimerTask.class) {
                    if (instance == null) {
                        instance = new GetMveStatusTimerTask();
                    }
                }
            }
            return instance;
        }

        public void start() {
            if (stop) {
                stop = false;
                getStatusOnce();
            }
        }

        public void getStatusOnce() {
            if (stop) {
                return;
            }

            //状态
            int status = MveManager.status();
            // Example: after 15 misses the counter is 15 and the status is set to 1. The 16th miss
            // makes it 16 > 15 and sets 3, which queues a close. One success in between restores 2
            // and zeroes the counter.
            if (status != 3) {
                if (++diconnectCounter > MAX_RETRY) {
                    setVoiceLibStatus(3);
                } else {
                    setVoiceLibStatus(1);
                }
            } else {
                diconnectCounter = 0;
                setVoiceLibStatus(2);
            }

            // Rescheduled in every branch. After a move to 3, the close message queued by
            // setVoiceLibStatus is due now, so it runs first and its reset() removes this pending
            // poll.
            Message msg = Message.obtain();
            msg.what = HANDLER_MSG_MVE_STATUS;
            sVoiceHandler.sendMessageDelayed(msg, GET_MVE_STATUS_PERIOD);
        }

        /**
         * Clears the flag and removes the pending status message, which ends the chain.
         */
        public void stop() {
            stop = true;
            sVoiceHandler.removeMessages(HANDLER_MSG_MVE_STATUS);
        }
    }

    /**
     * HandlerThread 类的作用是创建一个带 Looper 的线程，这样就可以直接使用 Handler 来处理耗时任务
     */
    private static VoiceHandler sVoiceHandler;

    /**
     * 语音事件监听 同一对象会添加多次 使用 set
     */
    private static final Set<OnVoiceEventCallback> sVoiceCallbacks = Collections.synchronizedSet(new HashSet<OnVoiceEventCallback>());


    /**
     * 内部类
     */
    class VoiceHandler extends Handler {

        /**
         * Bound to the HandlerThread looper from initVoiceHandler, so every message below runs in
         * order on that one background thread, including the blocking open wait.
         */
        public VoiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long time;
            int result;
            switch (msg.what) {
                case HANDLER_MSG_MVE_OPEN:
                    // A failed init alone is not fatal. The open is still tried when a url was
                    // supplied; only a failed init together with an empty url ends in status 3.
                    boolean initSuccess = false;
                    try {
                        initSuccess = MveManager.init();
                    } catch (Throwable e) {
                        reportError(e.getMessage(), TAG_MVE_ERROR);
                        SLog.e(TAG, e.getLocalizedMessage());
                    }
                    String url = null;
                    String option = null;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        url = bundle.getString("url");
                        option = bundle.getString("option");
                    }
                    if (!initSuccess && TextUtils.isEmpty(url)) {
                        SLog.e(TAG, "init MveManager error");
                        setVoiceLibStatus(3);
                        break;
                    }

                    // Opening cancels any pending reconnect timeout so that it cannot fail the new
                    // attempt.
                    removeMessages(HANDLER_MSG_RECONNECT_TIMEOUT);
                    result = MveManager.open(url, option);
                    if (result != 0) {
                        String error = "open mve failed openResult = " + result;
                        reportError(error, TAG_MVE_ERROR);
                        SLog.e(TAG, error);
                        // Open result -1 maps to status 5 and other non-zero results to 3; both
                        // queue a close through setVoiceLibStatus.
                        if (result == -1) {
                            setVoiceLibStatus(5);
                        } else {
                            setVoiceLibStatus(3);
                        }
                        break;
                    }
                    SLog.d(TAG, "open mve success");
                    for (OnVoiceEventCallback callback : sVoiceCallbacks) {
                        callback.onVoiceLibLaunch();
                    }

                    // Waits up to 15 s, checking every 100 ms, for the library status 3. The loop
                    // also ends once sVoiceLibStatus leaves 1, as when onExitVoice sets 0 from
                    // another thread. Other handler messages, a close included, wait until this
                    // returns.
                    time = System.currentTimeMillis() + GetMveStatusTimerTask.MVE_OPEN_TIMEOUT;
                    do {
                        if (MveManager.status() == 3) {
                            setVoiceLibStatus(2);
                            SLog.d(TAG, "Mve has logined");
                            break;
                        }
                        if (System.currentTimeMillis() < time) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }

                    } while (sVoiceLibStatus == 1);

                    //开启 GetMveStatusTimerTask  GetSpeakingTimerTask  GetPowerTimerTask
                    if (sVoiceLibStatus == 2) {
                        startCheckPowerAndSpeaking();
                        startGetMveStatusTaskLoop();
                        startDevice();
                        for (OnVoiceEventCallback callback : sVoiceCallbacks) {
                            callback.onVoiceLibConnected();
                        }
                        if (talkingMode == 1) {
                            captureOn();
                        }
                    } else {
                        setVoiceLibStatus(3);
                    }
                    break;
                case HANDLER_MSG_GET_POWER:
                    GetPowerTimerTask.getInstance().getPowerOnce();
                    break;
                case HANDLER_MSG_GET_SPEAKING:
                    GetSpeakingTimerTask.getInstance().getSpeakingOnce();
                    break;
                case HANDLER_MSG_MVE_STATUS:
                    GetMveStatusTimerTask.getInstance().getStatusOnce();
                    break;
                // These cases run the MveManager call on the handler thread; speakerOn and
                // speakerOff post the two speaker codes.
                case HANDLER_MSG_CAPTURE_ON:
                    MveManager.captureOn();
                    break;
                case HANDLER_MSG_CAPTURE_OFF:
                    MveManager.captureOff();
                    break;
                case HANDLER_MSG_SPEAKER_ON:
                    MveManager.openSpeaker();
                    break;
                case HANDLER_MSG_SPEAKER_OFF:
                    MveManager.closeSpeaker();
                    break;
                // reset() stops all three loops first so that no poll can change the status during
                // shutdown. sClosing stops the setVoiceLibStatus(3) call from queueing another
                // close, and from status 0 that call is refused, so an exit leaves 0 in place. The
                // library is closed last, after listeners have been told.
                case HANDLER_MSG_CLOSE_MVE_SERVER:
                    SLog.i(TAG, "执行断开语音库连接Api");
                    reset();
                    for (OnVoiceEventCallback callback : sVoiceCallbacks) {
                        callback.onVoiceLibDisconnected();
                    }
                    sClosing = true;
                    setVoiceLibStatus(3);
                    sClosing = false;
                    MveManager.close();
                    break;
                // Posted by reconnectMve and onDisconnected; if it is still pending when it fires,
                // the link is given up as status 3.
                case HANDLER_MSG_RECONNECT_TIMEOUT:
                    setVoiceLibStatus(3);
                    break;
                case HANDLER_MSG_QUERY_LOLLY_COUNT:
                case HANDLER_MSG_GET_AWARD_TIME:
                case HANDLER_MSG_UPDATE_AWARD_TIME:
                default:
                    break;

            }
        }
    }

    private void reportError(String msg, String tag) {

    }


    /**
     * 监控语音库状态
     * Manager
     */
    private static volatile int sVoiceLibStatus = 0;
    /**
     * True only inside the close handler, so that its own status change does not queue another
     * close.
     */
    private static volatile boolean sClosing = false;

    /**
     * From 0 only a move to 1 is accepted, so after an exit the plugin stays at 0 until a login
     * sets 1. Setting the current status again does nothing and fires no callback. Example: 2 to 3
     * queues a close; 5 to 3 does not, because entering 5 already queued one.
     */
    private static void setVoiceLibStatus(int status) {
        int oldstatus = sVoiceLibStatus;
        if (sVoiceLibStatus != status) {
            if (!(sVoiceLibStatus == 0 && status != 1)) {
                SLog.i(TAG, "setVoiceLibStatus from = %d to %d", sVoiceLibStatus, status);
                sVoiceLibStatus = status;
                // Entering 3, 4, 5 or 0 queues a close message. The close handler calls
                // setVoiceLibStatus(3) itself, which queues no second close.
                if (!sClosing && ((sVoiceLibStatus == 3 && oldstatus != 4 && oldstatus != 5)
                        || sVoiceLibStatus == 4
                        || sVoiceLibStatus == 5
                        || sVoiceLibStatus == 0)) {
                    // Needs sVoiceHandler, which initVoiceHandler() creates in onAttach, before any status
                    // change can be made.
                    sVoiceHandler.sendEmptyMessage(HANDLER_MSG_CLOSE_MVE_SERVER);
                }

                // Listeners get the old and new values after the close message is queued. When
                // this runs on the handler thread, they are told before that close runs.
                for (OnVoiceEventCallback callback : sVoiceCallbacks) {
                    callback.onVoiceLibStatusChanged(oldstatus, sVoiceLibStatus);
                }
            }
        }
    }

    private static final String TAG_MVE_ERROR = "6";

    @Override
    public Class<? extends IManagerPlugin> getClassIndex() { return VoicePluginDemo.class; }


    @Override
    public List<Command> getCommands() {
        return null;
    }

    /**
     * initVoiceHandler must run here, because launchMve, the speaker calls, reconnectMve and
     * setVoiceLibStatus all post to sVoiceHandler and assume it exists.
     */
    @Override
    public void onAttach(BasePluginManager basePluginManager) {
        super.onAttach(basePluginManager);
        initVoiceHandler();
    }

    @Override
    public boolean isHeadsetOn() {
        return AudioChannelHelper.getInstance().isHeadsetOn();
    }

    /**
     * Stops the three polling loops only; the library connection and the status are left as they
     * are.
     */
    @Override
    public void reset() {
        GetPowerTimerTask.getInstance().stop();
        GetSpeakingTimerTask.getInstance().stop();
        GetMveStatusTimerTask.getInstance().stop();
    }

    @Override
    public boolean isInTeam() {
        // Only connecting (1) and connected (2) count.
        return sVoiceLibStatus == 1 || sVoiceLibStatus == 2;
    }

    @Override
    public void muteDevice() {
        MveManager.muteDevice();
    }

    @Override
    public Map handleRpcMessage(short paramShort, String paramString, Map paramMap) {
        return null;
    }

    /**
     * The close message is queued before quitSafely, which still delivers messages that are
     * already due, so the library gets closed; delayed poll and timeout messages are dropped.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (sVoiceHandler != null) {
            // HANDLER_MSG_CLOSE_MVE_SERVER
            closeMveAndStopStatusTask();
            sVoiceHandler.getLooper().quitSafely();
        }

        // Unregistering passes LISTEN_NONE and clears the field so that a second detach skips it;
        // a failure is only logged.
        if (cocoTeleListener != null && mContext != null) {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                try {
                    tm.listen(cocoTeleListener, PhoneStateListener.LISTEN_NONE);
                    cocoTeleListener = null;
                    //注册了 LISTEN_CALL_STATE
                    Log.d(TAG, "cocoTeleListener unregistered");
                } catch (Throwable e) {
                    Log.d(TAG, "couldnot unregister cocoTeleListener");
                }
            }
        }
    }

    /**
     * Null listeners are ignored and the set drops duplicates, so a listener registered twice is
     * called once per event.
     */
    @Override
    public void registerVoiceEventCallback(OnVoiceEventCallback listener) {
        if (listener != null) {
            sVoiceCallbacks.add(listener);
        }
    }

    @Override
    public void unRegisterVoiceEventCallback(OnVoiceEventCallback listener) {
        sVoiceCallbacks.remove(listener);
    }

    /**
     * External callers go through the same transition rules, so they can also trigger a close.
     */
    @Override
    public void setVoiceLibStatusExternal(int status) {
        setVoiceLibStatus(status);
    }

    @Override
    public int getCurrVoiceLibStatus() {
        return sVoiceLibStatus;
    }

    /**
     * Queues the open on the handler thread; the url and option travel in the message Bundle under
     * the keys the handler reads.
     */
    @Override
    public void launchMve(String url, String option) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        msg.what = HANDLER_MSG_MVE_OPEN;
        bundle.putString("url", url);
        bundle.putString("option", option);
        msg.setData(bundle);
        sVoiceHandler.sendMessage(msg);
    }

    @Override
    public void closeMveAndStopStatusTask() {
        sVoiceHandler.sendEmptyMessage(HANDLER_MSG_CLOSE_MVE_SERVER);
    }

    /**
     * Replaces any pending timeout. If no open clears it within timeout ms, the status becomes 3.
     */
    @Override
    public void reconnectMve(long timeout) {
        sVoiceHandler.removeMessages(HANDLER_MSG_RECONNECT_TIMEOUT);
        sVoiceHandler.sendEmptyMessageDelayed(HANDLER_MSG_RECONNECT_TIMEOUT, timeout);
    }

    @Override
    public int getTalkMode() {
        return talkingMode;
    }

    /**
     * Capture is switched only when the mode changes. Any mode other than 1 turns it off, and the
     * new mode is stored after the library call.
     */
    public void setTalkMode(int mode) {
        if (talkingMode != mode) {
            if (mode == 1) {
                captureOn();
            } else {
                captureOff();
            }
            talkingMode = mode;
        }
    }

    @Override
    public boolean isSpeakerOn() {
        return MveManager.isSpeakerOn();
    }

    /**
     * 语音相关
     */
    @Override
    public JSONObject captureOn() {
        // Runs on the caller's thread, not the handler thread, and returns the library's
        // JSONObject result.
        return MveManager.captureOn();
    }

    @Override
    public void stopSpeak() {
        SLog.d(TAG, "stopSpeak");
        // Mode 2 turns capture off and keeps it off after a reconnect or after a call ends.
        setTalkMode(2);
    }

    @Override
    public void startSpeak() {
        // Speaking needs status 2; otherwise the mode is left unchanged, so capture is not
        // switched on later by a connect or a call ending.
        if (sVoiceLibStatus != 2) {
            SLog.d(TAG, "voice has not connected!!");
            return;
        }
        SLog.d(TAG, "startSpeak");
        startDevice();
        this.setTalkMode(1);
        SLog.d(TAG, "startSpeak finish");
    }

    @Override
    public JSONObject captureOff() {
        return MveManager.captureOff();
    }

    @Override
    public void speakerOn() {
        Message msg = Message.obtain();
        msg.what = HANDLER_MSG_SPEAKER_ON;
        sVoiceHandler.sendMessage(msg);
    }

    @Override
    public void speakerOff() {
        Message msg = Message.obtain();
        msg.what = HANDLER_MSG_SPEAKER_OFF;
        sVoiceHandler.sendMessage(msg);
    }

    @Override
    public void startCheckPowerAndSpeaking() {
        // Power and speaker polling start only while connected; in any other status both stay
        // stopped.
        if (sVoiceLibStatus == 2) {
            //开启语音相关
            GetPowerTimerTask.getInstance().start();
            GetSpeakingTimerTask.getInstance().start();
        }
    }

    @Override
    public void stopCheckPowerAndSpeaking() {
        //关闭语音相关
        GetPowerTimerTask.getInstance().stop();
        GetSpeakingTimerTask.getInstance().stop();
    }

    @Override
    public void startGetMveStatusTaskLoop() {
        GetMveStatusTimerTask.getInstance().start();
    }

    @Override
    public void stopGetMveStatusTaskLoop() {
        GetMveStatusTimerTask.getInstance().stop();
    }

    @Override
    public void stopDevice() {

        SLog.d("Audio", "stopDevice start");

        // isInCall tells the library whether the stop is for a phone call; the phone listener sets
        // it to true before calling here.
        MveManager.stopDevice(isInCall);

        SLog.d("Audio", "stopDevice end");
    }

    @Override
    public void startDevice() {
        MveManager.startDevice();
    }

    /**
     * Music volume saved by tryMuteMusicVolume; 0 means there is nothing to restore.
     */
    private static int oldMusicVolume = 0;//记录歌曲原始音量

    @Override
    public void tryMuteMusicVolume() {
        int nowStreamVolume = AudioChannelHelper.getInstance().getStreamVolume(AudioManager.STREAM_MUSIC);
        // Only a non-zero volume is saved, so a second mute while already at 0 keeps the first
        // saved value.
        if (nowStreamVolume > 0) {
            SLog.i("VolumeAdjuster", "tryMuteMusicVolume nowStreamVolume = " + nowStreamVolume);
            oldMusicVolume = nowStreamVolume;
            AudioChannelHelper.getInstance().setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    @Override
    public void resumeVoiceVolume() {
        // Restores once and then clears the saved value, so a second call does nothing.
        if (oldMusicVolume != 0) {
            SLog.v("VolumeAdjuster", "resume vol to %d", oldMusicVolume);
            AudioChannelHelper.getInstance().setStreamVolume(AudioManager.STREAM_MUSIC, oldMusicVolume, 0);
            oldMusicVolume = 0;
        }
    }

    // 获取当前语音音量
    private static final int MAX_SOFT_VOLUME = 100;

    @Override
    public int getCurrentVoiceVolume(int streamType) {
        // Scales the stream volume to 0..100 with integer division: volume 7 of a maximum of 15
        // gives 700 / 15 = 46.
        return AudioChannelHelper.getInstance().getStreamVolume(streamType) * MAX_SOFT_VOLUME
                / AudioChannelHelper.getInstance().getStreamMaxVolume(streamType);
    }

    @Override
    public int setVoice(int volume, int streamType) {
        // Inverse of getCurrentVoiceVolume, rounded up: 46 with a maximum of 15 gives ceil(6.9) =
        // 7 steps. The clamp is to 0..100, not to the stream maximum.
        int res = (int) Math.ceil(AudioChannelHelper.getInstance().getStreamMaxVolume(streamType) * volume * 0.01);
        if (res <= 0) res = 0;
        if (res >= MAX_SOFT_VOLUME) res = MAX_SOFT_VOLUME;
        AudioChannelHelper.getInstance().setStreamVolume(streamType, res, 0);
        return res;
    }

    public boolean record(AudioDataCallback callback) {
        return false;
    }


    @Override
    public boolean onUserEnterRoom(BaseRoomInfo baseRoomInfo, Map map) {
        return false;
    }

    @Override
    public boolean onUserExitRoom(BaseRoomInfo baseRoomInfo, Map map) {
        return false;
    }

    @Override
    public void onAttributeUpdate(BaseRoomInfo baseRoomInfo, int flag, long version, Map context) {

    }

    @Override
    public void onRoomInfoUpdate(BaseRoomInfo baseRoomInfo) {

    }

    @Override
    public void onEnterRoom(BaseRoomInfo baseRoomInfo, Map map) {

    }

    @Override
    public void onExitRoom(BaseRoomInfo baseRoomInfo, Map map) {

    }

    /**
     * Setting 0 queues a close and blocks further status changes until a login sets 1. talkingMode
     * 2 keeps capture from being switched back on at the next connect.
     */
    @Override
    public void onExitVoice(BaseRoomInfo roomInfo, Map msg) {
        //断开语音库连接
        setVoiceLibStatus(0);
        reset();
        talkingMode = 2;
    }

    @Override
    public void onRoomInfoSync(BaseRoomInfo baseRoomInfo, int flag, long version, Map context) {

    }

    @Override
    public boolean onRoomTips(BaseRoomInfo baseRoomInfo, Map map) {
        return false;
    }

    @Override
    public boolean onKickRoom(BaseRoomInfo baseRoomInfo, int version, String reason) {
        return false;
    }

    //初始化语音库
    private void initVoiceHandler() {
        // A single background thread serves every message, so library calls made through the
        // handler run one at a time; the thread must be started before its looper is handed to the
        // handler.
        HandlerThread handlerThread = new HandlerThread("VoicePlugin-Thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        sVoiceHandler = new VoiceHandler(handlerThread.getLooper());
        NetworkClient.addOnAccountListener(new OnAccountListener() {
            @Override
            public void onKick(int code) {

            }

            @Override
            public void onLogined(int uid) {
                DNSHelper.checkDNS();
            }

            @Override
            public void onDisconnected() {
                // Only a live link reacts. It drops to 1 and a 24 h timeout is armed, after which
                // status 3 closes it unless an open clears the timeout first; the running status
                // poll can restore 2 if the library still reports 3.
                if (sVoiceLibStatus == 2) {
                    setVoiceLibStatus(1);
                    sVoiceHandler.removeMessages(HANDLER_MSG_RECONNECT_TIMEOUT);
                    sVoiceHandler.sendEmptyMessageDelayed(HANDLER_MSG_RECONNECT_TIMEOUT, MVE_OPEN_TIMEOUT);
                }
            }
        });

        // Call-state events go to CocoTeleListener; onDetach unregisters it through the
        // cocoTeleListener field.
        cocoTeleListener = new CocoTeleListener();
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(cocoTeleListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    //语音房间相关

    public void doGetVoiceRoomUrl(final String token, final String rid, final String myUid, final boolean toRetry) {

        // Sends the room, user, token and device model; the response listener decides whether to
        // retry, open or fail.
        GetRoomUrlHandler getRoomUrlHandler = new GetRoomUrlHandler(rid, myUid, token, "-1", android.os.Build.MODEL, new HandyHttpResponseListener<String>() {
            @Override
            public void onResult(BaseRequestHandler baseRequestHandler, int responseCode, String error, String data) {
                JSONObject json = null;
                int resultCode = responseCode;
                // Transport failure. Retries once (the retry passes false) and only while the
                // status is 0 or 1 and rid is still the current room, so a late failure for an old
                // room is not retried.
                if (responseCode != 0 || null == data) {
                    SLog.e(TAG, "doGetVoiceRoomUrl failed, result=%d, reason=%s", responseCode, error);
                    if (toRetry && (sVoiceLibStatus == 1 || sVoiceLibStatus == 0) &&
                            (rid != null && rid.equals(RoomClient.getCore().getRoomInfo().getRid()))) {
                        doGetVoiceRoomUrl(token, rid, myUid, false);
                        return;
                    }
                } else {
                    json = JsonUtils.load(data);
                    resultCode = JsonUtils.getInt(json, "result", -1);
                    String reason = JsonUtils.getString(json, "reason");
                    if (resultCode == 0) { //拿到语音房间信息
                        Log.i(TAG, "doGetVoiceRoomUrl ok, sVoiceLibStatus = " + sVoiceLibStatus + ",data = " + data);
                        // A url is applied only while the status is 1. A response arriving
                        // after the connection was made or closed is ignored.
                        if (sVoiceLibStatus == 1) {
                            String url = JsonUtils.getString(json, "url");
                            String option = JsonUtils.getString(json, "option");
                            Message msg = Message.obtain();
                            Bundle bundle = new Bundle();
                            msg.what = HANDLER_MSG_MVE_OPEN;
                            bundle.putString("url", url);
                            bundle.putString("option", option);
                            msg.setData(bundle);
                            sVoiceHandler.sendMessage(msg);
                        } else {
                            Log.i(TAG, "doGetVoiceRoomUrl ok,but sVoiceLibStatus != STATUS_CONNECTING");
                        }
                    } else {
                        SLog.e(TAG, "doGetVoiceRoomUrl failed, result=%d, reason=%s", resultCode, reason);
                        // A non-zero result is retried only when the body did not load as JSON; a
                        // well-formed error reply goes straight to failure.
                        if (toRetry && (sVoiceLibStatus == 1 || sVoiceLibStatus == 0) &&
                                (null == json && rid != null && rid.equals(RoomClient.getCore().getRoomInfo().getRid()))) {
                            doGetVoiceRoomUrl(token, rid, myUid, false);
                            return;
                        }
                    }
                }
                // A failure that was not retried ends a pending connect with status 3; other
                // statuses are left alone.
                if (resultCode != 0) {
                    if (sVoiceLibStatus == 1) {
                        SLog.e(TAG, "获取语音库url失败");
                        setVoiceLibStatus(3);
                    }
                }
            }
        });
        getRoomUrlHandler.sendHttpRequest();
    }


    /**
     * 来电状态监听
     */
    class CocoTeleListener extends PhoneStateListener {

        @Override
        // Callback invoked when a phone call state changes.
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Call-state changes are ignored unless the status is 1 or 2.
            if (isInTeam()) {
                switch (state) {
                    // Idle after a call resumes audio; ringing and off-hook both pause it.
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.i(TAG, "extra state idle");
                        onCallHungOff();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.i(TAG, "extra state ringing");
                        onPhoneRinging();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.i(TAG, "extra state offhook");
                        onPhoneOut();
                        break;
                }
            }
        }
    }

    /**
     * Held so that onDetach can unregister it; it is null after unregistering.
     */
    CocoTeleListener cocoTeleListener;

    /**
     * True from ringing or off-hook until the return to idle; stopDevice passes it to the library.
     */
    private static boolean isInCall = false;

    private void onPhoneOut() {
        Log.d(TAG, "onCallOut()");
        isInCall = true;
        stopDevice();
    }

    private void onPhoneRinging() {
        Log.d(TAG, "onCallReceived()");
        isInCall = true;
        stopDevice();
    }

    /**
     * Undoes the pause: restarts the device, restores capture if talk mode is 1, then calls
     * openSpeakerphoneIfHeadsetOff.
     */
    private void onCallHungOff() {
        Log.d(TAG, "onCallHungOff()");
        isInCall = false;
        startDevice();
        // 恢复之前的发送语音功能
        if (talkingMode == 1) {
            captureOn();
        }
        AudioChannelHelper.getInstance().openSpeakerphoneIfHeadsetOff();
    }


    public void doLoginVoice(final String roomId, final int uType, final String uid, final String ucid, final String nickname) {
    }


    /**
     * 语音房间相关
     */
    public void onLoginVoice(BaseRoomInfo roomInfo, Map msg) {
        // Nothing happens without a token. Status 1 is set before the request because a successful
        // reply is applied only while the status is 1, and 1 is the only move that status 0
        // accepts.
        String token = MessageUtil.parseDataToString(msg, "token");
        if (token != null) {
            setVoiceLibStatus(1);
            doGetVoiceRoomUrl(token, RoomClient.getCore().getRoomInfo().getRid(), String.valueOf(NetworkClient.getAccountLogic().getUid()), true);
        }
    }
}
