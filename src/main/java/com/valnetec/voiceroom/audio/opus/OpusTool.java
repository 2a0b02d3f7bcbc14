package com.valnetec.voiceroom.audio.opus;

import java.nio.ByteBuffer;

/**
 * <p>
 * Opus编解码工具类。
 */

public class OpusTool {
    private static OpusTool ourInstance = null;
    public static final int ERROR_INIT_FAILED = -1;
    public static final int ERROR_NOT_INIT = -2;

    static {
        // The library loads in the static block, so the first use of this class fails if it is
        // missing. The instance is created only after the library has loaded.
        System.loadLibrary("CocoOpus");
        ourInstance = new OpusTool();
    }

    public static OpusTool getInstance() {
        return ourInstance;
    }

    private OpusTool() {

    }


    /**
     * @return 0 创建编码器成功\r\n
     *         -1 创建编码器失败
     */
    public native int initEncoder();

    public native void uninitEncoder();

    /**
     * 编码
     * @param inputBuffer 已经读取的录音数据，需要编码的数据
     * @param inputBufferOffset 整数，inputBuffer的偏移地址
     * @param inputBufferLen 整数，inputBuffer的字节数
     * @param outputBuffer 用于存放编码后的数据 调用层要根据编码后的数据修改buffer limit
     * @param outputBufferLen 整数，outputBuffer的可以使用的有效容量，用于存放最大长度的编码后数据
     * @return 实际编码数据大小 调用层要根据此返回值修改buffer limit
     */
    public native int encode(ByteBuffer inputBuffer, int inputBufferOffset, int inputBufferLen, ByteBuffer outputBuffer, int outputBufferLen);

    /**
     * Array form of encode. It takes no offset parameters, unlike the ByteBuffer form.
     */
    public native int encode(byte[] inputArrary, int inputBufferLen, byte[] outputArrary, int outputBufferLen);

    public native int initDecoder();

    public native void uninitDecoder();

    public native int decode(byte[] inputBuffer, int inputBufferLen, byte[] outputBuffer, int outputBufferLen);

    /**
     * ByteBuffer form of decode, taking an offset into inputBuffer like the matching encode.
     */
    public native int decode(ByteBuffer inputBuffer, int inputBufferOffset, int inputBufferLen, ByteBuffer outputBuffer, int outputBufferLen);

    /**
     * 解码
     * @param fileName，    需要解码的coco格式数据文件
     * @param outputBuffer，解码生成的PCM数据
     * @param outputBufferLen，outputBufferLen int用于存放最大长度的解码后数据
     * @return 实际解码数据大小 调用层要根据此返回值修改buffer limit
     */
    public native int decodeCocoOpusFile(String fileName, ByteBuffer outputBuffer, int outputBufferLen);
}
