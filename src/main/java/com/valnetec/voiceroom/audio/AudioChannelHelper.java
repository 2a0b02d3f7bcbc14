/*
 * Keeps the wired-headset state and the speakerphone in step, and switches the MveManager voice
 * processing (AEC, NS, echo) to match. A single lazily built instance holds the AudioManager, a
 * broadcast receiver and two listener lists. Only a headset-plug broadcast or an explicit
 * checkState() call refreshes the cached headset flag; each refresh applies the speaker and
 * processing settings and tells headset listeners when the flag changed. Speakerphone listeners
 * hear of every switch the speaker methods make, and the remaining methods pass straight through
 * to AudioManager.
 */
package com.valnetec.voiceroom.audio;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.valnetec.base.LibBaseContext;
import com.valnetec.audio.MveManager;
import com.valnetec.base.log.SLog;

import java.util.ArrayList;

/**
 * <p>
 * 类说明：音频通道帮助类，主要用于耳机状态广播的注册到取消，以及音频管理相关接口的提供
 * </p>
 */
public class AudioChannelHelper {

    public final static String TAG = "AudioChannelHelper";

    private Context mContext;

    private AudioManager mAudioManager;

    /* 是否有线耳机连接 */
    private static boolean isHeadsetOn = false;

    /**
     * Null until registerReceiver() runs and set back to null after a successful unregister, so a
     * second unregisterReceiver() call does nothing.
     */
    private AudioChannelReceiver mAudioSteteReceiver;

    /**
     * Receives the new state: true means the headset was plugged in or the speaker was switched
     * on.
     */
    public interface OnStateChangeListener {

        void onChange(boolean on);
    }

    /**
     * Plain lists that each notification walks in insertion order; addStateListerner keeps
     * duplicates out.
     */
    private ArrayList<OnStateChangeListener> mHeadsetListeners = new ArrayList<>();
    private ArrayList<OnStateChangeListener> mSpeakerphoneListeners = new ArrayList<>();

    /**
     * Volatile so the double-checked locking in getInstance() never hands out a half-built
     * instance.
     */
    private static volatile AudioChannelHelper INSTANCE;

    private volatile boolean isModeChange = false;

    /**
     * The AudioManager is fetched once here and reused by every later call.
     */
    private AudioChannelHelper(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Builds the instance from LibBaseContext on first use, so that context must be ready before
     * the first call.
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
     * Only forces the singleton to be created, for example at startup.
     */
    public static void initialize() {
        getInstance();
    }

    /**
     * Reads the live wired-headset state and reapplies the speaker and processing settings without
     * waiting for a broadcast.
     */
    public void checkState() {
        checkHeadsetState();
    }

    /**
     * Each call creates a new receiver and stores it in mAudioSteteReceiver.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }

        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // These actions are given as raw strings, and handleIntent compares them against the same
        // literals, so both places must change together.
        filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");

        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");

        mAudioSteteReceiver = new AudioChannelReceiver();
        mContext.registerReceiver(mAudioSteteReceiver, filter);
    }

    /**
     * Errors from unregistering, such as a receiver that is no longer registered, are logged and
     * swallowed; the field is cleared only when unregistering succeeds.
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

    public boolean addHeadsetStateListener(OnStateChangeListener listener) {
        return addStateListerner(mHeadsetListeners, listener);
    }

    public boolean removeHeadsetStateListener(OnStateChangeListener listener) {
        return removeStateListener(mHeadsetListeners, listener);
    }

    public boolean addSpeakerphoneListener(OnStateChangeListener listener) {
        return addStateListerner(mSpeakerphoneListeners, listener);
    }

    public boolean removeSpeakerphoneListener(OnStateChangeListener listener) {
        return removeStateListener(mSpeakerphoneListeners, listener);
    }

    /**
     * Returns false when the listener is already present, so adding the same object twice still
     * gives one callback; otherwise returns the result of add, which is true.
     */
    private static boolean addStateListerner(ArrayList<OnStateChangeListener> listeners, OnStateChangeListener listener) {
        return listeners != null && !listeners.contains(listener) ? listeners.add(listener) : false;
    }

    /**
     * True only when the listener was in the list.
     */
    private static boolean removeStateListener(ArrayList<OnStateChangeListener> listeners, OnStateChangeListener listener) {
        return listeners != null ? listeners.remove(listener) : false;
    }

    /**
     * Calls listeners one by one on the caller's thread; a listener must not add or remove
     * listeners inside onChange, or the for-each loop throws ConcurrentModificationException.
     */
    private static void notifyStateListeners(ArrayList<OnStateChangeListener> listeners, boolean on) {
        if (listeners != null && !listeners.isEmpty()) {
            for (OnStateChangeListener listener : listeners) {
                listener.onChange(on);
            }
        }
    }

    /**
     * Returns the cached flag, which stays false until checkHeadsetState() first runs.
     */
    public boolean isHeadsetOn() {
        return isHeadsetOn;
    }

    /**
     * Unlike isHeadsetOn(), this asks AudioManager every time.
     */
    public boolean isSpeakerphoneOn() {
        return mAudioManager.isSpeakerphoneOn();
    }

    /**
     * Listeners are told before the speaker is switched on. Returns true only when the speaker
     * was switched on here.
     */
    public boolean openSpeakerphoneIfHeadsetOff() {
        boolean on = mAudioManager.isSpeakerphoneOn();
        SLog.i(TAG, "openSpeakerphoneIfHeadsetOff(),isHeadsetOn = " + isHeadsetOn + ",isSpeakerphoneOn = " + on);
        if (!isHeadsetOn() && !on) {
            notifyStateListeners(mSpeakerphoneListeners, true);
            mAudioManager.setSpeakerphoneOn(true);
            return true;
        }
        return false;
    }

    /**
     * Switches the speaker off first and notifies afterwards, which is the opposite order to
     * openSpeakerphoneIfHeadsetOff().
     */
    public boolean closeSpeakerphoneIfHeadsetOff() {
        boolean on = mAudioManager.isSpeakerphoneOn();
        SLog.i(TAG, "closeSpeakerphoneIfHeadsetOff(),isHeadsetOn = " + isHeadsetOn + ",isSpeakerphoneOn = " + on);
        if (!isHeadsetOn() && on) {
            mAudioManager.setSpeakerphoneOn(false);
            notifyStateListeners(mSpeakerphoneListeners, false);
            return true;
        }
        return false;
    }

    /**
     * Ignores the headset state and returns true only when the speaker was on and has now been
     * switched off.
     */
    public boolean closeSpeakerphone() {
        boolean on = mAudioManager.isSpeakerphoneOn();
        SLog.i(TAG, "closeSpeakerphone(),isHeadsetOn = " + isHeadsetOn() + ",isSpeakerphoneOn = " + on);
        if (on) {
            mAudioManager.setSpeakerphoneOn(false);
            notifyStateListeners(mSpeakerphoneListeners, false);
            return true;
        }
        return false;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    /**
     * With a headset plugged in and music enabled, this switches the speaker off, turns AEC and NS
     * off and applies the stored echo (2 if none is stored). With no headset it turns the speaker
     * on if it was off, turns AEC and NS on and sets echo to 2. Without music, echo is 0 in both
     * cases.
     */
    private void checkHeadsetState() {
        // The old value is kept so listeners are told only about real changes.
        boolean isOn = isHeadsetOn;
        isHeadsetOn = mAudioManager.isWiredHeadsetOn();
        if (isHeadsetOn()) {
            closeSpeakerphone();
            MveManager.enabledAEC(false);
            MveManager.enabledNS(false);
            if (MveManager.isIsMusicEnable()) {
                MveManager.setEcho(AudioSPUtils.getEcho(2));
            } else {
                MveManager.setEcho(0);
            }
        } else {
            restoreWhenHeadsetOff();
            MveManager.enabledAEC(true);
            MveManager.enabledNS(true);
            if (MveManager.isIsMusicEnable()) {
                MveManager.setEcho(2);
            } else {
                MveManager.setEcho(0);
            }
        }
        // For example, false to true notifies with true, while a second plug event that reads true
        // again notifies nobody; the settings above are still applied each time.
        if (isOn != isHeadsetOn) {
            SLog.d(TAG, "通知耳机状态变化，耳机 ：" + isHeadsetOn());
            notifyStateListeners(mHeadsetListeners, isHeadsetOn());
        }
    }

    /**
     * The check repeats the one inside openSpeakerphoneIfHeadsetOff(), so calling that method
     * directly has the same effect.
     */
    private void restoreWhenHeadsetOff() {
        if (!isHeadsetOn()) {
            openSpeakerphoneIfHeadsetOff();
        }
    }

    /**
     * Takes the AudioManager mode constants; nothing is checked here.
     */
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

    /**
     * Returns AudioManager's result code unchanged.
     */
    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener l, int streamType, int durationHint) {
        return mAudioManager.requestAudioFocus(l, streamType, durationHint);
    }

    public int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener l) {
        return mAudioManager.abandonAudioFocus(l);
    }

    /**
     * Only the plug action changes anything. Its "state" extra is only logged, because the real
     * state is read from AudioManager.isWiredHeadsetOn().
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        SLog.d(TAG, "AudioChannelReceiver action = " + action + ",Thread Name = " + Thread.currentThread().getName());
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            checkHeadsetState();
            SLog.d(TAG, "ACTION_HEADSET_PLUG state = " + intent.getIntExtra("state", -1) + ",-1为无效，0为拔出耳机，1为插入耳机");
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

        } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {

        } else if ("android.media.ACTION_SCO_AUDIO_STATE_UPDATED".equals(action)) {

        }
    }

    /**
     * An inner, non-static class, so that each broadcast reaches handleIntent on the outer
     * instance.
     */
    class AudioChannelReceiver extends BroadcastReceiver {

        private AudioChannelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    }
}
