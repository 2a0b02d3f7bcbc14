/*
 * Drives a voice library connection through MveManager on one background HandlerThread and reports
 * its state to registered callbacks. launchMve marks the status as connecting and posts an open
 * message. The handler initialises and opens the library, then waits up to 15 seconds for the
 * socket to read as logged in. Once it does, it starts the power, speaking and status polls, each
 * of which reschedules itself, and it starts the audio device. Every status change goes through
 * setVoiceLibStatus, which shares static state with the nested poll tasks and posts a close
 * message for statuses 3, 4, 5 and 0; the close branch stops the polls and shuts the library. A
 * phone-state listener stops the device during calls and restarts it after hang-up, and the volume
 * helpers convert between percentages and stream indices.
 */
package com.valnetec.audio.plugin;

import android.content.Context;
import android.media.AudioManager;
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

import com.valnetec.audio.AudioChannelHelper;
import com.valnetec.audio.MveManager;
import com.valnetec.base.log.SLog;
import com.valnetec.net.manager.Command;
import com.valnetec.net.manager.plugin.AbstractPlugin;
import com.valnetec.net.manager.plugin.IManagerPlugin;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.room.info.BaseRoomInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.AudioDataCallback;

/**
 * Instance methods mostly forward to MveManager or post to the shared handler. The status,
 * handler, callbacks and call flag are static, so every instance and the nested tasks see the same
 * values.
 */
public class VoicePluginDemo extends AbstractPlugin implements IVoicePlugin{
    private static final String TAG = "VoicePlugin";
    /**
     * One day in milliseconds, and MAX_RETRY below is one day in seconds. The open wait and the
     * status poll read the 15-second and 15-count values of GetMveStatusTimerTask instead.
     */
    private static final long MVE_OPEN_TIMEOUT = 24 * 3600 * 1000L;
    private static final long MAX_RETRY = 24 * 3600L;
    private static final long GET_MVE_STATUS_PERIOD = 1 * 1000L;

    /**
     * These are the what codes for VoiceHandler; posting one of them makes handleMessage run the
     * matching branch on the voice thread.
     */
    private static final int HANDLER_MSG_MVE_OPEN = 0x0;
    private static final int HANDLER_MSG_HEARTBEAT = 0x1; //心跳
    private static final int HANDLER_MSG_GET_POWER = 0x2;
    private static final int HANDLER_MSG_GET_SPEAKING = 0x3;
    private static final int HANDLER_MSG_MVE_STATUS = 0x4;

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
     * Set in init from the instance's HandlerThread. It is static so the nested poll tasks and the
     * static setVoiceLibStatus can post to it; constructing another instance replaces it.
     */
    private static VoiceHandler sVoiceHandler;
    /**
     * add and remove lock the set, and the poll tasks also hold its lock while iterating, as
     * iteration over Collections.synchronizedSet requires. Registering the same callback twice
     * keeps one entry.
     */
    private static final Set<OnVoiceEventCallback> sVoiceCallbacks = Collections.synchronizedSet(new HashSet<OnVoiceEventCallback>());

    /**
     * True from ringing or off-hook until idle; it is passed through to MveManager.stopDevice.
     */
    private static boolean isInCall = false;
    /**
     * Music volume saved by tryMuteMusicVolume; 0 means nothing is saved.
     */
    private static int oldMusicVolume = 0;
    private static final int MAX_SOFT_VOLUME = 100;
    /**
     * A value of 1 means capture should be on. The open and hang-up paths turn capture back on
     * when it is 1.
     */
    private static int talkingMode;
    private Context mContext;

    CocoTeleListener cocoTeleListener;
    /**
     * Volatile because caller threads and the handler thread both read and write it.
     */
    private static volatile int sVoiceLibStatus = 0;
    /**
     * Raised only around the close branch's own setVoiceLibStatus(3), so that change does not
     * queue another close.
     */
    private static volatile boolean sClosing = false;


    public VoicePluginDemo(Context context) {
        this.mContext = context;
        init();
    }

    @Override
    public Class<? extends IManagerPlugin> getClassIndex() {
        return VoicePluginDemo.class;
    }

    @Override
    public List<Command> getCommands() {
        // This plugin registers no commands.
        return null;
    }

    @Override
    public Map handleRpcMessage(short serial, String type, Map param) {
        return null;
    }

    private void init(){
        // Every posted message (open, polls, close, speaker) runs in order on this one thread, so
        // a long open holds back the others until it finishes.
        HandlerThread thread = new HandlerThread("VoicePlugin-Thread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        sVoiceHandler = new VoiceHandler(thread.getLooper());
        cocoTeleListener = new CocoTeleListener();

        // Call-state listening is skipped when no TelephonyManager is available.
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(cocoTeleListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    @Override
    public boolean isHeadsetOn() {
        return AudioChannelHelper.getInstance().isHeadsetOn();
    }

    @Override
    public void reset() {
        // Stops all three polls and removes their pending messages; the status and the library
        // connection stay as they are.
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
    public void onDetach() {
        super.onDetach();
        if (sVoiceHandler != null) {
            // The close is queued before the looper quits. quitSafely still delivers messages that
            // are already due, so the close branch runs, while delayed poll messages are dropped.
            closeMveAndStopStatusTask();
            sVoiceHandler.getLooper().quitSafely();
        }
        if (cocoTeleListener != null && mContext != null) {
            TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                try {
                    telManager.listen(cocoTeleListener, PhoneStateListener.LISTEN_NONE);
                    // The field is cleared only after a successful unregister; on a throw it stays
                    // set and only a log line is written.
                    cocoTeleListener = null;
                    Log.d(TAG, "cocoTeleListener unregistered");
                } catch (Throwable t) {
                    Log.d(TAG, "couldnot unregister cocoTeleListener");
                }
            }
        }

    }

    @Override
    public void registerVoiceEventCallback(IVoicePlugin.OnVoiceEventCallback callback) {
        // Null callbacks are ignored.
        if (callback != null) {
            sVoiceCallbacks.add(callback);
        }
    }

    @Override
    public void unRegisterVoiceEventCallback(IVoicePlugin.OnVoiceEventCallback callback) {
        sVoiceCallbacks.remove(callback);
    }

    @Override
    public void setVoiceLibStatusExternal(int status) {
        // Goes through the same rules as internal changes, including the close posting and the
        // rule that only 1 is accepted from 0.
        setVoiceLibStatus(status);
    }

    @Override
    public int getCurrVoiceLibStatus() {
        return sVoiceLibStatus;
    }

    @Override
    public void launchMve(String wsAddr, String wsPort) {

        // The address and port travel in the bundle under "url" and "option", and the open branch
        // reads them back.
        Message openMessage = Message.obtain();
        Bundle bundle = new Bundle();
        openMessage.what = HANDLER_MSG_MVE_OPEN;
        bundle.putString("url", wsAddr);
        bundle.putString("option", wsPort);
        openMessage.setData(bundle);
        // The status goes to 1 before posting, so a change from 0 is accepted and isInTeam is true
        // while the open is queued.
        setVoiceLibStatus(1);
        sVoiceHandler.sendMessage(openMessage);

    }


    @Override
    public void closeMveAndStopStatusTask() {
        // Runs asynchronously on the handler thread, after any messages already queued.
        sVoiceHandler.sendEmptyMessage(HANDLER_MSG_CLOSE_MVE_SERVER);
    }

    @Override
    public void reconnectMve(long delayTime) {
        // Only one timeout is pending at a time, since a new call replaces the earlier delay. When
        // it fires, the status becomes 3, which queues a close unless the status is already 3, 0,
        // 4 or 5. The open branch cancels it once it gets past the init check.
        sVoiceHandler.removeMessages(HANDLER_MSG_RECONNECT_TIMEOUT);
        sVoiceHandler.sendEmptyMessageDelayed(HANDLER_MSG_RECONNECT_TIMEOUT, delayTime);
    }

    @Override
    public int getTalkMode() {
        return talkingMode;
    }

    public void setTalkMode(int talkMode) {
        // Acts only on a change of mode: 1 turns capture on and any other value turns it off. The
        // mode is stored after the MveManager call, which runs on the caller's thread rather than
        // on the handler thread.
        if (talkingMode != talkMode) {
            if (talkMode == 1) {
                captureOn();
            } else {
                captureOff();
            }
            talkingMode = talkMode;
        }
    }

    @Override
    public boolean isSpeakerOn() {
        return MveManager.isSpeakerOn();
    }

    @Override
    public JSONObject captureOn() {
        return MveManager.captureOn();
    }

    @Override
    public void stopSpeak() {
        SLog.d(TAG, "stopSpeak");
        // Calls captureOff unless the mode is already 2.
        setTalkMode(2);
    }

    /**
     * turn on capture
     */
    @Override
    public void startSpeak() {
        // Speaking needs status 2. Otherwise only a log line is written and talkingMode stays
        // unchanged, so the open branch will not turn capture on later.
        if (sVoiceLibStatus == 2) {
            SLog.d(TAG, "startSpeak");
            startDevice();
            setTalkMode(1);
            SLog.d(TAG, "startSpeak finish");
        } else {
            SLog.d(TAG, "voice has not connected!!");
        }
    }

    @Override
    public JSONObject captureOff() {
        return MveManager.captureOff();
    }


    @Override
    public void speakerOn() {
        // Posted so the speaker switch runs on the handler thread, after any queued open finishes.
        Message speakerOnMsg = Message.obtain();
        speakerOnMsg.what = HANDLER_MSG_SPEAKER_ON;
        sVoiceHandler.sendMessage(speakerOnMsg);
    }

    @Override
    public void speakerOff() {
        Message speakerOffMsg = Message.obtain();
        speakerOffMsg.what = HANDLER_MSG_SPEAKER_OFF;
        sVoiceHandler.sendMessage(speakerOffMsg);
    }

    @Override
    public void startCheckPowerAndSpeaking() {
        // The polls start only while connected. start on a running task does nothing, so repeated
        // calls do not double the rate.
        if (sVoiceLibStatus == 2) {
            GetPowerTimerTask.getInstance().start();
            GetSpeakingTimerTask.getInstance().start();
        }
    }

    @Override
    public void stopCheckPowerAndSpeaking() {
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
        MveManager.stopDevice(isInCall);
        SLog.d("Audio", "stopDevice end");
    }

    public boolean record(AudioDataCallback callback) {
        return false;
    }

    @Override
    public void startDevice() {
        MveManager.startDevice();
    }

    @Override
    public void tryMuteMusicVolume() {
        // Saves the volume only when it is above 0, so a repeat call while muted keeps the first
        // value. For example, volume 9 is saved and the stream goes to 0; a second call reads 0
        // and saves nothing.
        int nowStreamVolume = AudioChannelHelper.getInstance().getStreamVolume(AudioManager.STREAM_MUSIC);
        if (nowStreamVolume > 0) {
            SLog.i("VolumeAdjuster", "tryMuteMusicVolume nowStreamVolume = " + nowStreamVolume);
            oldMusicVolume = nowStreamVolume;
            AudioChannelHelper.getInstance().setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    @Override
    public void resumeVoiceVolume() {
        // Restores the volume only when a value was saved, then clears it so a second call does
        // nothing.
        if (oldMusicVolume != 0) {
            SLog.v("VolumeAdjuster", "resume vol to %d", oldMusicVolume);
            AudioChannelHelper.getInstance().setStreamVolume(AudioManager.STREAM_MUSIC, oldMusicVolume, 0);
            oldMusicVolume = 0;
        }
    }

    @Override
    public int getCurrentVoiceVolume(int streamType) {
        int nowVolume = AudioChannelHelper.getInstance().getStreamVolume(streamType);
        int nowMaxVolume = AudioChannelHelper.getInstance().getStreamMaxVolume(streamType);
        // The multiply and divide are integer operations done before the float conversion, so the
        // percentage is truncated: volume 7 of max 15 gives 700 / 15 = 46.
        float progress = (nowVolume * 100) / nowMaxVolume;
        return (int) progress;

    }

    @Override
    public int setVoice(int vol, int voiceType) {
        // Turns a percentage into a stream index, rounded up: max 15 and vol 50 give ceil(7.5) =
        // 8, which is both set and returned. The index is then held within 0 to 100.
        int afterSetVol = (int) Math.ceil(AudioChannelHelper.getInstance().getStreamMaxVolume(voiceType) * vol * 0.01);
        if (afterSetVol <= 0) afterSetVol = 0;
        if (afterSetVol >= 100) afterSetVol = 100;
        AudioChannelHelper.getInstance().setStreamVolume(voiceType, afterSetVol, 0);
        return afterSetVol;
    }

    /**
     * The room lifecycle hooks take no action, and the boolean ones return false.
     */
    @Override
    public void onEnterRoom(BaseRoomInfo roomInfo, Map map) {

    }

    @Override
    public void onExitRoom(BaseRoomInfo roomInfo, Map map) {

    }

    @Override
    public boolean onKickRoom(BaseRoomInfo roomInfo, int reason, String endtime) {
        return false;
    }

    @Override
    public boolean onUserEnterRoom(BaseRoomInfo roomInfo, Map map) {
        return false;
    }

    @Override
    public boolean onUserExitRoom(BaseRoomInfo roomInfo, Map map) {
        return false;
    }

    @Override
    public void onRoomInfoUpdate(BaseRoomInfo roomInfo) {

    }

    @Override
    public void onAttributeUpdate(BaseRoomInfo roomInfo, int type, long opuid, Map map) {

    }

    @Override
    public void onRoomInfoSync(BaseRoomInfo roomInfo, int result, long version, Map map) {

    }

    @Override
    public boolean onRoomTips(BaseRoomInfo roomInfo, Map map) {
        return false;
    }


    /**
     * Power poll. start runs the first tick on the caller's thread. Each tick then posts
     * HANDLER_MSG_GET_POWER 200 ms ahead, and the handler calls getPowerOnce again until stop
     * clears the flag and the pending message.
     */
    static class GetPowerTimerTask {

        private static final String TAG = "GetPowerTimerTask";
        private static GetPowerTimerTask instance = null;

        //是否停止
        private static boolean stop = true;

        public static final long GET_POWER_PERIOD = 200L; //200ms

        private GetPowerTimerTask() {
        }

        /**
         * Created lazily, once, with double-checked locking. The stop flag is static, so the
         * running state belongs to the class.
         */
        public static GetPowerTimerTask getInstance() {
            if (null == instance) {
                synchronized (GetPowerTimerTask.class) {
                    if (null == instance) {
                        instance = new GetPowerTimerTask();
                    }
                }
            }
            return instance;
        }

        public void start() {
            // Starting a task that is already running does nothing, so only one message chain
            // exists.
            if (stop) {
                stop = false;
                getPowerOnce();
            }
        }

        public void getPowerOnce() {
            if (!stop) {
                int power = MveManager.get_power();
                // Every callback gets the same reading while the set is locked, so registration
                // waits until the pass ends.
                synchronized (sVoiceCallbacks) {
                    Iterator<OnVoiceEventCallback> it = sVoiceCallbacks.iterator();
                    while (it.hasNext()) {
                        OnVoiceEventCallback c = it.next();
                        c.onPowerCallback(power);
                    }
                }
                Message getPowerMsg = Message.obtain();
                getPowerMsg.what = HANDLER_MSG_GET_POWER;
                sVoiceHandler.sendMessageDelayed(getPowerMsg, GET_POWER_PERIOD);
            }
        }

        public void stop() {
            stop = true;
            sVoiceHandler.removeMessages(HANDLER_MSG_GET_POWER);
        }
    }


    /**
     * Follows the same chain as the power poll, every 500 ms, and hands each callback the list
     * from MveManager.get_speaking.
     */
    static class GetSpeakingTimerTask {

        private static final String TAG = "GetSpeakingTimerTask";
        private static GetSpeakingTimerTask instance = null;

        //是否停止
        private static boolean stop = true;

        public static final long GET_SPEAKING_PERIOD = 500L; //500ms


        private GetSpeakingTimerTask() {
        }

        public static GetSpeakingTimerTask getInstance() {
            if (null == instance) {
                synchronized (GetSpeakingTimerTask.class) {
                    if (null == instance) {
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
            if (!stop) {
                List<Integer> speakingList = MveManager.get_speaking();
                synchronized (sVoiceCallbacks) {
                    Iterator<OnVoiceEventCallback> it = sVoiceCallbacks.iterator();
                    while (it.hasNext()) {
                        OnVoiceEventCallback c = it.next();
                        c.onSpeakingCallback(speakingList);
                    }
                }
                Message getSpeakingMsg = Message.obtain();
                getSpeakingMsg.what = HANDLER_MSG_GET_SPEAKING;
                sVoiceHandler.sendMessageDelayed(getSpeakingMsg, GET_SPEAKING_PERIOD);
            }
        }

        public void stop() {
            stop = true;
            sVoiceHandler.removeMessages(HANDLER_MSG_GET_SPEAKING);
        }
    }

    /**
     * Watchdog that polls MveManager.status once a second and maps the reading to the plugin
     * status. It fails the connection after too many readings in a row other than 3. Its
     * MVE_OPEN_TIMEOUT also bounds the open branch's wait.
     */
    static class GetMveStatusTimerTask {
        private static final String TAG = "GetMveStatusTimerTask";
        private static final long MAX_RETRY = 15;
        private static final long MVE_OPEN_TIMEOUT = 1000 * 15;
        private static final long GET_MVE_STATUS_PERIOD = 1 * 1000L;
        private static GetMveStatusTimerTask instance = null;
        private static boolean stop = true;
        /**
         * Counts polls in a row that did not read 3; the next poll that reads 3 resets it to 0.
         */
        private static int diconnectCounter = 0;

        private GetMveStatusTimerTask() {
        }

        public static GetMveStatusTimerTask getInstance() {
            if (null == instance) {
                synchronized (GetMveStatusTimerTask.class) {
                    if (null == instance) {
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
            if (!stop) {
                int socketStatus = MveManager.status();
                if (socketStatus != 3) {
                    // Up to 15 misses keep status 1. The 16th miss in a row, about 16 seconds at
                    // one poll a second, sets status 3, which queues a close whose reset stops
                    // this loop.
                    if (++diconnectCounter > MAX_RETRY) {
                        setVoiceLibStatus(3);
                    } else {
                        setVoiceLibStatus(1);
                    }
                } else {
                    // A reading of 3 clears the miss count and marks the connection as 2.
                    diconnectCounter = 0;
                    setVoiceLibStatus(2);
                }
                Message statusMsg = Message.obtain();
                statusMsg.what = HANDLER_MSG_MVE_STATUS;
                sVoiceHandler.sendMessageDelayed(statusMsg, GET_MVE_STATUS_PERIOD);
            }
        }

        public void stop() {
            // Both the flag and the pending status message are cleared, which ends the chain.
            stop = true;
            sVoiceHandler.removeMessages(HANDLER_MSG_MVE_STATUS);
        }
    }


    /**
     * VoiceTaskHander
     */
    class VoiceHandler extends Handler {

        public VoiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_MVE_OPEN:
                    // init is tried on every open. A throw is reported and logged and leaves
                    // initSuccess false.
                    boolean initSuccess = false;
                    try {
                        // 初始化语音
                        initSuccess = MveManager.init();
                    } catch (Throwable t) {
                        reportError(t.getMessage(), "6");
                        SLog.e(TAG, t.getLocalizedMessage());
                    }
                    String wsAddr = null;
                    String wsPort = null;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        wsAddr = bundle.getString("url");
                        wsPort = bundle.getString("option");
                    }
                    // Gives up with status 3 only when init failed and there is also no address;
                    // either one succeeding lets the open go ahead.
                    if (!initSuccess && TextUtils.isEmpty(wsAddr)) {
                        SLog.e(TAG, "init MveManager error");
                        setVoiceLibStatus(3);
                        return;
                    }
                    // Cancels any pending reconnect timeout so it cannot fail the attempt while
                    // the open is in progress.
                    removeMessages(HANDLER_MSG_RECONNECT_TIMEOUT);
                    // 连接语音

                    int openResult = MveManager.open(wsAddr, wsPort);
                    // 0 means opened. -1 sets status 5 and any other code sets status 3; both
                    // queue a close through setVoiceLibStatus.
                    if (openResult != 0) {
                        String failInfo = "open mve failed openResult = " + openResult;
                        reportError(failInfo, "6");
                        SLog.e(TAG, failInfo);
                        if (openResult == -1) {
                            setVoiceLibStatus(5);
                        } else {
                            setVoiceLibStatus(3);
                        }
                        return;
                    } else {
                        SLog.d(TAG, "open mve success");
                    }

                    // Listeners hear about the launch before the socket has logged in; the
                    // connection is announced separately below.
                    Iterator<OnVoiceEventCallback> it = sVoiceCallbacks.iterator();
                    while (it.hasNext()) {
                        OnVoiceEventCallback c = it.next();
                        c.onVoiceLibLaunch();
                    }

                    //这里会出现获取到的status状态还是断开状态，所以需要等待socket连接成功状态
                    //在while循环中判断是否超时，防止一直死等
                    long maxCheckTime = System.currentTimeMillis() + GetMveStatusTimerTask.MVE_OPEN_TIMEOUT;
                    // Polls every 100 ms for up to 15 seconds. It ends when status reads 3 (status
                    // becomes 2), when the deadline passes, or when another thread moves the
                    // status off 1, as onExitVoice does. An interrupt is printed and the loop goes
                    // on.
                    while (true) {
                        int socketStatus = MveManager.status();
                        if (socketStatus == 3) {
                            setVoiceLibStatus(2);
                            SLog.d(TAG, "Mve has logined");
                            break;
                        } else if (System.currentTimeMillis() >= maxCheckTime) {
                            break;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (sVoiceLibStatus != 1) {
                            break;
                        }
                    }

                    // 链接成功后才处理。
                    if (sVoiceLibStatus == 2) {

                        // Only after a confirmed connection are the polls, the watchdog and the
                        // audio device started and onVoiceLibConnected sent. A talk mode of 1 set
                        // earlier turns capture on now.
                        startCheckPowerAndSpeaking();
                        startGetMveStatusTaskLoop();
                        startDevice();

                        it = sVoiceCallbacks.iterator();
                        while (it.hasNext()) {
                            OnVoiceEventCallback c = it.next();
                            c.onVoiceLibConnected();
                        }

                        // 开始说话
                        if (talkingMode == 1) {
                            captureOn();
                        }
                    } else {
                        // A timeout leaves status 1, so this sets 3 and queues a close.
                        setVoiceLibStatus(3);
                    }
                    break;
                // Each poll message runs one tick, which queues the next one while its task is
                // running.
                case HANDLER_MSG_GET_POWER:
                    GetPowerTimerTask.getInstance().getPowerOnce();
                    break;
                case HANDLER_MSG_GET_SPEAKING:
                    GetSpeakingTimerTask.getInstance().getSpeakingOnce();
                    break;
                case HANDLER_MSG_MVE_STATUS:
                    GetMveStatusTimerTask.getInstance().getStatusOnce();
                    break;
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
                case HANDLER_MSG_CLOSE_MVE_SERVER: {
                    SLog.i(TAG, "执行断开语音库连接Api");
                    // Stops the polls first so no further ticks run while the library closes.
                    reset();

                    Iterator<OnVoiceEventCallback> it = sVoiceCallbacks.iterator();
                    while(it.hasNext()){
                        it.next().onVoiceLibDisconnected();
                    }
                    // Listeners get onVoiceLibDisconnected before onVoiceLibStatusChanged.
                    // MveManager.close runs last, after the flag is lowered.
                    sClosing = true;
                    setVoiceLibStatus(3);
                    sClosing = false;
                    MveManager.close();
                    break;
                }
                case HANDLER_MSG_RECONNECT_TIMEOUT:
                    // Fails the attempt; reconnectMve describes when this queues a close.
                    setVoiceLibStatus(3);
                    break;
            }
        }

    }

    private void reportError(String failInfo, String key) {

    }

    /**
     * Every change goes through this method. From status 0 only a switch to 1 is accepted, so
     * after onExitVoice the close handler's switch to 3 is ignored and the status stays 0.
     * Statuses 3, 4, 5 and 0 post a close to the handler thread, except the change made by the
     * close handler itself. Listeners hear only real changes,
     * with the old and new value.
     */
    private static void setVoiceLibStatus(int status) {
        // The previous value is kept for the 4/5 check and for the listeners' (old, new) pair.
        // Setting the same value changes nothing and calls no listener.
        int preStatus = sVoiceLibStatus;
        if (sVoiceLibStatus != status) {
            // from status 0 only a switch to 1 is accepted
            if (sVoiceLibStatus == 0 && status != 1) {
                return;
            }
            SLog.i(TAG, "setVoiceLibStatus from = %d to %d", sVoiceLibStatus, status);
            sVoiceLibStatus = status;
            // Coming from 4 or 5 a close is already queued, and the close handler's own change
            // to 3 queues no second one.
            if (!sClosing && ((sVoiceLibStatus == 3 && preStatus != 4 && preStatus != 5) ||
                    sVoiceLibStatus == 4 ||
                    sVoiceLibStatus == 5 ||
                    sVoiceLibStatus == 0)) {
                // Example: a change from 1 to 5 posts a close and listeners get (1, 5). The close
                // branch then sets 3 under sClosing, which posts nothing and sends (5, 3).
                sVoiceHandler.sendEmptyMessage(HANDLER_MSG_CLOSE_MVE_SERVER);
            }
            // Runs on whichever thread made the change, which may be a caller's thread or the
            // handler thread.
            for (OnVoiceEventCallback callback : sVoiceCallbacks) {
                callback.onVoiceLibStatusChanged(preStatus, sVoiceLibStatus);
            }
        }
    }

    class CocoTeleListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Call states are handled only while the status is 1 or 2, and the same call gates
            // both stopping and restarting the device.
            if (isInTeam()) {

                // Ringing and off-hook both set the call flag and stop the device; idle clears the
                // flag and restarts the device.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: {
                        Log.i(TAG, "extra state idle");
                        onCallHungOff();
                    }
                    break;

                    case TelephonyManager.CALL_STATE_RINGING: {
                        Log.i(TAG, "extra state ringing");
                        onPhoneRinging();
                    }
                    break;

                    case TelephonyManager.CALL_STATE_OFFHOOK: {
                        Log.i(TAG, "extra state offhook");
                        onPhoneOut();
                    }
                    break;
                }

            }
        }


    }

    /**
     * 来电呼出时自动关闭声音采集和录音等，需要重新开启采集
     */
    private void onPhoneOut() {
        Log.d(TAG, "onCallOut()");
        // The flag is set before stopDevice so MveManager receives true.
        isInCall = true;
        stopDevice();
    }

    /**
     * 来电呼入
     */
    private void onPhoneRinging() {
        Log.d(TAG, "onCallReceived()");
        isInCall = true;
        stopDevice();
    }


    private void onCallHungOff() {
        Log.d(TAG, "onCallHungOff()");
        // Restarts the device and turns capture back on if talk mode is 1, before touching the
        // speakerphone.
        isInCall = false;
        startDevice();
        if (talkingMode == 1) {
            captureOn();
        }
        AudioChannelHelper.getInstance().openSpeakerphoneIfHeadsetOff();
    }

    public void doLoginVoice(String voiceLibIp, int voiceLibPort, String accid, String token, String roomId ) {

    }

    public void onLoginVoice(BaseRoomInfo roombase, Map param) {
        String token = MessageUtil.parseDataToString(param, "token");
        // Any non-null token moves the status to 1, which is accepted even from 0; a null token
        // leaves the status alone.
        if (token != null) {
            setVoiceLibStatus(1);
        }
    }

    @Override
    public void onExitVoice(BaseRoomInfo roombase, Map param) {
        // Setting 0 queues a close unless the status was already 0. reset stops the polls right
        // away. talkingMode is set to 2 directly, so captureOff is not called here and a later
        // connect will not turn capture on.
        setVoiceLibStatus(0);
        reset();
        talkingMode = 2;
    }

}
