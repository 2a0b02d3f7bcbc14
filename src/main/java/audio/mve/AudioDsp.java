/*
 * Java handle around one native DSP object, reached only through static JNI functions that take
 * its long handle. loadDll must succeed once per process before any constructor runs; otherwise
 * the constructor throws UnsatisfiedLinkError. Each instance method checks the handle first, so
 * any call after release throws NullPointerException instead of passing 0 to native code. release
 * and finalize share one synchronized path that deletes the native object at most once.
 */
package audio.mve;

import java.nio.ByteBuffer;

/**
 * Simple wrapper for audio dsp process
 */

public class AudioDsp {

    public static final int MODE_0 = 0;

    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    public static final int MODE_4 = 4;

    public static final int MODE_5 = 5;

    
    /**
     * Nonzero only between a successful JniCreateDsp and release.
     */
    private long handle = 0;

    /**
     * Shared by all instances and set only when JniLoadDll returns 0.
     */
    private static boolean libraryLoaded = false;
    private static native int JniLoadDll(String path);

    /**
     * After one success, later calls return 0 without loading again. A nonzero result leaves the
     * flag false, so the load can be retried.
     */
    public static int loadDll(String path) {
        if (libraryLoaded) return 0;

        int ret = JniLoadDll(path);
        if (ret == 0)
            libraryLoaded = true;

        return ret;
    }

    private static native long JniCreateDsp();
    private static native long JniDeleteDsp(long handle);
    private static native void JniSetInput(long handle, int channelMask, int frames);
    private static native void JniSetOutput(long handle, int channelMask, int frames);
    private static native int JniProcess(long handle, byte[] input, int offsetIn, int lengthIn, byte[] output, int offsetOut, int lengthOut);
    private static native int JniProcess2(long handle, ByteBuffer input, int offsetIn, int lengthIn, ByteBuffer output, int offsetOut, int lengthOut);
    private static native int JniReverseAnalyze(long handle, byte[] data, int offset, int length, int sampleRate, int channels);
    private static native int JniReverseAnalyze2(long handle, ByteBuffer data, int offset, int length, int sampleRate, int channels);
    private static native int JniUpdate(long handle, int mode, int param1, int param2, int param3);
    private static native int JniOption(long handle, int option, int value);

    /**
     * The mode argument is not forwarded; creation fails with RuntimeException when the native
     * side returns a 0 handle.
     */
    public AudioDsp(int mode) {
        if (!libraryLoaded)
            throw new UnsatisfiedLinkError("libdsp.so not loaded");

        handle = JniCreateDsp();
        if (handle == 0) {
            throw new RuntimeException("cannot create AudioNative");
        }
    }

    public synchronized void release() {
        if (handle != 0) {
            // The handle is cleared before the native delete, so a second release or the finalizer
            // sees 0 and does nothing.
            long oldHandle = handle;
            handle = 0;
            JniDeleteDsp(oldHandle);
        }
    }

    /**
     * Fallback for instances that were never released explicitly.
     */
    @Override
    protected void finalize() throws Throwable {
        this.release();
        super.finalize();
    }

    public long getHandle() {
        return handle;
    }

    public void setInput(int channelMask, int frames) {
        if (handle == 0)
            throw new NullPointerException("dsp object is null");

        JniSetInput(handle, channelMask, frames);
    }

    public void setOutput(int channelMask, int frames) {
        if (handle == 0)
            throw new NullPointerException("dsp object is null");

        JniSetOutput(handle, channelMask, frames);
    }

    /**
     * Passes the offsets and lengths unchanged and returns the native result as is; it does not
     * check the ranges against the arrays.
     */
    public int process(byte[] dataIn, int offsetIn, int lengthIn, byte[] dataOut, int offsetOut, int lengthOut) {
        if (handle == 0)
            throw new NullPointerException("dsp object is null");

        return JniProcess(handle, dataIn, offsetIn, lengthIn, dataOut, offsetOut, lengthOut);
    }

    public int reverseAnalyze(byte[] data, int offset, int length, int latency, int volume) {
        if (handle == 0)
            throw new NullPointerException("dsp object is null");

        return JniReverseAnalyze(handle, data, offset, length, latency, volume);
    }

    public int update(int mode, int param1, int param2, int param3) {
        if (handle == 0)
            throw new NullPointerException("dsp object is null");

        return JniUpdate(handle, mode, param1, param2, param3);
    }

    /**
     * Same contract as process, but reads and writes ByteBuffers instead of byte arrays.
     */
    public int processBuffer(ByteBuffer dataIn, int offsetIn, int lengthIn, ByteBuffer dataOut, int offsetOut, int lengthOut) {
        if (handle == 0)
            throw new NullPointerException("dsp object is null");

        return JniProcess2(handle, dataIn, offsetIn, lengthIn, dataOut, offsetOut, lengthOut);
    }

    /**
     * ByteBuffer form of reverseAnalyze, forwarding the same five values in the same order.
     */
    public int reverseAnalyzeBuffer(ByteBuffer data, int offset, int length, int latency, int volume) {
        if (handle == 0)
            throw new NullPointerException("dsp object is null");

        return JniReverseAnalyze2(handle, data, offset, length, latency, volume);
    }

    public int option(int option, int value) {
        if (handle == 0)
            throw new NullPointerException("dsp object is null");

        return JniOption(handle, option, value);
    }

    public static void main(String[] args) {
        System.out.println("Hello");
    }
}
