/*
 * Keeps one app-wide helper around the system AudioManager that follows the wired headset and
 * switches the speakerphone to match. Once registerReceiver has run, headset plug broadcasts reach
 * handleIntent, which calls checkHeadsetState; checkState runs the same check on demand. The check
 * caches the headset state, turns the speakerphone off when a headset is present and on when it is
 * absent, and sets MveManager echo cancellation, noise suppression and echo level. Speakerphone
 * listeners hear of each switch these methods make; headset listeners hear only when the cached
 * state flips.
 */
package com.valnetec.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.valnetec.base.LibBaseContext;
import com.valnetec.base.log.SLog;

import java.util.ArrayList;

public class AudioChannelHelper {
    public static final String TAG = "AudioChannelHelper";

    private Context mContext;
    private AudioManager mAudioManager;
    /**
     * Cached wired headset state, written only by checkHeadsetState; it stays false until the
     * first check runs, and the speakerphone methods trust it rather than asking AudioManager.
     */
    private static boolean isHeadsetOn;//有线耳机是否插入

    private volatile boolean isModeChange = false;//暂时没用到

    public interface OnStateChangeListener {
        void onChange(boolean on);
    }

    private ArrayList<OnStateChangeListener> mHeadsetListeners = new ArrayList<>();
    private ArrayList<OnStateChangeListener> mSpeakerphoneListeners = new ArrayList<>();

    private AudioChannelReceiver mAudioSteteReceiver;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile AudioChannelHelper INSTANCE = null;

    private AudioChannelHelper(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The first call builds the helper from LibBaseContext.getContext(), so that context must be
     * set before any caller reaches this; later calls return the same object.
     */
    public static AudioChannelHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AudioChannelHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AudioChannelHelper(LibBaseContext.getContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only forces creation; it neither registers the receiver nor checks the headset.
     */
    public static void initialize() {
        getInstance();
    }

    /**
     * Can change speakerphone and MveManager settings even when the headset state is unchanged,
     * because only the headset listener notification depends on a change.
     */
    public void checkState() {
        checkHeadsetState();
    }

    /**
     * Each call registers a new receiver and overwrites the field, so unregisterReceiver can only
     * remove the latest one. Headset plug is a sticky broadcast, so the receiver gets the current
     * state right after registration.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);//耳机插拔
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙打开/关闭
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mAudioSteteReceiver = new AudioChannelReceiver();
        mContext.registerReceiver(mAudioSteteReceiver, intentFilter);
    }

    /**
     * An exception from the platform, such as for a receiver that is not registered, is logged,
     * and the field is cleared only when unregistering succeeds.
     */
    public void unregisterReceiver() {
        try {
            if (mContext != null && mAudioSteteReceiver != null) {
                mContext.unregisterReceiver(mAudioSteteReceiver);
                mAudioSteteReceiver = null;
            }
        } catch (Exception e) {
            SLog.e(TAG, "unregisterReceiver Exception", e);
        }
    }

    /**
     * 添加耳机状态变化回调
     */
    public boolean addHeadsetStateListener(OnStateChangeListener listener) {
        return addStateListerner(mHeadsetListeners, listener);
    }

    public boolean removeHeadsetStateListener(OnStateChangeListener listener) {
        return removeStateListener(mHeadsetListeners, listener);
    }

    /**
     * 添加外放状态变化回调
     */
    public boolean addSpeakerphoneListener(OnStateChangeListener listener) {
        return addStateListerner(mSpeakerphoneListeners, listener);
    }

    public boolean removeSpeakerphoneListener(OnStateChangeListener listener) {
        return removeStateListener(mSpeakerphoneListeners, listener);
    }

    private static boolean addStateListerner(ArrayList<OnStateChangeListener> stateListeners, OnStateChangeListener listener) {
        // Returns false without adding when an equal listener is already in the list, so each
        // listener is called at most once per change.
        return (stateListeners != null && !stateListeners.contains(listener)) && stateListeners.add(listener);
    }

    private static boolean removeStateListener(ArrayList<OnStateChangeListener> stateListeners, OnStateChangeListener listener) {
        return stateListeners != null && stateListeners.remove(listener);
    }

    /**
     * 通知状态发生变化回调函数
     */
    private static void notifyStateListeners(ArrayList<OnStateChangeListener> list, boolean on) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Runs each listener synchronously on the caller's thread in the order added; a listener
        // must not add or remove listeners inside onChange, or the list iterator throws
        // ConcurrentModificationException.
        for (OnStateChangeListener listener : list) {
            listener.onChange(on);
        }
    }

    public boolean isHeadsetOn() {
        return isHeadsetOn;
    }

    //是否开启了外放
    public boolean isSpeakerphoneOn() {
        return mAudioManager.isSpeakerphoneOn();
    }

    /**
     * Turns the speakerphone on only when the cached headset state is off and the speaker is off,
     * returning true just then. Listeners are told before the switch, unlike the close methods.
     * With no headset and the speaker already on, it returns false and notifies nobody.
     */
    public boolean openSpeakerphoneIfHeadsetOff() {
        boolean ret = false;
        boolean cacheSpeaker = mAudioManager.isSpeakerphoneOn();
        SLog.i(TAG, "openSpeakerphoneIfHeadsetOff(),isHeadsetOn = " + isHeadsetOn + ",isSpeakerphoneOn = "
                + cacheSpeaker);
        if (!isHeadsetOn() && !cacheSpeaker) {
            notifyStateListeners(mSpeakerphoneListeners, true);
            mAudioManager.setSpeakerphoneOn(true);
            ret = true;
        }
        return ret;
    }

    /**
     * 如果开了外放就关闭外放
     *
     * @return 如果开过外放，就返回true，反之返回false
     */
    public boolean closeSpeakerphoneIfHeadsetOff() {
        boolean ret = false;
        boolean cacheSpeaker = mAudioManager.isSpeakerphoneOn();
        SLog.i(TAG, "closeSpeakerphoneIfHeadsetOff(),isHeadsetOn = " + isHeadsetOn + ",isSpeakerphoneOn = " + cacheSpeaker);
        // With a headset present this does nothing and returns false, even if the speaker is on.
        if (!isHeadsetOn()) {
            if (cacheSpeaker) {
                mAudioManager.setSpeakerphoneOn(false);
                notifyStateListeners(mSpeakerphoneListeners, false);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 不管耳机状态如何，都关闭外放
     *
     * @return 关闭之前的外放状态，如果之前是开启的外放，就返回true，未开启保持现状返回false
     */
    public boolean closeSpeakerphone() {
        boolean ret = false;
        boolean cacheSpeaker = mAudioManager.isSpeakerphoneOn();
        SLog.i(TAG, "closeSpeakerphone(),isHeadsetOn = " + isHeadsetOn() + ",isSpeakerphoneOn = " + cacheSpeaker);
        if (cacheSpeaker) {
            mAudioManager.setSpeakerphoneOn(false);
            notifyStateListeners(mSpeakerphoneListeners, false);
            ret = true;
        }
        return ret;
    }

    /**
     * 返回AudioManager，请尽量少用
     */
    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    /**
     * 检查耳机状态
     */
    private void checkHeadsetState() {
        // The cache is updated before branching so closeSpeakerphone and restoreWhenHeadsetOff
        // read the new state.
        boolean currentState = mAudioManager.isWiredHeadsetOn();
        boolean previousState = isHeadsetOn;
        isHeadsetOn = currentState;
        if (isHeadsetOn()) {  //当前耳机是开启状态
            closeSpeakerphone();
            //修改回音和降噪
            MveManager.enabledAEC(false);
            MveManager.enabledNS(false);
            // With music enabled and a headset, the echo level comes from the stored preference,
            // which is 2 if none was saved.
            if(MveManager.isIsMusicEnable()){
                MveManager.setEcho(AudioSPUtils.getEcho(2));
            }else{
                MveManager.setEcho(0);
            }
        } else {//耳机为关闭状态
            restoreWhenHeadsetOff();
            //修改回音和降噪
            MveManager.enabledAEC(true);
            MveManager.enabledNS(true);
            if(MveManager.isIsMusicEnable()){
                MveManager.setEcho(2);
            }else{
                MveManager.setEcho(0);
            }
        }

        // For example, previous false and current true notifies headset listeners with true; a
        // repeated broadcast with the same state notifies none.
        if (previousState != isHeadsetOn) {
            SLog.d(TAG, "通知耳机状态变化，耳机 ：" + isHeadsetOn());
            notifyStateListeners(mHeadsetListeners, isHeadsetOn());
        }
    }

    /**
     * 耳机移除后，恢复外放状态
     */
    private void restoreWhenHeadsetOff() {
        // Turns the speaker on whenever no headset is present, whether or not it was on before the
        // headset was plugged in.
        if (!isHeadsetOn()) {
            openSpeakerphoneIfHeadsetOff();
        }
    }

    public void setAudioMode(int mode) {
        SLog.i(TAG, "setAudioMode , mode = " + mode);
        mAudioManager.setMode(mode);
    }

    public int getAudioMode() {
        return mAudioManager.getMode();
    }

    public void setStreamVolume(int streamType, int index, int flags) {
        mAudioManager.setStreamVolume(streamType, index, flags);
    }

    public int getStreamVolume(int streamType) {
        return mAudioManager.getStreamVolume(streamType);
    }

    public int getStreamMaxVolume(int streamType) {
        return mAudioManager.getStreamMaxVolume(streamType);
    }

    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener,
                                 int streamType, int durationHint) {
        return mAudioManager.requestAudioFocus(listener, streamType, durationHint);
    }

    public int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        return mAudioManager.abandonAudioFocus(listener);
    }

    /**
     * Inner class, so it holds the helper; registered without a Handler, its onReceive runs on the
     * main thread.
     */
    class AudioChannelReceiver extends BroadcastReceiver {
        private AudioChannelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        SLog.d(TAG, "AudioChannelReceiver action = " + action + ",Thread Name = " + Thread.currentThread().getName());
        // Only the plug actions do any work; Bluetooth and SCO broadcasts are received but change
        // nothing.
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)
                || Intent.ACTION_HEADSET_PLUG.equals(action)) {
            checkHeadsetState();
            // The extra is read only for logging; the state itself comes from AudioManager in
            // checkHeadsetState.
            int state = intent.getIntExtra("state", -1);
            SLog.d(TAG, "ACTION_HEADSET_PLUG state = " + state + ",-1为无效，0为拔出耳机，1为插入耳机");
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                || BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {//蓝牙
        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
        }
    }
}
