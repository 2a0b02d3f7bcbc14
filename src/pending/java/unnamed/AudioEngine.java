/*
 * Drives a native audio engine together with an Android playback and capture device. It opens 44.1
 * kHz stereo playback and mono capture, chooses built-in or software echo and noise processing,
 * and exposes a command switch plus locked pass-throughs to the native object. The static
 * initialize must succeed first, because the constructor throws otherwise. The anonymous device
 * subclass feeds playback from the native object and pushes capture into it, handing a converted
 * copy to an optional callback. Calls normally run startStream, then stop and resume or restart,
 * then release, which nulls the native, SLES and device references.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import audio.mve.AudioNative;
import audio.mve.AudioSLES;
import audio.mve.AudioSet;

import com.valnetec.base.log.SLog;

import java.nio.ByteBuffer;

public class AudioEngine {

    /**
     * Bits ORed into startStream's flag; for example 1|2 = 3 requests built-in AEC and NS, and -1
     * sets every bit.
     */
    public static final int FLAG_AEC         = 1;
    public static final int FLAG_NS          = 2;
    public static final int FLAG_HW_AEC      = 4;
    public static final int FLAG_HW_NS       = 8;
    public static final int FLAG_GAIN        = 16;
    public static final int FLAG_BIT_32      = 32;

    /**
     * Ids handled by handleCommand; any id not listed there is passed straight to the native
     * option call.
     */
    public static final int CMD_QUERY_HW_AEC        = 10;
    public static final int CMD_QUERY_HW_NS         = 11;
    public static final int CMD_RESTART             = 12;
    public static final int CMD_QUERY_BUILTIN_AEC   = 13;
    public static final int CMD_QUERY_BUILTIN_NS    = 14;
    public static final int CMD_RESET_OR_RESTART    = 15;
    public static final int CMD_SET_HIGH_LATENCY    = 16;
    public static final int CMD_QUERY_OPENSL        = 17;
    public static final int CMD_SET_SL_OPTION       = 18;
    public static final int CMD_QUERY_LOW_LATENCY   = 19;
    public static final int CMD_SET_ONLY_TCP        = 20;
    public static final int CMD_QUERY_HW_NS_ALT     = 21;

    private static final String LOG_TAG = "AudioMve";

    public static boolean libraryLoaded = false;
    private AudioNative nativeAudio = null;
    private AudioSLES sles = null;
    /**
     * framesPerBuffer is one 10 ms block: 44100 / 100 = 441 frames, recomputed by startStream from
     * the stream's native output rate.
     */
    protected int sampleRate = 44100;
    protected int framesPerBuffer = sampleRate / 100;
    /**
     * Passed to every native capture call; startStream derives it from the device's input and
     * output delays.
     */
    protected int delayMs = 150;

    /**
     * The device and native flows always use these fixed rates, whatever sampleRate becomes.
     */
    private final int inputSampleRate = 44100;
    private final int outputSampleRate = 44100;

    /**
     * Guards dataCallback, which the setter writes and the capture path reads.
     */
    private Object callbackLock = new Object();
    private AudioDataCallback dataCallback = null;

    private AudioDeviceBase audioDevice = new AudioDeviceBase() {

        // Receives the 160-frame output that transformBuffer produces from a 441-frame capture
        // block; 320 bytes is 160 frames at 2 bytes each.
        private ByteBuffer singleBuffer = ByteBuffer.allocateDirect(320);

        @Override
        protected boolean onPlay(ByteBuffer buffer) {
            boolean result = false;
            // Accepts exactly one 10 ms stereo block: 44100 / 100 * 4 = 1764 bytes, that is 441
            // frames at 4 bytes each; any other size is logged and rejected.
            if (buffer.limit() != outputSampleRate / 100 * 4) {
                logError("play data size error: " + buffer.limit() + "/" + outputSampleRate);
            } else if (nativeAudio.playbackOutputBuffer(buffer, 0, buffer.capacity()) == 0) {
                result = true;
            }
            return result;
        }

        @Override
        protected boolean onCapture(ByteBuffer buffer) {
            boolean result = false;
            // Capture goes to the native object first with the current delayMs; the callback still
            // receives its converted copy when this call returns an error code.
            int code = nativeAudio.captureInputBuffer(buffer, 0, buffer.capacity(), delayMs, 0);
            synchronized (callbackLock) {
                if (dataCallback != null) {
                    AudioSet.transformBuffer(singleBuffer, 0, 1, 160, buffer, 0, 1, 441);
                    // Rewinds the buffer so the callback can read all 320 bytes.
                    singleBuffer.position(0);
                    singleBuffer.limit(320);
                    dataCallback.run(singleBuffer);
                }
                if (code == 0) {
                    result = true;
                }
                return result;
            }
        }
    };
    private int streamType = -1;
    private int sourceType = -1;
    private boolean useOpenSl = false;
    private boolean lowLatencyDisabled = false;
    private boolean running = false;

    /**
     * Serialises the feed, mute, channel and capture-count calls below so they never enter the
     * native object at the same time.
     */
    private Object nativeLock = new Object();

    /**
     * libraryLoaded is set only when loadDll returns 0, so after a failure a later call tries
     * again; the result is 0 or the loadDll error code.
     */
    public static synchronized int initialize(String libPath, Context ctx) {
        int result = 0;
        if (!libraryLoaded) {
            System.loadLibrary("GlobalCore");
            System.loadLibrary("GlobalDsp");
            System.loadLibrary("GlobalAc");
            result = AudioNative.loadDll(libPath, "libGlobalCore.so");
            if (result == 0){
                AudioPolicy.init(ctx);
                libraryLoaded = true;
            }
        }
        return result;
    }

    public AudioEngine() {
        if (!libraryLoaded) {
            throw new RuntimeException("Mve hasn't been initialized");
        }
        nativeAudio = new AudioNative(1025);
        sles = new AudioSLES(nativeAudio);
        nativeAudio.option(1003, 0);
    }

    /**
     * Runs release again at collection; this is harmless because release nulls each reference
     * after releasing it.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public synchronized void release() {
        if (sles != null) {
            sles.release();
            sles = null;
        }
        if (audioDevice != null) {
            audioDevice.release();
            audioDevice = null;
        }
        if (nativeAudio != null) {
            nativeAudio.release();
            nativeAudio = null;
        }
    }

    
    /**
     * Returns 0 on success, -1 if the device does not open, -2 if it is not opened after setup,
     * and -3 if the device start fails. Negative stream or source types fall back to voice call
     * and voice communication. A failed capture prepare still returns 0, but leaves running false.
     */
    public int startStream(int streamType, int sourceType, int flag) {
        int code = -1;
        logInfo("start stream = " + streamType + " source = " + sourceType + " flags = " + flag);
        if (streamType < 0) {
            streamType = AudioManager.STREAM_VOICE_CALL;
        }
        if (sourceType < 0) {
            sourceType = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }
        this.streamType = streamType;
        this.sourceType = sourceType;
        // For a 48000 Hz stream this gives framesPerBuffer 480, while the device and native flows
        // stay at 44100.
        sampleRate = AudioTrack.getNativeOutputSampleRate(streamType);
        framesPerBuffer = sampleRate / 100;

        if (audioDevice.open(outputSampleRate, 2 /*stereo*/, streamType)) {

            nativeAudio.setPlaybackFlow(outputSampleRate, 2);
            nativeAudio.setCaptureFlow(inputSampleRate, 1);

            logInfo("Device Open: native srate=" + sampleRate);

            // Each built-in effect is enabled only when it is both supported and requested, and is
            // explicitly disabled otherwise, so settings from an earlier start do not carry over.
            if (audioDevice.isAecSupported() && (flag & FLAG_AEC) != 0) {
                boolean result = audioDevice.setAec(true);
                logInfo("Builtin AEC supported: " + result);
            } else {
                audioDevice.setAec(false);
            }

            if (audioDevice.isNsSupported() && (flag & FLAG_NS) != 0) {
                boolean result = audioDevice.setNs(true);
                logInfo("Builtin NS supported: " + result);
            } else {
                audioDevice.setNs(false);
            }

            if (audioDevice.isGainSupported() && (flag & FLAG_GAIN) != 0) {
                boolean result = audioDevice.setGain(true);
                logInfo("Builtin GAIN supported: " + result);
            } else {
                audioDevice.setGain(false);
            }

            boolean result = audioDevice.prepare(inputSampleRate, 1 /*mono*/, sourceType);

            // Options 0, 1 and 2 are set to -1 on every start, before options 1 and 2 may be set
            // again below.
            nativeAudio.option(0, -1);
            nativeAudio.option(1, -1);
            nativeAudio.option(2, -1);

            if (result) {
                // Software echo cancellation is skipped when the device reports hardware AEC or
                // the caller sets FLAG_HW_AEC; noise suppression uses the same rule with
                // FLAG_HW_NS. With flag -1 both hardware bits are set, so neither software stage
                // is enabled.
                if (audioDevice.isHwAecAvailable() || (flag & FLAG_HW_AEC) != 0) {
                    logInfo("use hardware aec only");
                } else {
                    logInfo("enable software ecm: " + nativeAudio.option(1, 11));
                }

                if (audioDevice.isHwNsAvailable() || (flag & FLAG_HW_NS) != 0) {
                    logInfo("use hardware ns only");
                } else {
                    logInfo("enable software ns: " + nativeAudio.option(2, 1));
                }
            }

            useOpenSl = false;
            //低延时
            if (AudioPolicy.isOpenSlSupported() && AudioPolicy.isOpenSlAllowed() && !AudioPolicy.isOpenSlExcluded() && !lowLatencyDisabled) {
                int sl_srate = AudioPolicy.getOpenSlSampleRate();
                int sl_buffer = AudioPolicy.getOpenSlBufferSize();
                if (sl_srate > 0 && sl_buffer > 0) {
                    sampleRate = sl_srate;
                    framesPerBuffer = sl_buffer;
                    useOpenSl = true;
                }
            }

            // the OpenSL path is always switched off here
            useOpenSl = false;
            nativeAudio.option(9, -1);

            if (useOpenSl) {
                nativeAudio.setPlaybackFlow(sampleRate, 1);
                logInfo("trying to use opensl samplerate=" + sampleRate + " buffer=" + framesPerBuffer);
                code = sles.open(streamType, sampleRate, 1, framesPerBuffer, 1);
                if (code == 0) {
                    code = sles.start();
                    if (code == 0) {
                        int adjusted1 = sles.getLatency();
                        int adjusted0 = audioDevice.getInputDelay();
                        // Rounds the summed latencies up to a multiple of 10 and caps the result
                        // at 60, for example 23 + 18 = 41 gives 50.
                        int last = (adjusted1 + adjusted0 + 9) / 10 * 10;
                        delayMs = last > 60 ? 60 : last;
                        logInfo("opensl.start successful delay="  + adjusted1 + "/" + adjusted0 + "/" + last);
                    } else {
                        logError("opensl.start error: " + code);
                    }
                } else {
                    logError("openssl.open error: " + code);
                }

                if (code != 0) {
                    useOpenSl = false;
                }
            }

            logInfo("opensl enable=" + useOpenSl + " low-latency=" + AudioPolicy.isLowLatency());

            if (!useOpenSl) {
                // Output plus input delay is rounded up to a multiple of 10 and 30 is added; for
                // example 40 + 25 = 65 gives 70 + 30 = 100 ms.
                delayMs = (audioDevice.getOutputDelay() + audioDevice.getInputDelay() + 9) / 10 * 10 + 30;
                logDebug("delay=" + delayMs);
                // This exit leaves running as it was before the call.
                if (!audioDevice.isOpened()) {
                    audioDevice.stop();
                    audioDevice.close();
                    return -2;
                }
            }

            // running tracks only capture prepare and device start, not whether playback opened.
            if (result) {
                running = true;
                if (!audioDevice.start()) {
                    running = false;
                    return -3;
                }
            } else {
                running = false;
            }

            // The quality command is sent on every open that reaches this point, including when
            // prepare failed.
            nativeAudio.command("{\"act\":\"QUALITY_SET\", \"value\":\"game_highest\"}");
            code = 0;
        }
        return code;
    }

    public boolean isRunning() {
        return running;
    }

    
    /**
     * Re-prepares capture with the stored sourceType without reopening playback or resetting
     * native options. Returns 0, -3 when the start fails, or -4 when the device reference is null
     * or prepare fails.
     */
    public int resume() {
        int code = -4;
        if (audioDevice == null) {
            running = false;
        } else {
            boolean result = audioDevice.prepare(inputSampleRate, 1, sourceType);
            if (result) {
                running = true;
                if (!audioDevice.start()) {
                    running = false;
                    return -3;
                }
                code = 0;
            } else {
                running = false;
            }
        }
        return code;
    }

    
    /**
     * Stops and closes the SLES stream and the device but keeps both objects, so startStream or
     * resume can reopen them.
     */
    public void stop() {
        if (sles != null) {
            sles.stop();
            sles.close();
        }
        if (audioDevice != null) {
            audioDevice.stop();
            audioDevice.close();
        }
        running = false;
    }

    
    /**
     * Reuses the last stream and source types with flag -1, so every built-in effect is requested
     * and both hardware-only bits are set.
     */
    public int restart() {
        stop();
        return startStream(streamType, sourceType, -1);
    }

    
    /**
     * Queries return 1 or 0, the restart commands return the startStream result, the SL option and
     * TCP commands return -1, the latency setting returns 0, and any other id returns the native
     * option result.
     */
    public int handleCommand(int cmd, int value) {
        int code = 1;
        switch (cmd) {
            case CMD_RESTART: {
                code = restart();
            } break;

            case CMD_QUERY_HW_AEC: {
                if (audioDevice != null) {
                    code = audioDevice.isHwAecAvailable() ? 1 : 0;
                } else {
                    code = 0;
                }
            } break;
            case CMD_QUERY_HW_NS: {
                if (audioDevice != null) {
                    code = audioDevice.isHwNsAvailable() ? 1 : 0;
                } else {
                    code = 0;
                }
            } break;

            case CMD_QUERY_BUILTIN_AEC: {
                code = audioDevice.isEchoCancelActive() ? 1 : 0;
            } break;
            case CMD_QUERY_BUILTIN_NS: {
                code = audioDevice.isNoiseSuppressActive() ? 1 : 0;
            } break;

            // A value of 0 stops and closes only the device, leaving running and the SLES stream
            // untouched; any other value reopens through startStream with every flag set.
            case CMD_RESET_OR_RESTART: {
                if (value == 0) {
                    audioDevice.stop();
                    audioDevice.close();
                    code = 0;
                } else {
                    code = startStream(streamType, sourceType, -1);
                }
            } break;

            case CMD_QUERY_OPENSL: {
                code = useOpenSl ? 1 : 0;
            } break;
            case CMD_SET_SL_OPTION: {
                sles.setSilent(value != 0);
                code = -1;
            } break;

            case CMD_QUERY_LOW_LATENCY: {
                code = AudioPolicy.isLowLatency() ? 1 : 0;
            } break;
            // Read only by the next startStream, where a true value keeps the OpenSL parameters
            // from being applied.
            case CMD_SET_HIGH_LATENCY: {
                lowLatencyDisabled = value != 0;
                code = 0;
            } break;

            case CMD_SET_ONLY_TCP: {
                // Any positive value sends 1, and zero or a negative value sends 0.
                if (value > 0) {
                    nativeAudio.command("{\"act\":\"SET_ONLY_TCP\", \"value\":1}");
                } else {
                    nativeAudio.command("{\"act\":\"SET_ONLY_TCP\", \"value\":0}");
                }
                code = -1;
            } break;

            case CMD_QUERY_HW_NS_ALT: {
                if (audioDevice != null) {
                    code = audioDevice.isHwNsAvailable() ? 1 : 0;
                } else {
                    code = 0;
                }
            } break;
            default: {
                code = nativeAudio.option(cmd, value);
            } break;

        }
        return code;
    }

    public String queryNative(String quest) {
        return nativeAudio.command(quest);
    }
    /**
     * A null callback turns the copy off; because of the lock, a capture already in progress
     * finishes with the old callback.
     */
    public void setDataCallback(AudioDataCallback callback) {
        synchronized (callbackLock) {
            dataCallback = callback;
        }
    }

    public int setNativeFlag(boolean flag) {
        synchronized (nativeLock) {
            return nativeAudio.setRecordMute(flag);
        }
    }

     
    public int setNativeValue(int srcChannel, int dstChannel) {
        synchronized (nativeLock) {
            return nativeAudio.setChannelConfig(srcChannel, dstChannel);
        }
    }

     
    public int writeBytes(byte[] buf, int offset, int size) {
        synchronized (nativeLock) {
            return nativeAudio.musicFeed(buf, offset, size);
        }
    }

     
    public int writeBuffer(ByteBuffer buf, int offset, int size) {
        synchronized (nativeLock) {
            return nativeAudio.musicFeedBuffer(buf, offset, size);
        }
    }

     
    public int readCount() {
        synchronized (nativeLock) {
            return nativeAudio.startCapture();
        }
    }

     
    public int getPendingSamples() {
        synchronized (nativeLock) {
            // Negative native results are reported as 0.
            int count = nativeAudio.stopCapture();
            return count >= 0 ? count : 0;
        }
    }

    /**
     * Returns an empty string once release has nulled the device.
     */
    public String getDeviceInfo() {
        return audioDevice != null ? audioDevice.deviceInfo() : "";
    }

    public String getDeviceDetail() {
        return audioDevice != null ? audioDevice.deviceDetail() : "";
    }

    public void setDeviceOption(boolean validFormat, int option) {
        if (audioDevice != null) {
            audioDevice.setOption(validFormat, option);
        }
    }

    public void setDeviceFlag(boolean flag) {
        if (audioDevice != null) {
            audioDevice.setFlag(flag);
        }
    }

    public void setDeviceEnabled(boolean enabled) {
        if (audioDevice != null) {
            audioDevice.setEnabled(enabled);
        }
    }

     
    public static void logDebug(String msg) {
        SLog.d(LOG_TAG, msg);
    }

     
    public static void logError(String msg) {
        SLog.e(LOG_TAG, msg);
    }

     
    public static void logInfo(String msg) {
        SLog.i(LOG_TAG, msg);
    }

     
    public static String getVersion() {
        return "AudioMve2";
    }

    public void setDeviceExtra(boolean extra) {
        if (audioDevice != null) {
            audioDevice.setExtra(extra);
        }
    }

    public boolean isDeviceSupported(boolean configure) {
        return audioDevice != null ? audioDevice.isSupported(configure) : false;
    }

    public boolean isDeviceActive(boolean capture) {
        return audioDevice != null ? audioDevice.isActive(capture) : false;
    }

    /**
     * Reads native option 1010 with the given argument, or returns 0 after release.
     */
    public int queryParam(int option) {
        return nativeAudio != null ? nativeAudio.option(1010, option) : 0;
    }

    public int queryAltParam(int option) {
        return nativeAudio != null ? nativeAudio.option(1011, option) : 0;
    }

    public boolean setNativeString(int flags, String cmd) {
        return nativeAudio != null ? nativeAudio.startRecord(flags, cmd) : false;
    }

    public void setNativeMode(int mode) {
        if (nativeAudio != null) {
            nativeAudio.stopRecord(mode);
        }
    }

}
