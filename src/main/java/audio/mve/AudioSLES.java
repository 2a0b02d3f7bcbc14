/*
 * Java handle around a native playback object that is created against an AudioNative engine
 * handle. open passes the stream, format and buffer settings to native code and, on success,
 * stores an estimated latency that getLatency returns. Every other method checks that the handle
 * is nonzero and then forwards one JNI call, returning its int result.
 */
package audio.mve;

/**
 * Simple wrapper for android OpenSL ES
 */

public class AudioSLES {
    private long handle = 0;
    /**
     * Reported by getLatency until an open succeeds; close does not reset it.
     */
    private long latencyMs = 100;

    public static native long JniCreatePlayback(long mveHandle, long notify);

    public static native void JniDeletePlayback(long handle);

    public static native int JniOpen(long handle, int androidStream, int sampleRate, int channels, int channelMask, int bufferCount);

    public static native int JniClose(long handle);

    public static native int JniStart(long handle);

    public static native int JniStop(long handle);

    public static native int JniGetMute(long handle);

    public static native int JniSetMute(long handle, boolean muted);

    public static native int JniIsPlaying(long handle);

    public static native int JniGetStatus(long handle);

    public static native int JniGetVolume(long handle);

    public static native int JniSetVolume(long handle, int level);

    public static native int JniGetMaxVolume(long handle);

    public static native int JniSetSilent(long handle, boolean silence);

    public AudioSLES(AudioNative mve) {
        // Whatever handle the engine currently holds is passed, including 0 if it was already
        // released; the notify argument is always 0.
        handle = JniCreatePlayback(mve.getHandle(), 0);
        if (handle == 0) {
            throw new RuntimeException("cannot create AudioSLES");
        }
    }

    public synchronized void release() {
        if (handle != 0) {
            long nativeHandle = handle;
            handle = 0;
            JniDeletePlayback(nativeHandle);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.release();
        super.finalize();
    }

    public int open(int stream, int sampleRate, int channels, int channelMask, int bufferCount) {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }

        // streams outside 0..5 fall back to 0
        int androidStream;
        // Stream values 0 through 5 are passed through unchanged, and any other value is sent as
        // 0.
        switch (stream) {
            case 0:
                androidStream = 0;
                break;
            case 1:
                androidStream = 1;
                break;
            case 2:
                androidStream = 2;
                break;
            case 3:
                androidStream = 3;
                break;
            case 4:
                androidStream = 4;
                break;
            case 5:
                androidStream = 5;
                break;
            default:
                androidStream = 0;
                break;
        }
        if (stream == 0)
            androidStream = 0;

        int ret = JniOpen(handle, androidStream, sampleRate, channels, channelMask, bufferCount);
        if (ret == 0) // success
        {
            // Integer arithmetic: channelMask 3, bufferCount 4800 and sampleRate 48000 give 3 *
            // 4800 * 1000 / 48000 = 300. Fractions are truncated, and sampleRate 0 would throw
            // ArithmeticException here after the native open succeeded.
            latencyMs = channelMask * bufferCount * 1000 / sampleRate;
        }

        return ret;
    }
    
    public int close() {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniClose(handle);
    }

    public int start() {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniStart(handle);
    }

    public int stop() {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniStop(handle);
    }

    public int getMute() {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniGetMute(handle);
    }

    public int setMute(boolean mute) {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniSetMute(handle, mute);
    }

    public int isPlaying() {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniIsPlaying(handle);
    }

    public int getStatus() {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniGetStatus(handle);
    }

    public int getVolume() {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniGetVolume(handle);
    }

    public int setVolume(int volume) {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniSetVolume(handle, volume);
    }

    public int getMaxVolume() {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        return JniGetMaxVolume(handle);
    }

    public int setSilent(boolean silence) {
        if (handle == 0) {
            throw new NullPointerException("SLES object is null");
        }
        // The native result is ignored, so this method always reports 0.
        JniSetSilent(handle, silence);
        return 0;
    }

    public int getLatency() {
        return (int)latencyMs;
    }

}
