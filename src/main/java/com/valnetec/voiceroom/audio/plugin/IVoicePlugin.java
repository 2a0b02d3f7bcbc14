/*
 * Declares what a room voice plugin offers on top of the base room plugin. It covers starting and
 * stopping the audio engine and microphone, speaker and headset queries, and launching, polling,
 * reconnecting and closing the MVE voice connection. It also covers mic-order and volume settings,
 * and registering listeners for connection, status, speaking and power events. How each call
 * behaves is left to the implementing class.
 */
package com.valnetec.voiceroom.audio.plugin;

import com.valnetec.voiceroom.info.BaseRoomInfo;
import com.valnetec.voiceroom.plugin.IBaseRoomPlugin;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IVoicePlugin extends IBaseRoomPlugin {

    /**
     * MVE状态码
     * 初始或未连上
     */
    public static final int STATUS_NOT_IN_TEAM = 0;//初始或未连上
    /**
     * Connection status codes, numbered 0 to 5, for the int status passed through
     * getCurrVoiceLibStatus, setVoiceLibStatusExternal and onVoiceLibStatusChanged.
     */
    public static final int STATUS_CONNECTING = 1;//正在连接
    public static final int STATUS_CONNECTED = 2;//已连接
    public static final int STATUS_DISCONNECT = 3;//其它原因断开
    public static final int STATUS_KICK = 4;//被踢掉
    public static final int STATUS_NOT_RECODE_PERMISSION = 5;//无录音权限

    /**
     * 说话模式free、手指
     */
    public static final int TALK_FREE = 1;
    /**
     * Talk modes are numbered 1 and 2, with no mode 0, matching the int that getTalkMode returns.
     */
    public static final int TALK_FINGER = 2;

    /**
     * 启动音频引擎
     */
    JSONObject captureOn();

    /**
     * 停止音频引擎
     */
    JSONObject captureOff();

    /*启动麦*/
    void startDevice();

    /*关闭麦*/
    void stopDevice();

    /**
     * 打开扬声器
     */
    void speakerOn();

    /**
     * 关闭扬声器
     */
    void speakerOff();

    /**
     * 扬声器是否外放
     */
    boolean isSpeakerOn();

    /**
     * 耳机接入是否插上
     */
    boolean isHeadsetOn();

    /**
     * 开始说话
     */
    void startSpeak();

    /**
     * Ends the speaking started by startSpeak.
     */
    void stopSpeak();

    /**
     * 启动Mve
     */
    void launchMve(String game, String params);

    /**
     * 关闭Mve并停止状态任务
     */
    void closeMveAndStopStatusTask();

    /**
     * 打开拉取Mve状态任务循环
     */
    void startGetMveStatusTaskLoop();

    /**
     * 停止拉取Mve状态任务循环
     */
    void stopGetMveStatusTaskLoop();

    /**
     * 开启重链
     */
    void reconnectMve(long delayTime);

    /**
     * 设置麦序说话
     */
    int setVoice(int type, int value);

    /**
     * 从外部设置MVE当前状态
     */
    void setVoiceLibStatusExternal(int currentStatus);

    /**
     * 获取当前的麦状态
     */
    int getCurrVoiceLibStatus();

    /**
     * 获取手机设置的说话模式，Free，手指模式
     */
    int getTalkMode();

    /**
     * 静麦
     */
    void muteDevice();

    /**
     * 获取当前麦音量
     */
    int getCurrentVoiceVolume(int type);

    //将音量还原
    void resumeVoiceVolume();

    /**
     * 获取当前模式是不是组队模式
     */
    boolean isInTeam();

    void reset();

    /**
     * 开启监听音量和说话人
     */
    void startCheckPowerAndSpeaking();

    /**
     * 关闭监听音量和说话人
     */
    void stopCheckPowerAndSpeaking();

    /**
     * Receives the room info current at exit together with the result map of the exit request.
     */
    void onExitVoice(BaseRoomInfo currRoomInfo, Map exitRoomResult);

    /**
     * Registering and unregistering take the same callback instance, so a caller must keep the
     * reference it registered in order to remove it later.
     */
    void registerVoiceEventCallback(OnVoiceEventCallback callback);

    void unRegisterVoiceEventCallback(OnVoiceEventCallback callback);

    /**
     * 尝试静音音乐音量
     */
    void tryMuteMusicVolume();

    /**
     * Listener for voice library events: status changes carry the old and new STATUS_ codes, the
     * speaking callback carries a list of uids, and the power callback carries a single int.
     */
    interface OnVoiceEventCallback {
        void onVoiceLibLaunch();

        void onVoiceLibConnected();

        void onVoiceLibDisconnected();

        void onVoiceLibStatusChanged(int oldStatus, int newStatus);

        void onSpeakingCallback(List<Integer> speakingUids);

        void onPowerCallback(int power);

    }

}
