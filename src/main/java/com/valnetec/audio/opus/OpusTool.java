/*
 * Exposes the Opus encoder and decoder of the native CocoOpus library through JNI, as one instance
 * built in the static initializer once the library has loaded.
 */
package com.valnetec.audio.opus;

import java.nio.ByteBuffer;

public class OpusTool {
    public static final int ERROR_INIT_FAILED = -1;
    public static final int ERROR_NOT_INIT = -2;

    private static OpusTool ourInstance;

    static {
        System.loadLibrary("CocoOpus");
        ourInstance = new OpusTool();
    }

    public static OpusTool getInstance() {
        return ourInstance;
    }

    private OpusTool() {
    }

    public native int initEncoder();

    public native void uninitEncoder();

    public native int encode(byte[] frame, int offset, byte[] encoded, int encodedOffset);

    public native int encode(ByteBuffer frame, int offset, int len, ByteBuffer encoded, int encodedOffset);

    public native int initDecoder();

    public native void uninitDecoder();

    public native int decode(byte[] encoded, int offset, byte[] frame, int frameOffset);

    public native int decode(ByteBuffer encoded, int offset, int len, ByteBuffer frame, int frameOffset);

    /**
     * The player uses this to decode a whole file into frame from frameOffset, taking the returned
     * byte count and treating a result that is not positive as failure.
     */
    public native int decodeCocoOpusFile(String opusFileName, ByteBuffer frame, int frameOffset);
}
