/*
 * Static-only access to process-wide native settings. Its static initializer loads GlobalCore on
 * first use, and each method forwards one JNI call: trace output location and switches, free trace
 * text, report URL, sample-rate transform between buffers, and a global option. Boolean switches
 * are sent as 1 or 0. traceText, setReportUrl and both transform methods discard the native return
 * code.
 */
package audio.mve;

import java.nio.ByteBuffer;

/**
 * Simple wrapper for audio setup
 */

public class AudioSet {

    static {
        System.loadLibrary("GlobalCore");
    }

    /**
     * All natives here are static and take no engine handle, so they need no AudioNative instance.
     */
    private static native int JniTraceHome(String path);
    private static native int JniTraceEnable(int module, int trace);
    private static native int JniTraceAndroid(int trace);
    private static native int JniTraceText(String text);
    private static native int JniSetReportUrl(String url);
    private static native int JniTransform1(byte[] dataIn, int offset, int lengthIn, int sampleRate, byte[] dataOut, int offsetOut, int lengthOut, int sampleRate2);
    private static native int JniTransform2(ByteBuffer dataIn, int offset, int lengthIn, int sampleRate, ByteBuffer dataOut, int offsetOut, int lengthOut, int sampleRate2);
    private static native int JniOption(int cmd, int param);

    public static int traceHome(String path) {
        return JniTraceHome(path);
    }

    public static int traceEnable(int module, boolean trace) {
        // The module number is passed unchanged, and the boolean becomes 1 or 0.
        return JniTraceEnable(module, trace ? 1 : 0);
    }

    public static int traceAndroid(boolean trace) {
        return JniTraceAndroid(trace ? 1 : 0);
    }

    public static void traceText(String text) {
        JniTraceText(text);
    }

    public static void setReportUrl(String url) {
        JniSetReportUrl(url);
    }

    /**
     * The input range is tagged with sampleRate and the output range with sampleRate2; no ranges
     * are checked here, and the result is dropped.
     */
    public static void transform(byte[] dataIn, int offset, int lengthIn, int sampleRate, byte[] dataOut, int offsetOut, int lengthOut, int sampleRate2) {
        JniTransform1(dataIn, offset, lengthIn, sampleRate, dataOut, offsetOut, lengthOut, sampleRate2);
    }

    public static void transformBuffer(ByteBuffer dataIn, int offset, int lengthIn, int sampleRate, ByteBuffer dataOut, int offsetOut, int lengthOut, int sampleRate2) {
        JniTransform2(dataIn, offset, lengthIn, sampleRate, dataOut, offsetOut, lengthOut, sampleRate2);
    }

    /**
     * Process-wide option with no engine handle, unlike AudioNative.option; the native code is
     * returned unchanged.
     */
    public static int option(int cmd, int param) {
        return JniOption(cmd, param);
    }

}
