/*
 * Java handle around one native audio engine instance. The static initializer loads the GlobalCore
 * system library, and loadDll(path, key) must then succeed before any constructor runs. Each
 * instance method checks the handle, so any call after release throws NullPointerException. Most
 * methods pass their arguments straight to one JNI function, each in a byte-array and a ByteBuffer
 * form. The helpers setRecordMute, setChannelConfig, startCapture and stopCapture are shortcuts
 * for option with one of the CMD codes below.
 */
package audio.mve;

import java.nio.ByteBuffer;

/**
 * Simple wrapper for audio Native lib
 */

public class AudioNative {

    static {
        // Runs once at class initialization, so the native methods are bound before loadDll can be
        // called; if the library is missing, class loading fails.
        System.loadLibrary("GlobalCore");
    }

    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;

    public static final int BUFFER_512 = 512;
    public static final int BUFFER_1024 = 1024;

    public static final int FLAG_1 = 1;

    /**
     * Command codes for option. Of these, only 1004, 1005, 1008 and 1009 are used by helpers in
     * this class.
     */
    public static final int CMD_1000 = 1000;
    public static final int CMD_1001 = 1001;
    public static final int CMD_1002 = 1002;
    public static final int CMD_1003 = 1003;
    public static final int CMD_1004 = 1004; // record mute: (flag enable)
    public static final int CMD_1005 = 1005; // channel config: (record << 4 | play)
    public static final int CMD_1006 = 1006;
    public static final int CMD_1007 = 1007;
    public static final int CMD_1008 = 1008; // start audio capture: (0)
    public static final int CMD_1009 = 1009; // stop audio capture: (0)

    public static final int CODE_100 = 100;

    /**
     * Nonzero only between a successful JniCreateMve and release.
     */
    private long handle = 0;

    private static boolean libraryLoaded = false;
    private static native int JniLoadDll(String path, String key);

    /**
     * Returns 0 at once if an earlier call succeeded. The flag is set only when the native loader
     * returns 0, so a failing path or key can be retried.
     */
    public static int loadDll(String path, String key) {
        if (libraryLoaded) return 0;

        int ret = JniLoadDll(path, key);
        if (ret == 0)
            libraryLoaded = true;

        return ret;
    }

    private static native long JniCreateMve(int flags);
    private static native long JniDeleteMve(long handle);
    private static native String JniCommand(long handle, String cmd);

    private static native int JniRecordedDataIsAvailable(long handle, byte[] data, int offset, int length, int sync);
    private static native int JniRecordedDataIsAvailable2(long handle, ByteBuffer data, int offset, int length, int sync);
    private static native int JniNeedMorePlayData(long handle, byte[] data, int offset, int length);
    private static native int JniNeedMorePlayData2(long handle, ByteBuffer data, int offset, int length);

    private static native int JniOption(long handle, int cmd, int param);
    private static native int JniFlow_PlaybackSet(long handle, int cmd, int param);
    private static native int JniFlow_CaptureSet(long handle, int cmd, int param);
    private static native int JniFlow_PlaybackOutput(long handle, byte[] data, int offset, int length);
    private static native int JniFlow_PlaybackOutput2(long handle, ByteBuffer data, int offset, int length);
    private static native int JniFlow_CaptureInput(long handle, byte[] data, int offset, int length, int ms, int sync);
    private static native int JniFlow_CaptureInput2(long handle, ByteBuffer data, int offset, int length, int ms, int sync);
    private static native int JniFlow_DspOption(long handle, int cmd, int param);

    // auxiliary API
    private static native int JniMusicFeed1(long handle, byte[] data, int offset, int length);
    private static native int JniMusicFeed2(long handle, ByteBuffer data, int offset, int length);
    private static native int JniRecordStart(long handle, int type, String file);
    private static native int JniRecordStop(long handle, int type);

    /**
     * The flags are passed to the native create call unchanged, and FLAG_1 is the only named
     * value. A 0 handle from native code becomes a RuntimeException.
     */
    public AudioNative(int flags) {
        if (!libraryLoaded)
            throw new UnsatisfiedLinkError("libGlobalCore.so not loaded");
        handle = JniCreateMve(flags);
        if (handle == 0) {
            throw new RuntimeException("cannot create AudioNative");
        }
    }

    public synchronized void release() {
        if (handle != 0) {
            // The handle is cleared before deletion, so a repeated release or the finalizer sees 0
            // and skips the native delete.
            long oldHandle = handle;
            handle = 0;
            JniDeleteMve(oldHandle);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.release();
        super.finalize();
    }

    public long getHandle() {
        return handle;
    }

    /**
     * Sends a text command and returns whatever string the native side produces.
     */
    public String command(String cmd) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniCommand(handle, cmd);
    }

    /**
     * Pushes captured audio bytes from the given range into the engine; sync is forwarded
     * unchanged and the native result is returned.
     */
    public int notifyRecordedData(byte[] data, int offset, int length, int sync) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniRecordedDataIsAvailable(handle, data, offset, length, sync);
    }

    /**
     * Asks the engine to fill the given range with playback bytes and returns the native result.
     */
    public int requestPlayData(byte[] data, int offset, int length) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniNeedMorePlayData(handle, data, offset, length);
    }

    public int notifyRecordedDataBuffer(ByteBuffer data, int offset, int length, int sync) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniRecordedDataIsAvailable2(handle, data, offset, length, sync);
    }

    public int requestPlayDataBuffer(ByteBuffer data, int offset, int length) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniNeedMorePlayData2(handle, data, offset, length);
    }

    public int option(int cmd, int param) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniOption(handle, cmd, param);
    }

    /**
     * Playback and capture flow settings go to separate native setters, so the same cmd value can
     * mean different things for each.
     */
    public int setPlaybackFlow(int cmd, int param) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniFlow_PlaybackSet(handle, cmd, param);
    }

    public int setCaptureFlow(int cmd, int param) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniFlow_CaptureSet(handle, cmd, param);
    }

    public int playbackOutput(byte[] data, int offset, int length) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniFlow_PlaybackOutput(handle, data, offset, length);
    }

    public int playbackOutputBuffer(ByteBuffer data, int offset, int length) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniFlow_PlaybackOutput2(handle, data, offset, length);
    }

    /**
     * delayMs is passed in the position the native declaration names ms.
     */
    public int captureInput(byte[] data, int offset, int length, int delayMs, int sync) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniFlow_CaptureInput(handle, data, offset, length, delayMs, sync);
    }

    public int captureInputBuffer(ByteBuffer data, int offset, int length, int delayMs, int sync) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniFlow_CaptureInput2(handle, data, offset, length, delayMs, sync);
    }

    public int dspOption(int cmd, int param) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniFlow_DspOption(handle, cmd, param);
    }

    public int setRecordMute(boolean mute) {
        // true is sent as 1 and false as 0.
        return option(CMD_1004, mute ? 1 : 0);
    }

    public int setChannelConfig(int record, int play) {
        // The record value goes in the bits above the low four, and play goes in the low four. For
        // example, record 2 and play 1 give (2 << 4) | 1 = 33; a play value of 16 or more would
        // spill into the record bits.
        return option(CMD_1005, (record << 4) | play);
    }

    public int musicFeed(byte[] data, int offset, int length) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniMusicFeed1(handle, data, offset, length);
    }

    public int musicFeedBuffer(ByteBuffer data, int offset, int length) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        return JniMusicFeed2(handle, data, offset, length);
    }

    public int startCapture() {
        // Capture start and stop differ only in the command code; both send param 0 and return
        // option's result.
        return option(CMD_1008, 0);
    }

    public int stopCapture() {
        return option(CMD_1009, 0);
    }

    public boolean startRecord(int type, String fileName) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        // Any native result of 0 or more counts as success, and only negative values return false.
        return JniRecordStart(handle, type, fileName) >= 0;
    }

    public void stopRecord(int type) {
        if (handle == 0)
            throw new NullPointerException("Mve object is null");
        // The native result is discarded, so callers cannot tell whether stopping failed.
        JniRecordStop(handle, type);
    }

}
