package com.valnetec.music;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.MadCallback;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes a music file to 16-bit PCM for the room music player, with the platform decoder
 * (MediaExtractor and MediaCodec). Each decoded chunk is scaled by the gain, put into the buffer
 * given at init and handed to the callback; a callback answer of -1 stops the decode.
 */
public final class MadTool {
    private static final long TIMEOUT_US = 10000;
    /** The callback's play mark that stops decoding. */
    private static final int MARK_STOP = -1;

    public static final int RESULT_DONE = 0;
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_STOPPED = 1;

    private static MadCallback sCallback;
    private static ByteBuffer sPcmBuffer;
    private static volatile float sGain = 1f;

    private MadTool() {
    }

    /** Keeps the callback and the PCM buffer; 0 when both are given. */
    public static synchronized int nativeMadInit(MadCallback callback, ByteBuffer pcmBuffer, int flags) {
        sCallback = callback;
        sPcmBuffer = pcmBuffer;
        return callback != null && pcmBuffer != null ? 0 : -1;
    }

    /** Volume factor applied to every decoded sample: 1 keeps it, 0.25 is a quarter. */
    public static void nativeAdjustGain(float gain) {
        sGain = Math.max(0f, gain);
    }

    public static synchronized void nativeMadRelease() {
        sCallback = null;
        sPcmBuffer = null;
    }

    /**
     * Decodes the whole file on the calling thread. Returns RESULT_DONE at the end of the file,
     * RESULT_STOPPED when the callback stopped it, RESULT_ERROR when the file cannot be decoded.
     */
    public static int nativeMadDecode(String path) {
        MadCallback callback;
        ByteBuffer pcm;
        synchronized (MadTool.class) {
            callback = sCallback;
            pcm = sPcmBuffer;
        }
        if (callback == null || pcm == null || path == null) {
            return RESULT_ERROR;
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat candidate = extractor.getTrackFormat(i);
                String mime = candidate.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = candidate;
                    break;
                }
            }
            if (format == null) {
                return RESULT_ERROR;
            }
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        int size = input == null ? -1 : extractor.readSampleData(input, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(outIndex);
                    boolean stopped = output != null && info.size > 0
                            && !deliver(callback, pcm, output, info.offset, info.size, channels, sampleRate);
                    codec.releaseOutputBuffer(outIndex, false);
                    if (stopped) {
                        return RESULT_STOPPED;
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return RESULT_DONE;
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            return RESULT_ERROR;
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
    }

    /** Hands the decoded bytes over in buffer-sized chunks; false when the callback said stop. */
    private static boolean deliver(MadCallback callback, ByteBuffer pcm, ByteBuffer output, int offset, int size,
                                   int channels, int sampleRate) {
        output.position(offset);
        output.limit(offset + size);
        float gain = sGain;
        while (output.hasRemaining()) {
            pcm.clear();
            int length = Math.min(output.remaining(), pcm.capacity()) & ~1;
            if (length == 0) {
                break;
            }
            for (int i = 0; i < length; i += 2) {
                int low = output.get() & 0xff;
                int high = output.get();
                int sample = (short) ((high << 8) | low);
                sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sample * gain)));
                pcm.put((byte) sample);
                pcm.put((byte) (sample >> 8));
            }
            if (callback.onPcmData(channels, sampleRate, length) == MARK_STOP) {
                return false;
            }
        }
        return true;
    }
}
