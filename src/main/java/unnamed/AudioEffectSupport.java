package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

import com.valnetec.base.log.SLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;

import audio.mve.AudioNative;

/**
 * The audio device side of the MVE voice engine (audio.mve.AudioNative): records the microphone
 * into the engine and plays what the engine mixes, on two threads, with mute, software volume and
 * the platform echo canceller and noise suppressor. Engine settings go through its JSON commands
 * and its options.
 */
public final class AudioEffectSupport {
    private static final String TAG = "AudioEffectSupport";

    private static final int SAMPLE_RATE = 16000;
    /** 20 ms of 16-bit mono at SAMPLE_RATE. */
    private static final int FRAME_BYTES = SAMPLE_RATE / 50 * 2;
    private static final int OK = 0;
    private static final int ERR_NOT_INITIALIZED = -1;
    private static final int ERR_LOAD = -2;
    private static final int ERR_CREATE = -3;

    private static AudioNative sNative;
    private static Context sContext;
    private static volatile boolean sStopped = true;
    private static volatile boolean sMuted;
    private static volatile boolean sCaptureEnabled = true;
    private static volatile boolean sPlaybackEnabled = true;
    private static volatile int sCaptureVolume = 100;
    private static volatile int sPlaybackVolume = 100;
    private static volatile AudioDataCallback sRecordCallback;
    private static boolean sAecEnabled;
    private static boolean sNsEnabled;
    private static Thread sCaptureThread;
    private static Thread sPlaybackThread;
    private static AudioRecord sRecord;
    private static AcousticEchoCanceler sAec;
    private static NoiseSuppressor sNs;

    private AudioEffectSupport() {
    }

    /** Loads the engine with the activation code; 0 on success. */
    public static synchronized int initialize(String activeCode, Context context) {
        if (sNative != null) {
            return OK;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            int ret = AudioNative.loadDll(sContext.getApplicationInfo().nativeLibraryDir, activeCode);
            if (ret != 0) {
                SLog.e(TAG, "loadDll ret = %s", ret);
                return ERR_LOAD;
            }
            sNative = new AudioNative(AudioNative.FLAG_1);
            return OK;
        } catch (Throwable t) {
            SLog.e(TAG, "initialize failed", t);
            return ERR_CREATE;
        }
    }

    public static synchronized String sendCommand(String cmd) {
        if (sNative == null) {
            return "{\"code\":" + ERR_NOT_INITIALIZED + "}";
        }
        return sNative.command(cmd);
    }

    private static int sendAct(String act, String key, Object value) {
        try {
            JSONObject cmd = new JSONObject();
            cmd.put("act", act);
            if (key != null) {
                cmd.put(key, value);
            }
            JSONObject ret = new JSONObject(sendCommand(cmd.toString()));
            return ret.has("value") ? ret.optInt("value") : ret.optInt("code", ERR_NOT_INITIALIZED);
        } catch (JSONException e) {
            SLog.e(TAG, "sendAct %s failed", act, e);
            return ERR_NOT_INITIALIZED;
        }
    }

    /** Logs of the engine go to dir; traceAll also traces every module. */
    public static void setLogDir(String dir, boolean traceAll) {
        audio.mve.AudioSet.traceHome(dir);
        audio.mve.AudioSet.traceAndroid(traceAll);
    }

    /**
     * Starts the audio device: mode is the engine's device mode, channels its channel mask and
     * options its option bits. 0 on success.
     */
    public static synchronized int start(int mode, int channels, int options) {
        if (sNative == null) {
            return ERR_NOT_INITIALIZED;
        }
        sNative.option(AudioNative.CMD_1000, mode);
        sNative.option(AudioNative.CMD_1001, channels);
        sNative.option(AudioNative.CMD_1002, options);
        sStopped = false;
        startThreads();
        return OK;
    }

    public static synchronized void stop() {
        sStopped = true;
        stopThreads();
    }

    /** stopped releases the microphone; muted keeps it but sends silence. */
    public static synchronized void setDeviceState(boolean stopped, boolean muted) {
        sMuted = muted;
        if (sNative != null) {
            sNative.setRecordMute(muted);
        }
        sCaptureEnabled = !stopped;
    }

    public static synchronized int setDeviceOption(int option, int value) {
        return sNative == null ? ERR_NOT_INITIALIZED : sNative.option(option, value);
    }

    /** Mutes the microphone; with speaker also plays through the loudspeaker. */
    public static void setMute(boolean mute, boolean speaker) {
        setDeviceState(!sCaptureEnabled, mute);
        if (speaker && sContext != null) {
            AudioManager manager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
            if (manager != null) {
                manager.setSpeakerphoneOn(true);
            }
        }
    }

    public static void setMuteAndOpenSpeaker(boolean mute, boolean openSpeaker) {
        setMute(mute, openSpeaker);
    }

    public static void setOptionEnabled(boolean enabled) {
        setDeviceOption(AudioNative.CMD_1003, enabled ? 1 : 0);
    }

    public static void setFlagEnabled(boolean enabled) {
        setDeviceOption(AudioNative.CMD_1006, enabled ? 1 : 0);
    }

    public static void setOtherEnabled(boolean enabled) {
        setDeviceOption(AudioNative.CMD_1007, enabled ? 1 : 0);
    }

    public static void setCaptureVolume(int volume) {
        sCaptureVolume = Math.max(0, volume);
    }

    public static void setPlaybackVolume(int volume) {
        sPlaybackVolume = Math.max(0, volume);
    }

    /** The callback also gets every recorded frame; false when the engine is not loaded. */
    public static boolean setRecordCallback(AudioDataCallback callback) {
        if (sNative == null) {
            return false;
        }
        sRecordCallback = callback;
        return true;
    }

    public static boolean isAecAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    public static boolean isNsAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    public static synchronized void enableAec(boolean enabled) {
        sAecEnabled = enabled;
        if (sAec != null) {
            sAec.setEnabled(enabled);
        }
    }

    public static synchronized void enableNs(boolean enabled) {
        sNsEnabled = enabled;
        if (sNs != null) {
            sNs.setEnabled(enabled);
        }
    }

    public static int enableMusic(boolean enable) {
        return sendAct("MUSIC_ENABLE", "value", enable ? 1 : 0);
    }

    public static int configMusic(int samplerate, int channels) {
        try {
            JSONObject cmd = new JSONObject();
            cmd.put("act", "MUSIC_CONFIG");
            cmd.put("samplerate", samplerate);
            cmd.put("channels", channels);
            return new JSONObject(sendCommand(cmd.toString())).optInt("code", ERR_NOT_INITIALIZED);
        } catch (JSONException e) {
            SLog.e(TAG, "configMusic failed", e);
            return ERR_NOT_INITIALIZED;
        }
    }

    /** Queues music PCM for mixing; with null data and length -1 it answers the free room. */
    public static synchronized int feedMusic(byte[] data, int offset, int len) {
        return sNative == null ? ERR_NOT_INITIALIZED : sNative.musicFeed(data, offset, len);
    }

    public static int resetMusic() {
        return sendAct("MUSIC_RESET", null, null);
    }

    /** Bytes of music queued and not yet mixed. */
    public static int getMusicPending() {
        return sendAct("MUSIC_PENDING", null, null);
    }

    public static synchronized void startRecord(int reason, String path) {
        if (sNative != null) {
            sNative.startRecord(reason, path);
        }
    }

    public static synchronized void stopRecord(int reason) {
        if (sNative != null) {
            sNative.stopRecord(reason);
        }
    }

    private static void startThreads() {
        if (sCaptureThread == null) {
            sCaptureThread = new Thread(AudioEffectSupport::captureLoop, "mve_capture");
            sCaptureThread.start();
        }
        if (sPlaybackThread == null) {
            sPlaybackThread = new Thread(AudioEffectSupport::playbackLoop, "mve_playback");
            sPlaybackThread.start();
        }
    }

    private static void stopThreads() {
        Thread capture = sCaptureThread;
        Thread playback = sPlaybackThread;
        sCaptureThread = null;
        sPlaybackThread = null;
        if (capture != null) {
            capture.interrupt();
        }
        if (playback != null) {
            playback.interrupt();
        }
    }

    private static void captureLoop() {
        byte[] frame = new byte[FRAME_BYTES];
        AudioRecord record = null;
        try {
            while (!sStopped && !Thread.currentThread().isInterrupted()) {
                if (!sCaptureEnabled) {
                    if (record != null) {
                        releaseRecord(record);
                        record = null;
                    }
                    Thread.sleep(20);
                    continue;
                }
                if (record == null) {
                    record = openRecord();
                    if (record == null) {
                        Thread.sleep(200);
                        continue;
                    }
                }
                int read = record.read(frame, 0, frame.length);
                if (read <= 0) {
                    if (read < 0) {
                        releaseRecord(record);
                        record = null;
                        Thread.sleep(200);
                    }
                    continue;
                }
                if (sMuted) {
                    java.util.Arrays.fill(frame, 0, read, (byte) 0);
                } else {
                    scale(frame, read, sCaptureVolume);
                }
                AudioDataCallback callback = sRecordCallback;
                if (callback != null) {
                    callback.run(ByteBuffer.wrap(frame, 0, read));
                }
                AudioNative engine = sNative;
                if (engine != null) {
                    engine.notifyRecordedData(frame, 0, read, 0);
                }
            }
        } catch (InterruptedException ignored) {
            // stop() ends the loop.
        } catch (RuntimeException e) {
            SLog.e(TAG, "capture failed", e);
        } finally {
            if (record != null) {
                releaseRecord(record);
            }
        }
    }

    private static AudioRecord openRecord() {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, FRAME_BYTES * 4));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return null;
        }
        synchronized (AudioEffectSupport.class) {
            sRecord = record;
            if (AcousticEchoCanceler.isAvailable()) {
                sAec = AcousticEchoCanceler.create(record.getAudioSessionId());
                if (sAec != null) {
                    sAec.setEnabled(sAecEnabled);
                }
            }
            if (NoiseSuppressor.isAvailable()) {
                sNs = NoiseSuppressor.create(record.getAudioSessionId());
                if (sNs != null) {
                    sNs.setEnabled(sNsEnabled);
                }
            }
        }
        record.startRecording();
        return record;
    }

    private static void releaseRecord(AudioRecord record) {
        synchronized (AudioEffectSupport.class) {
            if (sRecord == record) {
                if (sAec != null) {
                    sAec.release();
                    sAec = null;
                }
                if (sNs != null) {
                    sNs.release();
                    sNs = null;
                }
                sRecord = null;
            }
        }
        try {
            record.stop();
        } catch (IllegalStateException ignored) {
        }
        record.release();
    }

    private static void playbackLoop() {
        byte[] frame = new byte[FRAME_BYTES];
        int min = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, FRAME_BYTES * 4), AudioTrack.MODE_STREAM);
        try {
            track.play();
            while (!sStopped && !Thread.currentThread().isInterrupted()) {
                AudioNative engine = sNative;
                int got = engine == null || !sPlaybackEnabled ? 0 : engine.requestPlayData(frame, 0, frame.length);
                if (got <= 0) {
                    java.util.Arrays.fill(frame, (byte) 0);
                    got = frame.length;
                } else {
                    scale(frame, got, sPlaybackVolume);
                }
                track.write(frame, 0, got);
            }
        } catch (RuntimeException e) {
            SLog.e(TAG, "playback failed", e);
        } finally {
            try {
                track.stop();
            } catch (IllegalStateException ignored) {
            }
            track.release();
        }
    }

    /** Scales 16-bit little-endian samples by volume percent, clipping. */
    private static void scale(byte[] pcm, int length, int volume) {
        if (volume == 100) {
            return;
        }
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample * volume / 100));
            pcm[i] = (byte) sample;
            pcm[i + 1] = (byte) (sample >> 8);
        }
    }
}
