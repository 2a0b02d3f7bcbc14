/*
 * Connects a voice room to the audio library wrapped by MveManager, driving one shared status
 * value through connecting, connected and failure states. Entering a room with a token sets
 * connecting and requests a room URL over HTTP. A good reply posts MSG_OPEN to a background
 * HandlerThread, which opens the library, waits for it to log in, then starts three self-repeating
 * polls for power, speaking users and library status. Every status change goes through
 * setVoiceLibStatus, which queues MSG_CLOSE for failure or idle states and notifies each
 * registered callback. The handler, status, talk mode and callback set are static, so onAttach
 * must create the handler before anything posts to it.
 */
package unnamed;

import android.content.Context;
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

import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomMikeEvent;
import com.valnetec.base.event.EventManager;
import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.HandyHttpResponseListener;
import com.valnetec.base.utils.JsonUtils;
import com.valnetec.voiceroom.RoomClient;
import com.valnetec.voiceroom.audio.AudioChannelHelper;
import com.valnetec.voiceroom.audio.GetRoomUrlHandler;
import com.valnetec.audio.MveManager;
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin;
import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.net.auth.OnAccountListener;
import com.valnetec.voiceroom.net.client.NetworkClient;
import com.valnetec.voiceroom.net.manager.Command;
import com.valnetec.voiceroom.net.manager.plugin.BasePluginManager;
import com.valnetec.voiceroom.net.manager.plugin.IManagerPlugin;
import com.valnetec.net.utils.MessageUtil;
import com.valnetec.voiceroom.plugin.BaseRoomPlugin;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class VoicePlugin extends BaseRoomPlugin implements IVoicePlugin {

    private static final String LOG_TAG = "VoicePlugin";

    /**
     * Created in onAttach. Every method that posts a message needs it set first: launchMve,
     * speakerOn, speakerOff, closeMveAndStopStatusTask, reconnectMve, the poll tasks, and
     * setVoiceLibStatus when it queues MSG_CLOSE. Because it is static, it is shared by every
     * instance and replaced by each later attach.
     */
    private static VoiceHandler voiceHandler = null;

    /**
     * Keeps the context for the telephony service lookups in initThreadAndListeners and onDetach.
     */
    public VoicePlugin(Context context) {
        mContext = context;
    }

    @Override
    public Class<? extends IManagerPlugin> getClassIndex() {
        return IVoicePlugin.class;
    }

    /**
     * Registers no commands; handleRpcMessage likewise answers every RPC message with null.
     */
    @Override
    public List<Command> getCommands() {
        return null;
    }

    @Override
    public Map handleRpcMessage(short cmd, String json, Map map) {
        return null;
    }

    @Override
    public void onAttach(BasePluginManager manager) {
        super.onAttach(manager);
        // Runs after the base attach so the handler exists before any later call posts to
        // voiceHandler.
        initThreadAndListeners();
    }

    private void initThreadAndListeners() {
        // Background-priority thread whose looper handles every VoiceHandler message one at a
        // time. Opening, closing, speaker toggles, polls and the reconnect timeout therefore never
        // overlap.
        HandlerThread handlerThread = new HandlerThread("VoicePlugin-Thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        voiceHandler = new VoiceHandler(handlerThread.getLooper());
        NetworkClient.addOnAccountListener(new OnAccountListener() {
            @Override
            public void onLogined(int result) {
            }

            @Override
            public void onDisconnected() {
                // Only a drop from connected reacts: the status falls back to connecting and a
                // timeout is armed. Unless MSG_OPEN removes it or reconnectMve replaces it first,
                // MSG_RECONNECT_TIMEOUT marks the library disconnected.
                if (voiceLibStatus == STATUS_CONNECTED) {
                    setVoiceLibStatus(STATUS_CONNECTING);
                    // Removing first keeps at most one pending timeout, so repeated disconnects
                    // restart the delay instead of stacking several.
                    voiceHandler.removeMessages(VoiceHandler.MSG_RECONNECT_TIMEOUT);
                    voiceHandler.sendEmptyMessageDelayed(VoiceHandler.MSG_RECONNECT_TIMEOUT, RECONNECT_DELAY_MS);
                }
            }

            @Override
            public void onKick(int result) {
            }
        });
        // PhoneStateListener's default constructor takes the Looper of the thread that builds it,
        // so building it on the UI thread delivers call-state callbacks there.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                phoneStateListener = new PhoneStateTeleListener();
                TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // Without a telephony service no listener is registered, and call state then never
                // stops or restarts the device.
                if (manager != null)
                    manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        });
    }

    @Override
    public boolean isHeadsetOn() {
        return AudioChannelHelper.getInstance().isHeadsetOn();
    }

    /**
     * Stops all three polling loops. Each stop clears its flag and drops its queued message, so no
     * further poll runs. Called from MSG_CLOSE and onExitRoom.
     */
    @Override
    public void reset() {
        PowerTimerTask.getInstance().stop();
        SpeakingTimerTask.getInstance().stop();
        MveStatusTimerTask.getInstance().stop();
    }

    @Override
    public boolean isInTeam() {
        // Only connecting (1) and connected (2) count.
        return voiceLibStatus == STATUS_CONNECTING || voiceLibStatus == STATUS_CONNECTED;
    }

    @Override
    public void muteDevice() {
        MveManager.muteDevice();
    }

    private Context mContext;

    @Override
    public void onDetach() {
        super.onDetach();
        // MSG_CLOSE is sent with no delay, and quitSafely still delivers messages already due, so
        // the close runs before the thread ends. Delayed polls and any pending reconnect timeout
        // are dropped.
        if (voiceHandler != null) {
            closeMveAndStopStatusTask();
            voiceHandler.getLooper().quitSafely();
        }

        // The listener is unregistered with LISTEN_NONE. The field is cleared only when that call
        // succeeds; any failure is caught and logged.
        if (phoneStateListener != null && mContext != null) {
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (manager != null) {
                try {
                    manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    phoneStateListener = null;
                    Log.d(LOG_TAG, "cocoTeleListener unregistered");
                } catch (Throwable t) {
                    Log.d(LOG_TAG, "couldnot unregister cocoTeleListener");
                }
            }
        }
    }

    /**
     * Copy-on-write, so the handler thread can iterate while other threads register or unregister
     * without a ConcurrentModificationException. The set ignores a callback added twice. It is
     * static, so every instance shares it.
     */
    private static final Set<OnVoiceEventCallback> voiceEventCallbacks = new CopyOnWriteArraySet<OnVoiceEventCallback>();

    @Override
    public void registerVoiceEventCallback(OnVoiceEventCallback callback) {
        // A null callback is ignored, so the dispatch loops never meet one.
        if (callback != null)
            voiceEventCallbacks.add(callback);
    }

    @Override
    public void unRegisterVoiceEventCallback(OnVoiceEventCallback callback) {
        voiceEventCallbacks.remove(callback);
    }

    @Override
    public void setVoiceLibStatusExternal(int status) {
        // Follows the same rules as internal changes: from idle only connecting is accepted, and
        // failure statuses queue MSG_CLOSE.
        setVoiceLibStatus(status);
    }

    @Override
    public int getCurrVoiceLibStatus() {
        return voiceLibStatus;
    }

    @Override
    public void launchMve(String url, String option) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        // Status must already be connecting: from idle, setVoiceLibStatus ignores the connected
        // and disconnected results that MSG_OPEN reports.
        msg.what = VoiceHandler.MSG_OPEN;
        bundle.putString("url", url);
        bundle.putString("option", option);
        msg.setData(bundle);
        // Returns at once. The open, the login wait and the resulting status change happen later
        // on the handler thread, after anything already queued, such as a pending MSG_CLOSE.
        voiceHandler.sendMessage(msg);
    }

    private static final long SECONDS_PER_DAY = 86400;
    /**
     * 86400 × 1000 = 86,400,000 ms, the one-day timeout onDisconnected arms.
     */
    private static final long RECONNECT_DELAY_MS = SECONDS_PER_DAY * VoicePlugin.MILLIS_PER_SECOND;

    @Override
    public void closeMveAndStopStatusTask() {
        // Only queues the teardown. Reset, the disconnect callbacks and MveManager.close run later
        // on the handler thread, after any message already queued.
        voiceHandler.sendEmptyMessage(VoiceHandler.MSG_CLOSE);
    }

    @Override
    public void reconnectMve(long reconnectDelayMs) {
        // Replaces any pending timeout with one due after reconnectDelayMs. A following MSG_OPEN
        // that gets past init removes it; otherwise it marks the library disconnected.
        voiceHandler.removeMessages(VoiceHandler.MSG_RECONNECT_TIMEOUT);
        voiceHandler.sendEmptyMessageDelayed(VoiceHandler.MSG_RECONNECT_TIMEOUT, reconnectDelayMs);
    }

    /**
     * Scale for the percentage in getCurrentVoiceVolume, and the upper clamp on the stream index
     * that setVoice computes.
     */
    private static final int MAX_VOLUME_PERCENT = 100;
    // Voice Library Status
    private static final int STATUS_CONNECTING = 1;
    /**
     * These values are also compared as bare numbers: 1 in onDisconnected and onEnterRoom.
     * Renumbering them breaks those checks.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_CONNECTED = 2;
    private static final int STATUS_DISCONNECTED = 3;
    private static final int STATUS_ERROR = 4;
    private static final int STATUS_OPEN_FAILED = 5;
    private static final int STATUS_RESERVED_6 = 6;
    private static final int STATUS_RESERVED_7 = 7;
    private static final int STATUS_RESERVED_8 = 8;
    private static final int STATUS_RESERVED_9 = 9;
    private static final int STATUS_RESERVED_10 = 10;
    private static final int STATUS_RESERVED_11 = 11;
    private static final int STATUS_RESERVED_12 = 12;
    private static final int STATUS_RESERVED_13 = 13;

    /**
     * 1 means the microphone should capture. setTalkMode, the post-login step and the hang-up
     * handler call captureOn for it, and stopSpeak sets 2. Starts at 0.
     */
    private static int talkMode;
    private static final long MILLIS_PER_SECOND = 1000;

    /**
     * True from an offhook or ringing call until the call goes idle; stopDevice passes it on as if
     * the user had muted.
     */
    private static boolean isCalling = false;

    // The room's mute settings, from its room.enter response (onEnterRoom); cleared on exit.
    private static boolean roomNewMode;
    private static boolean roomAllowUserChangeMute;

    @Override
    public int getTalkMode() {
        return talkMode;
    }

    /**
     * A same-mode call returns before touching audio or sending VoiceEvent_TALK_MODE. Mode 1 turns
     * capture on. Any other mode, in a room with both new_mode and allow_user_change_mute set,
     * calls setMuteAndOpenSpeaker with the saved mute preference and true; otherwise capture turns
     * off. Example: mode 2, both room flags set, preference false gives
     * setMuteAndOpenSpeaker(false, true) and no captureOff.
     */
    public void setTalkMode(int mode) {
        if (talkMode == mode) {
            return;
        }

        boolean muteSelfSpeaker = SkeletonDI.getInstance().getPreferences().get("voice_room_mute_key", false);
        boolean isNewMode = roomNewMode;
        boolean allowUserChangeMute = roomAllowUserChangeMute;

        if (mode == 1) {
            captureOn();
        } else if (allowUserChangeMute && !muteSelfSpeaker && isNewMode) {
            AudioEffectSupport.setMuteAndOpenSpeaker(false, true);
        } else if (allowUserChangeMute && muteSelfSpeaker && isNewMode) {
            AudioEffectSupport.setMuteAndOpenSpeaker(true, true);
        } else {
            captureOff();
        }

        // Stored and announced only after the audio change, so VoiceEvent_TALK_MODE listeners see
        // the mode already applied.
        talkMode = mode;
        EventManager.defaultAgent().distribute("VoiceEvent_TALK_MODE", talkMode);
    }

    /**
     * Volume of stream 3 saved by tryMuteMusicVolume; 0 means nothing is saved.
     */
    private static int savedMusicVolume = 0;
    /**
     * Volatile because the account listener, UI-thread callers, the HTTP reply and the handler
     * thread all read or write it. The login wait in MSG_OPEN re-reads it every 100 ms to notice
     * changes made elsewhere.
     */
    private static volatile int voiceLibStatus = STATUS_IDLE;

    @Override
    public boolean isSpeakerOn() {
        return MveManager.isSpeakerOn();
    }

    @Override
    public JSONObject captureOn() {
        Logger2.info(LOG_TAG, "captureOn");
        return MveManager.captureOn();
    }

    @Override
    public synchronized void stopSpeak() {
        Logger2.info(LOG_TAG, "stopSpeak");

        // The preference is cleared before the mode change, whatever setTalkMode then does.
        SkeletonDI.getInstance().getPreferences().put("voice_room_speaker_on", false);
        setTalkMode(2);
    }

    @Override
    public synchronized void startSpeak() {
        // Only connected and open-failed let speaking start; any other status clears the room
        // cache through RoomPlugin instead. Synchronized on the instance, like stopSpeak, so the
        // two never interleave.
        if (voiceLibStatus == STATUS_CONNECTED) {
            doStartSpeak();
        } else if (voiceLibStatus == STATUS_OPEN_FAILED) {
            doStartSpeak();
        } else {
            CoreProxy.getService(RoomPlugin.class).clearRoomCache();
        }
    }

    private void doStartSpeak() {
        Logger2.info(LOG_TAG, "startSpeak");

        // Inside a room this only posts VoiceRoomMikeEvent and leaves the device, talk mode and
        // preference untouched. The device path below runs only when RoomPlugin reports not being
        // in a room.
        if (CoreProxy.getService(RoomPlugin.class).isInRoom()) {
            VoiceRoomMikeEvent voiceRoomMikeEvent = new VoiceRoomMikeEvent();
            EventBusHelper.post(voiceRoomMikeEvent);
        } else {
            startDevice();
            setTalkMode(1);
            SkeletonDI.getInstance().getPreferences().put("voice_room_speaker_on", true);
            Logger2.info(LOG_TAG, "startSpeak finish");
        }
    }

    @Override
    public JSONObject captureOff() {
        Logger2.info(LOG_TAG, "captureOff");
        return MveManager.captureOff();
    }

    @Override
    public void speakerOn() {
        // Speaker changes go through the handler so they run in order with open and close instead
        // of on the caller's thread.
        Message msg = Message.obtain();
        msg.what = VoiceHandler.MSG_SPEAKER_ON;
        voiceHandler.sendMessage(msg);
    }

    @Override
    public void speakerOff() {
        Message msg = Message.obtain();
        msg.what = VoiceHandler.MSG_SPEAKER_OFF;
        voiceHandler.sendMessage(msg);
    }

    @Override
    public void startCheckPowerAndSpeaking() {
        // Polling begins only once connected, so a call in any other status does nothing. A repeat
        // call while polling is also a no-op, because each task's start checks its flag.
        if (voiceLibStatus == STATUS_CONNECTED) {
            PowerTimerTask.getInstance().start();
            SpeakingTimerTask.getInstance().start();
        }
    }

    @Override
    public void stopCheckPowerAndSpeaking() {
        PowerTimerTask.getInstance().stop();
        SpeakingTimerTask.getInstance().stop();
    }

    @Override
    public void startGetMveStatusTaskLoop() {
        // Starts without any status check, unlike startCheckPowerAndSpeaking.
        MveStatusTimerTask.getInstance().start();
    }

    @Override
    public void stopGetMveStatusTaskLoop() {
        MveStatusTimerTask.getInstance().stop();
    }

    @Override
    public void stopDevice() {
        Logger2.info(LOG_TAG, "stopDevice start");

        // Passes true when the user muted or a call is active; the speaker preference is cleared
        // after the library call.
        boolean mute = SkeletonDI.getInstance().getPreferences().get("voice_room_mute_key", false);
        MveManager.stopDevice(mute || isCalling);

        Logger2.info(LOG_TAG, "stopDevice end");
        SkeletonDI.getInstance().getPreferences().put("voice_room_speaker_on", false);
    }

    @Override
    public void startDevice() {
        boolean mute = SkeletonDI.getInstance().getPreferences().get("voice_room_mute_key", false);
        // With the mute preference set nothing happens, so a muted user's device stays off after
        // login or a hang-up.
        if (!mute) {
            MveManager.startDevice();
            // The quality preset, bitrate and audio mode are applied each time the device starts,
            // right after it starts.
            MveManager.setQuality("sing_high3");
            VoicePlugin.setQualityBitrate(45000);
            AudioChannelHelper.getInstance().setAudioMode(3);
        }
    }

    /**
     * Builds {"act":"QUALITY_BITRATE_STEREO","value":bitrate}, sends it through AudioEffectSupport
     * and reads "code" from the reply, with -1 as the fallback argument. The code is only logged.
     * Any Throwable, from building the JSON or from the command, is caught and logged, so callers
     * never see a failure.
     */
    public static void setQualityBitrate(int bitrate) {

        // 设置码率
        JSONObject object = new JSONObject();
        try {
            object.put("act", "QUALITY_BITRATE_STEREO");
            object.put("value", bitrate);
            String ret = AudioEffectSupport.sendCommand(object.toString());

            org.json.JSONObject jsonObject = JsonUtils.load(ret);
            int setRet = JsonUtils.getInt(jsonObject, "code", -1);

            if (setRet == 0) {
            } else {
            }

            Logger2.debug(LOG_TAG, "QUALITY_SET cmd= " + object + " ret= " + ret);
        } catch (Throwable err) {
            Logger2.debug(LOG_TAG, "build tcp_only for P6s error: %s", err);
        }
    }

    /**
     * Same pattern as setQualityBitrate, with act CONNECTION_CONTROL, the fixed option string and
     * the given value. Failures are only logged.
     */
    public static void setConnectionControl(int value) {
        JSONObject object = new JSONObject();
        try {
            object.put("act", "CONNECTION_CONTROL");
            object.put("option", "0x8003");
            object.put("value", value);
            String ret = AudioEffectSupport.sendCommand(object.toString());

            org.json.JSONObject jsonObject = JsonUtils.load(ret);
            int setRet = JsonUtils.getInt(jsonObject, "code", -1);

            if (setRet == 0) {
            } else {
            }

            Logger2.debug(LOG_TAG, "QUALITY_SET cmd= " + object + " ret= " + ret);
        } catch (Throwable err) {
            Logger2.debug(LOG_TAG, "build tcp_only for P6s error: %s", err);
        }
    }

    @Override
    public void tryMuteMusicVolume() {
        // Saves only a positive volume, so a second call after the stream is already 0 keeps the
        // earlier saved value instead of overwriting it with 0.
        int nowStreamVolume = AudioChannelHelper.getInstance().getStreamVolume(3);

        if (nowStreamVolume > 0) {
            Logger2.info("VolumeAdjuster", "tryMuteMusicVolume nowStreamVolume = " + nowStreamVolume);
            savedMusicVolume = nowStreamVolume;
            AudioChannelHelper.getInstance().setStreamVolume(3, 0, 0);
        }
    }

    @Override
    public void resumeVoiceVolume() {
        // Restores only when something was saved, then clears the slot so a second call does
        // nothing.
        if (savedMusicVolume != 0) {
            Logger2.verbose("VolumeAdjuster", "resume vol to %d", savedMusicVolume);
            AudioChannelHelper.getInstance().setStreamVolume(3, savedMusicVolume, 0);
            savedMusicVolume = 0;
        }
    }

    @Override
    public int getCurrentVoiceVolume(final int streamType) {
        // Integer math truncates: volume 7 of max 15 gives 700 / 15 = 46 percent.
        return (AudioChannelHelper.getInstance().getStreamVolume(streamType) * MAX_VOLUME_PERCENT)
                / AudioChannelHelper.getInstance().getStreamMaxVolume(streamType);
    }

    @Override
    public int setVoice(final int percent, final int streamType) {
        // Rounds up, so any positive percent yields at least index 1: max 15 at 50 percent gives
        // ceil(7.5) = 8, and at 1 percent ceil(0.15) = 1. The result is clamped to
        // 0..MAX_VOLUME_PERCENT and returned as a stream index, not a percent.
        int voice = (int) Math.ceil(AudioChannelHelper.getInstance().getStreamMaxVolume(streamType) * percent * 0.01);
        if (voice <= 0) {
            voice = 0;
        }
        if (voice >= MAX_VOLUME_PERCENT) {
            voice = MAX_VOLUME_PERCENT;
        }
        AudioChannelHelper.getInstance().setStreamVolume(streamType, voice, 0);
        return voice;
    }

    /**
     * Non-static inner class, so its cases can call the plugin's instance methods such as reset,
     * startDevice and captureOn.
     */
    class VoiceHandler extends Handler {

        /**
         * Values for Message.what; the poll tasks and the timeout logic match on them through
         * removeMessages, so each code must stay distinct.
         */
        private static final int MSG_RESERVED = 1;
        private static final int MSG_OPEN = 0;
        private static final int MSG_POLL_POWER = 2;
        private static final int MSG_POLL_SPEAKING = 3;
        private static final int MSG_POLL_STATUS = 4;
        private static final int MSG_CAPTURE_ON = 5;
        private static final int MSG_CAPTURE_OFF = 6;
        private static final int MSG_SPEAKER_ON = 7;
        private static final int MSG_SPEAKER_OFF = 8;
        private static final int MSG_CLOSE = 9;
        private static final int MSG_RECONNECT_TIMEOUT = 10;

        public VoiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // An init failure is caught and treated as false, and the open still goes ahead
                // when a URL is present. With neither init nor a URL, the status becomes
                // disconnected.
                case MSG_OPEN: {
                    String url = null;
                    String option = null;
                    boolean bInit = false;

                    try {
                        bInit = MveManager.init();
                    } catch (Throwable t) {
                        Logger2.error(LOG_TAG, t.getLocalizedMessage());
                    }

                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        url = bundle.getString("url");
                        option = bundle.getString("option");
                    }

                    if (bInit || !TextUtils.isEmpty(url)) {
                        // A pending reconnect timeout is cancelled so it cannot mark this open as
                        // disconnected while the open runs.
                        removeMessages(MSG_RECONNECT_TIMEOUT);
                        int openResult = MveManager.open(url, option);
                        if (openResult == 0) {
                            Logger2.info(LOG_TAG, "open mve success");
                            for (OnVoiceEventCallback callback : voiceEventCallbacks) {
                                callback.onVoiceLibLaunch();
                            }

                            long startTime = System.currentTimeMillis();
                            // 15 × 1000 = 15,000 ms login deadline.
                            long endTime = startTime + 15 * MILLIS_PER_SECOND;

                            // wait up to 15 seconds for the library to log in while still connecting
                            while (true) {
                                // Library status 3 counts as logged in, the same test the status
                                // poll uses.
                                if (MveManager.status() == 3) {
                                    setVoiceLibStatus(STATUS_CONNECTED);
                                    Logger2.info(LOG_TAG, "Mve has logined");
                                    break;
                                }

                                // Before the deadline, sleep 100 ms and keep waiting only while
                                // the status is still connecting; a change made elsewhere, such as
                                // onExitRoom setting idle, ends the wait early. The handler thread
                                // is blocked throughout, so other messages queue for up to about
                                // 15 s.
                                if (System.currentTimeMillis() < endTime) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    if (voiceLibStatus != STATUS_CONNECTING) {
                                        break;
                                    } else {
                                        continue;
                                    }
                                }

                                break;
                            }

                            // Post-login setup runs in this order: power and speaking polls,
                            // status loop, device, connected callbacks, then capture if talk mode
                            // 1 was chosen while connecting.
                            if (voiceLibStatus == STATUS_CONNECTED) {
                                startCheckPowerAndSpeaking();
                                startGetMveStatusTaskLoop();
                                startDevice();

                                for (OnVoiceEventCallback callback : voiceEventCallbacks) {
                                    callback.onVoiceLibConnected();
                                }

                                if (talkMode == 1) {
                                    captureOn();
                                }
                            } else {
                                Logger2.info(LOG_TAG, "语音库15秒内没有连上，需要显示连接已断开");
                                // From connecting this queues MSG_CLOSE; from idle it is ignored
                                // and the status stays idle.
                                setVoiceLibStatus(STATUS_DISCONNECTED);
                            }
                        } else {
                            Logger2.error(LOG_TAG, "open mve failed openResult = " + openResult);
                            // -1 alone means open-failed, which also clears the speaker preference
                            // and still allows startSpeak; any other code means disconnected. From
                            // connecting, both queue MSG_CLOSE.
                            if (openResult == -1) {
                                SkeletonDI.getInstance().getPreferences().put("voice_room_speaker_on", false);
                                setVoiceLibStatus(STATUS_OPEN_FAILED);
                            } else {
                                setVoiceLibStatus(STATUS_DISCONNECTED);
                            }
                        }

                    } else {
                        Logger2.error(LOG_TAG, "init MveManager error");
                        setVoiceLibStatus(STATUS_DISCONNECTED);
                    }

                    break;
                }
                case MSG_POLL_POWER: {
                    PowerTimerTask.getInstance().pollPower();
                    break;
                }
                case MSG_POLL_SPEAKING: {
                    SpeakingTimerTask.getInstance().pollSpeaking();
                    break;
                }
                case MSG_POLL_STATUS: {
                    MveStatusTimerTask.getInstance().pollStatus();
                    break;
                }
                case MSG_CAPTURE_ON: {
                    MveManager.captureOn();
                    break;
                }
                case MSG_CAPTURE_OFF: {
                    MveManager.captureOff();
                    break;
                }
                case MSG_SPEAKER_ON: {
                    MveManager.openSpeaker();
                    break;
                }
                case MSG_SPEAKER_OFF: {
                    MveManager.closeSpeaker();
                    break;
                }
                // The order is: stop the polling tasks, notify listeners, mark disconnected, then
                // close the library. Coming from error or open-failed, marking disconnected posts
                // no second MSG_CLOSE.
                case MSG_CLOSE: {
                    Logger2.info(LOG_TAG, "执行断开语音库连接Api");
                    reset();
                    for (OnVoiceEventCallback callback : voiceEventCallbacks) {
                        callback.onVoiceLibDisconnected();
                    }
                    // From idle this call is ignored, so a close that follows onExitRoom leaves
                    // the status idle.
                    setVoiceLibStatus(STATUS_DISCONNECTED);
                    MveManager.close();
                    break;
                }
                case MSG_RECONNECT_TIMEOUT: {
                    Logger2.info(LOG_TAG, "语音库重连超时");
                    // Disconnected queues MSG_CLOSE through setVoiceLibStatus, except when the
                    // status was idle, already disconnected, error or open-failed.
                    setVoiceLibStatus(STATUS_DISCONNECTED);
                    break;
                }
            }
        }
    }

    /**
     * Singleton that reads the power value every 200 ms and hands it to each callback. The chain
     * lives in the handler queue: each poll posts the next MSG_POLL_POWER, and stop breaks the
     * chain by clearing the flag and removing the queued message.
     */
    static class PowerTimerTask {
        public static final long INTERVAL_MS = 200;
        private static final String TAG = "GetPowerTimerTask";
        private static PowerTimerTask instance = null;
        /**
         * Static and starting true, so the first start runs. Start acts only while stopped, which
         * keeps a second start from running two chains.
         */
        private static boolean isStopped = true;

        private PowerTimerTask() {
        }

        public static PowerTimerTask getInstance() {
            // Double-checked creation: the lock is taken only while no instance exists.
            if (instance == null) {
                synchronized (PowerTimerTask.class) {
                    if (null == instance) {
                        instance = new PowerTimerTask();
                    }
                }
            }
            return instance;
        }

        public void start() {
            if (isStopped) {
                isStopped = false;
                // The first poll runs on the caller's thread; later ones run on the handler
                // thread.
                pollPower();
            }
        }

        public void pollPower() {
            if (!isStopped) {
                int power = MveManager.get_power();
                for (OnVoiceEventCallback callback : voiceEventCallbacks) {
                    callback.onPowerCallback(power);
                }
                Message msg = Message.obtain();
                msg.what = VoiceHandler.MSG_POLL_POWER;
                voiceHandler.sendMessageDelayed(msg, 200);
            }
        }

        public void stop() {
            isStopped = true;
            voiceHandler.removeMessages(VoiceHandler.MSG_POLL_POWER);
        }

    }

    /**
     * Same chain as PowerTimerTask at 500 ms, passing the library's list of speaking user ids to
     * each callback.
     */
    static class SpeakingTimerTask {
        public static final long INTERVAL_MS = 500;
        private static final String TAG = "GetSpeakingTimerTask";
        private static SpeakingTimerTask instance = null;
        private static boolean isStopped = true;

        private SpeakingTimerTask() {
        }

        public static SpeakingTimerTask getInstance() {
            if (instance == null) {
                synchronized (SpeakingTimerTask.class) {
                    if (null == instance) {
                        instance = new SpeakingTimerTask();
                    }
                }
            }
            return instance;
        }

        public void start() {
            if (isStopped) {
                isStopped = false;
                pollSpeaking();
            }
        }

        public void pollSpeaking() {
            if (!isStopped) {
                List<Integer> users_id = MveManager.get_speaking();
                for (OnVoiceEventCallback callback : voiceEventCallbacks) {
                    callback.onSpeakingCallback(users_id);
                }
                Message msg = Message.obtain();
                msg.what = VoiceHandler.MSG_POLL_SPEAKING;
                voiceHandler.sendMessageDelayed(msg, 500);
            }
        }

        public void stop() {
            isStopped = true;
            voiceHandler.removeMessages(VoiceHandler.MSG_POLL_SPEAKING);
        }
    }

    /**
     * Checks library status once per second after login and sets connected or connecting from it,
     * or disconnected after too many misses in a row.
     */
    static class MveStatusTimerTask {
        private static final String TAG = "GetMveStatusTimerTask";
        private static final long INTERVAL_MS = 1000;
        private static final long MAX_FAILED_COUNT = 15;
        private static final long CONNECT_TIMEOUT_MS = 15000;
        private static MveStatusTimerTask instance = null;
        private static boolean isStopped = true;
        /**
         * Consecutive polls without status 3; reset only by a poll that sees 3.
         */
        private static int failCount = 0;

        private MveStatusTimerTask() {
        }

        public static MveStatusTimerTask getInstance() {
            if (instance == null) {
                synchronized (MveStatusTimerTask.class) {
                    if (null == instance) {
                        instance = new MveStatusTimerTask();
                    }
                }
            }
            return instance;
        }

        public void start() {
            if (isStopped) {
                isStopped = false;
                pollStatus();
            }
        }

        public void pollStatus() {
            if (!isStopped) {
                int status = MveManager.status();
                if (status != 3) {
                    failCount++;
                    // The 16th consecutive miss exceeds MAX_FAILED_COUNT (15), about 16 s at one
                    // poll per second. Disconnected then queues MSG_CLOSE, whose reset stops this
                    // loop. Earlier misses leave the status connecting.
                    if (failCount > MAX_FAILED_COUNT) {
                        setVoiceLibStatus(STATUS_DISCONNECTED);
                    } else {
                        setVoiceLibStatus(STATUS_CONNECTING);
                    }
                } else {
                    failCount = 0;
                    setVoiceLibStatus(STATUS_CONNECTED);
                }
                Message msg = Message.obtain();
                msg.what = VoiceHandler.MSG_POLL_STATUS;
                // Reposts even after marking disconnected; the chain ends only when stop runs, as
                // in MSG_CLOSE's reset.
                voiceHandler.sendMessageDelayed(msg, 1000);
            }
        }

        /**
         * Clears the flag and removes the queued poll, which ends the chain.
         */
        public void stop() {
            isStopped = true;
            voiceHandler.removeMessages(VoiceHandler.MSG_POLL_STATUS);
        }
    }

    /**
     * Central transition. A same-status call does nothing, and from idle only connecting is
     * accepted, so late failures after exit are dropped. Examples: idle to disconnected is
     * ignored; idle to connecting is stored; connected to idle is stored and queues MSG_CLOSE. An
     * accepted change is logged, may queue MSG_CLOSE or start pinging, and is always reported to
     * callbacks as (old, new).
     */
    private static void setVoiceLibStatus(int newStatus) {
        int oldStatus = voiceLibStatus;
        if (voiceLibStatus == newStatus)
            return;
        if (voiceLibStatus != STATUS_IDLE || newStatus == STATUS_CONNECTING) {
            Logger2.info(LOG_TAG, "setVoiceLibStatus from = %d to %d", voiceLibStatus, newStatus);
            voiceLibStatus = newStatus;
            // Each failure status, and idle, queues MSG_CLOSE, so teardown always runs on the
            // handler thread. Leaving error or open-failed for disconnected queues none, since
            // entering those already queued one.
            if (voiceLibStatus == STATUS_DISCONNECTED || voiceLibStatus == STATUS_ERROR || voiceLibStatus == STATUS_OPEN_FAILED
                    || voiceLibStatus == STATUS_IDLE) {
                if (voiceLibStatus != STATUS_DISCONNECTED || (oldStatus != STATUS_ERROR && oldStatus != STATUS_OPEN_FAILED)) {
                    voiceHandler.sendEmptyMessage(VoiceHandler.MSG_CLOSE);
                }
                // While RoomPlugin reports recording, a move to disconnected restarts pinging; the
                // other failure statuses do not.
                if (CoreProxy.getService(RoomPlugin.class).isRecording()) {
                    if (voiceLibStatus == STATUS_DISCONNECTED) {
                        PingUtils.getInstance().startPing();
                    }
                }
            }
            // Callbacks run on whichever thread made the change, after any MSG_CLOSE is queued.
            for (OnVoiceEventCallback callback : voiceEventCallbacks) {
                callback.onVoiceLibStatusChanged(oldStatus, voiceLibStatus);
            }
        }
    }

    /**
     * Fetches the voice URL for roomId over HTTP. A reply with result 0 posts MSG_OPEN only while
     * still connecting. A failure is retried once if the status is connecting or idle and roomId
     * is still the current room. Retries cover a transport error or a body that loaded as null,
     * not a parsed nonzero result. Example: a transport error, a retry, then a second error ends
     * in disconnected.
     */
    public void requestVoiceRoomUrl(final String channelToken, final String roomId, final String uid, final boolean needRetry) {
        GetRoomUrlHandler getRoomUrlHandler = new GetRoomUrlHandler(roomId, uid, channelToken, "-1", Build.MODEL,
                new HandyHttpResponseListener() {

                    @Override
                    public void onResult(BaseRequestHandler handler, int code, String reason, Object file) {
                        // The response body arrives as an Object and is cast to String here.
                        handleResult(handler, code, reason, (String) file);
                    }

                    public void handleResult(BaseRequestHandler handler, int code, String reason, String data) {
                        if (code == 0 && data != null) {
                            org.json.JSONObject jsonObject = JsonUtils.load(data);
                            // code is reassigned from the JSON "result", so the final check below
                            // tests the server result instead of the transport code.
                            code = JsonUtils.getInt(jsonObject, "result", -1);
                            String errorMsg = JsonUtils.getString(jsonObject, "reason");
                            if (code == 0) {
                                Logger2.info(LOG_TAG, "doGetVoiceRoomUrl ok, sVoiceLibStatus = " + voiceLibStatus + ",data = " +
                                        data);
                                // A URL that arrives after the status has left connecting,
                                // for example after exit or close, is ignored.
                                if (voiceLibStatus == STATUS_CONNECTING) {
                                    String url = JsonUtils.getString(jsonObject, "url");
                                    String option = JsonUtils.getString(jsonObject, "option");
                                    Message msg = Message.obtain();
                                    Bundle bundle = new Bundle();
                                    msg.what = VoiceHandler.MSG_OPEN;
                                    bundle.putString("url", url);
                                    bundle.putString("option", option);
                                    msg.setData(bundle);
                                    voiceHandler.sendMessage(msg);

                                    // 开启语音库解析方法
                                    PingUtils.getInstance().parseHosts(url);
                                } else {
                                    Logger2.info(LOG_TAG, "doGetVoiceRoomUrl ok,but sVoiceLibStatus != STATUS_CONNECTING");
                                }

                            } else {
                                Logger2.error(LOG_TAG, "doGetVoiceRoomUrl failed, result=%d, reason=%s", code, errorMsg);
                                if (needRetry && (voiceLibStatus == STATUS_CONNECTING || voiceLibStatus == STATUS_IDLE) &&
                                        jsonObject == null && roomId != null &&
                                        roomId.equals(RoomClient.getCore().getRoomInfo().getRid())) {
                                    // needRetry is false here, so the retry's own failures go
                                    // straight to the final check. The return skips that check for
                                    // this attempt, leaving the status unchanged until the retry
                                    // settles.
                                    requestVoiceRoomUrl(channelToken, roomId, uid, false);
                                    return;
                                }
                            }
                        } else {
                            Logger2.error(LOG_TAG, "doGetVoiceRoomUrl failed, result=%d, reason=%s", code, reason);
                            if (needRetry && (voiceLibStatus == STATUS_CONNECTING || voiceLibStatus == STATUS_IDLE) &&
                                    roomId != null &&
                                    roomId.equals(RoomClient.getCore().getRoomInfo().getRid())) {
                                requestVoiceRoomUrl(channelToken, roomId, uid, false);
                                return;
                            }
                        }
                        // Reached only when no retry was made; a failure while idle leaves the
                        // status alone.
                        if (code != 0 && voiceLibStatus == STATUS_CONNECTING) {
                            Logger2.error(LOG_TAG, "获取语音库url失败");
                            setVoiceLibStatus(VoicePlugin.STATUS_DISCONNECTED);
                        }
                    }
                });

        getRoomUrlHandler.sendHttpRequest();
    }

    class PhoneStateTeleListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // Call state changes are ignored unless the status is connecting or connected.
            if (isInTeam()) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.i(LOG_TAG, "extra state idle");
                        handleCallHungOff();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.i(LOG_TAG, "extra state offhook");
                        handleCallOut();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.i(LOG_TAG, "extra state ringing");
                        handleCallReceived();
                        break;
                }
            }
        }
    }

    PhoneStateTeleListener phoneStateListener;

    /**
     * Offhook and ringing both flag a call and stop the device, which then receives true through
     * isCalling.
     */
    private void handleCallOut() {
        Log.d(LOG_TAG, "onCallOut()");
        isCalling = true;
        stopDevice();
    }

    private void handleCallReceived() {
        Log.d(LOG_TAG, "onCallReceived()");
        isCalling = true;
        stopDevice();
    }

    /**
     * Clears the flag before startDevice, which stays off if the user muted; capture comes back
     * only in talk mode 1.
     */
    private void handleCallHungOff() {
        Log.d(LOG_TAG, "onCallHungOff()");
        isCalling = false;
        startDevice();

        if (talkMode == 1) {
            captureOn();
        }

        AudioChannelHelper.getInstance().openSpeakerphoneIfHeadsetOff();
    }

    @Override
    public void onEnterRoom(BaseRoomInfo room, Map initParams) {
        super.onEnterRoom(room, initParams);
        VoiceRoomPluginManager.putPlugin(VoicePlugin.class, this);
        // Each room flag is true only when its value parses to 1; anything else means false.
        roomNewMode = MessageUtil.parseDataToInt(initParams, "new_mode") == 1;
        roomAllowUserChangeMute = MessageUtil.parseDataToInt(initParams, "allow_user_change_mute") == 1;
        String channelToken = MessageUtil.parseDataToString(initParams, "token");
        // Without a token, the status and the connection are left untouched.
        if (channelToken != null) {
            // Set before the request, because the URL reply opens the library only while
            // connecting.
            setVoiceLibStatus(STATUS_CONNECTING);
            requestVoiceRoomUrl(channelToken, RoomClient.getCore().getRoomInfo().getRid(),
                    String.valueOf(NetworkClient.getAccountLogic().getUid()), true);
            PingUtils.getInstance().startPing();
        }
    }

    /**
     * Leaving voice alone changes nothing; teardown happens in onExitRoom.
     */
    @Override
    public void onExitVoice(BaseRoomInfo room, Map extra) {

    }

    @Override
    public void onExitRoom(BaseRoomInfo room, Map extra) {
        super.onExitRoom(room, extra);
        PingUtils.getInstance().stop();
        roomNewMode = false;
        roomAllowUserChangeMute = false;
        // Idle is set before reset. From any other status this queues MSG_CLOSE. Afterwards
        // setVoiceLibStatus accepts only connecting, so a late URL reply, open result or timeout
        // cannot change the status.
        setVoiceLibStatus(VoicePlugin.STATUS_IDLE);
        // Stops the polls at once on this thread instead of waiting for the queued MSG_CLOSE.
        reset();
        VoiceRoomPluginManager.removePlugin(VoicePlugin.class);
    }

    /**
     * Rejects every audio data plugin.
     */
    public boolean acceptsPlugin(AudioDataCallback plugin) {
        return false;
    }

}
