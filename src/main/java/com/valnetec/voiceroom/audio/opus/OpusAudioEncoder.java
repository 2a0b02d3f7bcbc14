/*
 * Records microphone audio, encodes it to Opus and writes the encoded bytes to a file, reporting
 * start, a 1–6 volume level and the end result to a listener on the main thread. Public start,
 * stop and cancel calls only post messages to a dedicated encoder thread. startImpl and stopImpl,
 * the AudioRecord periodic reads and the PCM encode requests all run on that one thread. They
 * share the PCM and Opus buffers, the output stream and the status code, which decides whether a
 * stop drains remaining audio and what code onRecordEnd receives. Each session ends in reset,
 * which releases the Opus encoder, the stream and the audio effects before the next start.
 */
package com.valnetec.voiceroom.audio.opus;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.audio.AudioChannelHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.AudioDataCallback;
import unnamed.AudioEffectSupport;

public class OpusAudioEncoder {
    /**
     * Runs on the encoder thread's looper and forwards every message to the singleton, so
     * sInstance must already exist; only the singleton's own methods post these messages.
     */
    static class EncoderHandler extends Handler{
        private static final int MSG_REC_START = 1001;
        private static final int MSG_REC_STOP = 1002;
        private static final int MSG_ENCODE_PCM = 1003;
        private static final int MSG_MVE_RECODE_STOP = 1004;

        public EncoderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REC_START:
                    sInstance.startImpl((String) msg.obj);
                    break;
                case MSG_REC_STOP:
                    sInstance.stopImpl();
                    break;
                case MSG_ENCODE_PCM:
                    sInstance.encodePcmData((byte[]) msg.obj);
                    break;
                case MSG_MVE_RECODE_STOP:
                    sInstance.stopMveRecodeImpl();
                    break;
            }
        }
    }
    /**
     * Values passed as the status argument of onRecordEnd. STATUS_OK is 0 and every error or
     * cancel code shown here is negative.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_ERR_MAX_DURATION_REACHED = 1;
    public static final int STATUS_ERR_OTHERS = -1;
    public static final int STATUS_ERR_NO_DATA = -2;
    public static final int STATUS_ERR_WRITE_TO_FILE = -3;
    public static final int STATUS_ERR_INIT_FAILED = -4;
    public static final int STATUS_ERR_INIT_OPUS = -5;
    public static final int STATUS_ERR_PERMISSION = -6;
    public static final int STATUS_CANCEL = -7;

    public static final boolean NOISE_REDUCTION_DISABLED = false;

    /**
     * 32768 is the magnitude of the most negative 16-bit sample, so a normalized peak can reach
     * exactly 1.0.
     */
    private static final float MAX_REPORTABLE_AMP = 32768.0F;
    //录音采样率
    public static final int SAMPLE_RATE = 16000;
    //采样配置，MONO单通道,STEREO双通道
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    //采样16bit，并不是所有的设备都支持8bit采样
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    //通道数
    public static final int  CAPTURE_CHANNEL_COUNTS = getChannel(CHANNEL_CONFIG);
    //每个采样点字节数
    public static final int  CAPTURE_BYTE_PER_SAMPLE = getSampleByte(AUDIO_FORMAT);
    //每毫秒采样数据
    public static final int  CAPTURE_BYTE_PER_MS = SAMPLE_RATE * CAPTURE_BYTE_PER_SAMPLE * CAPTURE_CHANNEL_COUNTS / 1000;
    /**
     * Milliseconds of audio per periodic read. At 16000 Hz this is 1920 frames, or 3840 bytes of
     * mono 16-bit PCM.
     */
    public static final int TIMER_INTERVAL = 120;
    public static final int STOP_DELAY_MS = 100;
    /**
     * Number of read periods the internal buffer holds, and the maximum number of extra reads a
     * normal stop makes to drain the recorder.
     */
    private static final int RECORD_BUFFER_TIMES = 3;

    private static final String TAG = "AudioEncoder";
    private static OpusAudioEncoder sInstance = null;
    private HandlerThread mEncoderThread;
    private Handler mMainHanlder;
    private Handler mEncoderHandler;

    private AudioRecord mAudioRecord;

    /**
     * mFramePeriod is in frames, and mSystemBufSize and mBufferSize are in bytes. All three are
     * set once in init.
     */
    private int mFramePeriod;
    private int mSystemBufSize;
    private int mBufferSize = 0;
    /**
     * Result code of the current session. It is read on stop to decide whether to drain and is
     * reported through onRecordEnd.
     */
    private int status;

    private String mOutputFilePath;
    private FileOutputStream mOutputStream;
    private AudioRecorderListener mRecorderListener;
    private ByteBuffer pcmBuf;
    private ByteBuffer opusBuf;
    private byte[] outputBuf;
    /**
     * Total PCM bytes captured in this session. Dividing by CAPTURE_BYTE_PER_MS (32) gives the
     * reported duration in ms, so 96000 bytes report 3000 ms.
     */
    private int inPer = 0;

    private AcousticEchoCanceler aec = null;
    private NoiseSuppressor ns = null;
    private static final Object pcmBufLock = new Object();
    /**
     * Counts data callbacks since the last encode request made by mAudioEvent.
     */
    private int counter = 0;
    /**
     * Collects externally supplied PCM buffers into pcmBuf and hands batches to the encoder
     * thread, so the encoding runs off the callback's thread.
     */
    private AudioDataCallback mAudioEvent = new AudioDataCallback() {
        @Override
        public void run(ByteBuffer buf) {
            // A buffer is dropped and logged when pcmBuf is null or has no strictly larger room
            // left, for example when batches are not flushed.
            if (pcmBuf != null && buf != null && pcmBuf.remaining() > buf.remaining()) {
                pcmBuf.put(buf);
                counter++;
                // 120 * 100 / 1000 is 12, so a batch is sent after every 12th appended buffer.
                // Once a stop has begun, data only accumulates for the final flush in
                // stopMveRecodeImpl.
                if (counter >= TIMER_INTERVAL * 100 / 1000
                        && !isStoping) {
                    // Copies bytes 0..position into a fresh array because pcmBuf is reused at
                    // once, while the message is handled later on the encoder thread.
                    byte[] buffer = new byte[pcmBuf.position()];
                    System.arraycopy(pcmBuf.array(),
                            pcmBuf.arrayOffset(),
                            buffer, 0, buffer.length);
                    Message msg = Message.obtain();
                    msg.what = EncoderHandler.MSG_ENCODE_PCM;
                    msg.obj = buffer;
                    mEncoderHandler.sendMessage(msg);
                    counter = 0;
                    // Rewind only resets the position to 0, so the next appends overwrite the
                    // batch that was just sent.
                    pcmBuf.rewind();
                }

            } else {
                SLog.e(TAG, "AudioEvent run error pcmBuf==null");
            }
        }
    };
    /**
     * Volatile so that values set on the encoder thread are seen by whatever thread runs
     * mAudioEvent.
     */
    private volatile boolean isUsingMveAudioData = false;
    private volatile boolean isStoping = false;
    /**
     * Audio mode in effect before recording, restored when the recorder stops.
     */
    int audioMode = 0;

    private OpusAudioEncoder() {
    }

    /**
     * Returns 0 for any encoding other than 8-bit or 16-bit PCM, which would make
     * CAPTURE_BYTE_PER_MS 0.
     */
    public static int getSampleByte (int format) {
        int byteCount = 0;
        switch (format)
        {
            case AudioFormat.ENCODING_PCM_8BIT:
                byteCount = 1;
                break;
            case AudioFormat.ENCODING_PCM_16BIT:
                byteCount = 2;
                break;
        }
        return byteCount;
    }
    /**
     * Returns 0 for configurations other than the three listed.
     */
    public static int getChannel (int config) {
        int counts = 0;
        switch (config)
        {
            case AudioFormat.CHANNEL_IN_MONO:
                counts = 1;
                break;
            case AudioFormat.CHANNEL_IN_STEREO:
                counts = 2;
                break;
            case AudioFormat.CHANNEL_OUT_MONO:
                counts = 1;
                break;
        }
        return counts;
    }
    /**
     * The first call creates the instance and starts its encoder thread. Later calls return the
     * same object.
     */
    public static OpusAudioEncoder getInstance() {
        if (sInstance == null) {
            sInstance = new OpusAudioEncoder();
            sInstance.init();
        }
        return sInstance;
    }

    /**
     * Handles a batch from mAudioEvent: it counts the bytes toward the duration, reports volume,
     * then encodes. A failure ends the session with STATUS_ERR_WRITE_TO_FILE.
     */
    private void encodePcmData(byte[] bytes) {
        if (bytes != null) {
            try {
                inPer += bytes.length;
                notifyVolume(getAmplitude(bytes, 0, bytes.length, minVolumeThreshold, maxVolumeThreshold));
                writeToFile(bytes);
            } catch (Exception e) {
                SLog.e(TAG, "encodePcmData Exception", e);
                status = STATUS_ERR_WRITE_TO_FILE;
                stopImpl();
            }
        }
    }

    /**
     * Starts a session on the encoder thread. A recorder left from an earlier session is first
     * ended with STATUS_CANCEL, which notifies the listener and resets.
     */
    private void startImpl(String filePath) {
        SLog.d(TAG, "startImpl mAudioRecord = " + mAudioRecord);
        if (mAudioRecord != null) {
            status = STATUS_CANCEL;
            stopAudioRecordImpl();
        }
        // Status, byte count and batch counter are cleared only after any previous session has
        // been reported, so they do not leak into its onRecordEnd.
        status = STATUS_OK;
        inPer = 0;
        counter = 0;
        // If the Opus encoder cannot be initialized, no file is opened and the listener gets
        // STATUS_ERR_INIT_OPUS.
        if (OpusTool.getInstance().initEncoder() != STATUS_OK) {
            SLog.e(TAG, "OpusTool.getInstance().initEncoder() != 0");
            status = STATUS_ERR_INIT_OPUS;
            stopImpl();
        } else {
            try {
                mOutputFilePath = filePath;
                mOutputStream = new FileOutputStream(mOutputFilePath);
                isUsingMveAudioData = false;
                startAudioRecordImpl(filePath);
            } catch (Exception e) {
                SLog.e(TAG, "startImpl Exception", e);
                status = STATUS_ERR_INIT_FAILED;
                stopImpl();
            }
        }
    }

    /**
     * Returns the shared state to idle after a session: encoder released, stream closed, buffers
     * cleared, effects freed, status OK and isStoping cleared.
     */
    private void reset() {
        OpusTool.getInstance().uninitEncoder();
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOutputStream = null;
        }
        if (pcmBuf != null) {
            pcmBuf.clear();
        }
        if (opusBuf != null) {
            opusBuf.clear();
        }

        if (aec != null) {
            aec.release();
            aec = null;
        }

        if (ns != null) {
            ns.release();
            ns = null;
        }

        status = STATUS_OK;
        isStoping = false;
    }

    /**
     * Ends a session fed by mAudioEvent. It encodes whatever is still in pcmBuf, reports the end
     * with the current status and resets.
     */
    private void stopMveRecodeImpl() {
        SLog.e(TAG, "stopMveRecodeImpl start");
        isUsingMveAudioData = false;
        try {
            // The bytes written are those before the position, which are the data appended since
            // the last batch.
            if (pcmBuf != null && pcmBuf.remaining() > 0) {
                byte[] buffer = new byte[pcmBuf.position()];
                System.arraycopy(pcmBuf.array(),
                        pcmBuf.arrayOffset(),
                        buffer, 0, buffer.length);
                writeToFile(buffer);
                counter = 0;
                pcmBuf.rewind();
            }
        } catch (Exception e) {
            SLog.e(TAG, "encodePcmData Exception", e);
        }
        notifyRecordEnd(status, mOutputFilePath, inPer / CAPTURE_BYTE_PER_MS);
        reset();
    }

    /**
     * isStoping is set first so that mAudioEvent stops sending batches. A recorder-based session
     * is stopped at once, and a callback-fed one through a queued message.
     */
    private void stopImpl() {
        isStoping = true;
        SLog.d(TAG, "stopImpl start isUsingMveAudioData = " + isUsingMveAudioData);
        if (isUsingMveAudioData) {
            mEncoderHandler.sendEmptyMessage(EncoderHandler.MSG_MVE_RECODE_STOP);
        } else {
            stopAudioRecordImpl();
        }
    }

    /**
     * Opens a voice-communication recorder whose periodic notifications are delivered on the
     * encoder thread. It attaches echo cancellation and noise suppression where available, starts
     * recording and does one test read.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startAudioRecordImpl(String filePath) {
            SLog.d(TAG, "startAudioRecordImpl filePath = " + filePath);
        try {
            // The current mode is saved before switching to MODE_IN_COMMUNICATION so that
            // stopAudioRecordImpl can restore it.
            audioMode = AudioChannelHelper.getInstance().getAudioMode();
            AudioChannelHelper.getInstance().setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    CHANNEL_CONFIG, AUDIO_FORMAT, mSystemBufSize);

            // An uninitialized recorder is reported as a permission error.
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                status = STATUS_ERR_PERMISSION;
                stopImpl();
                return;
            }
            // Passing mEncoderHandler makes onPeriodicNotification run on the encoder thread, the
            // same thread as stop, so reads and stop never overlap.
            mAudioRecord.setRecordPositionUpdateListener(updateListener, mEncoderHandler);
            mAudioRecord.setPositionNotificationPeriod(mFramePeriod);

            // Effects bind to the recorder's session id. If enabling fails, the effect is released
            // and recording goes on without it.
            if (builtInAECIsAvailable() && !NOISE_REDUCTION_DISABLED) {
                aec = AcousticEchoCanceler.create(mAudioRecord.getAudioSessionId());

                if (aec == null) {
                    SLog.e(TAG, "AcousticEchoCanceler.create failed");
                } else {
                    if (aec.setEnabled(true) != AudioEffect.SUCCESS) {
                        SLog.e(TAG, "AcousticEchoCanceler.setEnabled failed");
                        try {
                            aec.release();
                        } catch (Exception e) {
                        }
                        aec = null;
                    } else {
                        AudioEffect.Descriptor aecDescriptor = aec.getDescriptor();
                        SLog.d(TAG, "AcousticEchoCanceler name: " + aecDescriptor.name + ", implementor: " + aecDescriptor.implementor + ", uuid: " + aecDescriptor.uuid);
                        SLog.d(TAG, "AcousticEchoCanceler.getEnabled: " + aec.getEnabled());
                    }
                }
            }

            if (builtInNSIsAvailable() && !NOISE_REDUCTION_DISABLED) {
                ns = NoiseSuppressor.create(mAudioRecord.getAudioSessionId());

                if (ns == null) {
                    SLog.e(TAG, "NoiseSuppressor.create failed");
                } else {
                    if (ns.setEnabled(true) != AudioEffect.SUCCESS) {
                        SLog.e(TAG, "NoiseSuppressor.setEnabled failed");
                        try {
                            ns.release();
                        } catch (Exception e) {
                        }
                        ns = null;
                    } else {
                        AudioEffect.Descriptor nsDescriptor = ns.getDescriptor();
                        SLog.d(TAG, "NoiseSuppressor name: " + nsDescriptor.name + ", implementor: " + nsDescriptor.implementor + ", uuid: " + nsDescriptor.uuid);
                        SLog.d(TAG, "NoiseSuppressor.getEnabled: " + ns.getEnabled());
                    }
                }
            }

            mAudioRecord.startRecording();

            if (mRecorderListener != null) {
                mRecorderListener.onStart();
            }

            // A recorder error on the read right after starting is treated as missing record
            // permission. On success the method returns and the periodic listener does all further reading.
            int recordStatus = readAndWriteToFile();
            SLog.d(TAG, "read status after starting: %d", recordStatus);
            // readAndWriteToFile returns -1 only when the recorder read fails. -2 means a write
            // failure whose status is already set, so only stopImpl is needed.
            if (recordStatus == -1) {
                SLog.w(TAG, "recording permission error");
                status = STATUS_ERR_PERMISSION;
                stopImpl();
            } else if (recordStatus < 0) {
                stopImpl();
            } else {
                return;
            }

        } catch (Exception e) {
            SLog.w(TAG, "startAudioRecordImpl Exception", e);
            status = STATUS_ERR_OTHERS;
            stopImpl();
        }
    }

    /**
     * Both availability checks return false while NOISE_REDUCTION_DISABLED is set, and otherwise
     * defer to AudioEffectSupport.
     */
    private static boolean builtInAECIsAvailable() {
        if (NOISE_REDUCTION_DISABLED) {
            return false;
        }
        return AudioEffectSupport.isAecAvailable();
    }

    private static boolean builtInNSIsAvailable() {
        if (NOISE_REDUCTION_DISABLED) {
            return false;
        }
        return AudioEffectSupport.isNsAvailable();
    }

    /**
     * Stops and releases the recorder, restores the audio mode, reports the end and resets. It
     * still reports when there is no recorder, as happens after an early failure.
     */
    private void stopAudioRecordImpl() {
        SLog.d(TAG, "stopAudioRecordImpl stopImpl");
        if (mAudioRecord != null) {
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.stop();
            }
            mAudioRecord.setRecordPositionUpdateListener(null);
            // Remaining audio is drained only when status is still STATUS_OK. A cancel or an error
            // skips it and reports that status as it is.
            boolean stopedByErr = status == STATUS_OK;
            if (stopedByErr) {
                //读取剩余的录音数据
                int recordCount = 0;
                int ret;
                // Reads at most RECORD_BUFFER_TIMES (3) more chunks. It stops early on an empty
                // read, on an error, or when a write failure changes the status.
                do {
                    ret = readAndWriteToFile();
                    if (ret < 0) {
                        break;
                    }
                    recordCount++;
                } while (ret > 0 && recordCount < RECORD_BUFFER_TIMES && status == STATUS_OK);
            }

            mAudioRecord.release();
            mAudioRecord = null;

        }
        AudioChannelHelper.getInstance().setAudioMode(audioMode);
        // Duration is computed from bytes actually read, so a 2-second session of 64000 bytes
        // reports 2000 ms.
        notifyRecordEnd(status, mOutputFilePath, inPer / (CAPTURE_BYTE_PER_MS));
        reset();
    }

    /**
     * Called once from getInstance. It starts the high-priority encoder thread and sizes the
     * buffers.
     */
    private void init() {
        mEncoderThread = new HandlerThread("Encode_Thread_" + SystemClock.elapsedRealtime());
        mEncoderThread.setPriority(Thread.MAX_PRIORITY);
        mEncoderThread.start();
        mMainHanlder = new Handler(Looper.getMainLooper());
        mEncoderHandler = new EncoderHandler(mEncoderThread.getLooper());

        // 16000 * 120 / 1000 = 1920 frames, and internalBufferSize = 1920 * 3 * 2 * 1 = 11520
        // bytes.
        mFramePeriod = SAMPLE_RATE * TIMER_INTERVAL / 1000;
        mSystemBufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        int internalBufferSize = (mFramePeriod * RECORD_BUFFER_TIMES) * CAPTURE_BYTE_PER_SAMPLE * CAPTURE_CHANNEL_COUNTS;
        // The recorder buffer is the larger of the device minimum and 11520 bytes, so three read
        // periods always fit.
        if (internalBufferSize >= mSystemBufSize) {
            mSystemBufSize = internalBufferSize;
        }
        SLog.d(TAG, "init bufferSize:" + internalBufferSize + " framePeriod:" + mFramePeriod + " forSystemBufSize:" + mSystemBufSize);
        // 11520 / 3 = 3840 bytes, one 120 ms read.
        mBufferSize = internalBufferSize / RECORD_BUFFER_TIMES;

        // All three buffers take the system buffer size so a read fits and its encoded output
        // has room.
        opusBuf = ByteBuffer.allocateDirect(mSystemBufSize);
        pcmBuf = ByteBuffer.allocateDirect(mSystemBufSize);

        outputBuf = new byte[mSystemBufSize];

    }

    /**
     * Drops any pending start or stop and puts this start at the front of the queue, so the latest
     * request runs next.
     */
    public void startRecording(String filePath) {
        SLog.d(TAG, "startRecording ");
        Message msg = Message.obtain();
        msg.what = EncoderHandler.MSG_REC_START;
        msg.obj = filePath;
        mEncoderHandler.removeMessages(EncoderHandler.MSG_REC_START);
        mEncoderHandler.removeMessages(EncoderHandler.MSG_REC_STOP);
        mEncoderHandler.sendMessageAtFrontOfQueue(msg);
    }
    /**
     * Status is set before the stop is posted, so the stop sees STATUS_CANCEL, skips draining and
     * reports the cancel.
     */
    public void cancelRecording() {
        SLog.d(TAG, "cancelRecording ");
        status = STATUS_CANCEL;
        stopRecording();
    }
    public void stopRecording() {
        SLog.d(TAG, "stopRecording ");
        Message msg = Message.obtain();
        msg.what = EncoderHandler.MSG_REC_STOP;
        mEncoderHandler.removeMessages(EncoderHandler.MSG_REC_START);
        mEncoderHandler.removeMessages(EncoderHandler.MSG_REC_STOP);
        mEncoderHandler.sendMessageAtFrontOfQueue(msg);
    }

    private int total = 0;
    /**
     * Encodes lengthByte bytes of PCM from buf into opusBuf and writes the n bytes produced. A
     * negative n writes nothing.
     */
    private void writeToFile(ByteBuffer buf, int offsetByte, int lengthByte) throws IOException {
        if (mOutputStream != null) {
            opusBuf.rewind();
            int n = OpusTool.getInstance().encode(buf, offsetByte, lengthByte, opusBuf, 0);
            total += n;
            if (n >= 0) {
                mOutputStream.write(opusBuf.array(), opusBuf.arrayOffset(), n);
            }
        }
    }

    /**
     * Same as the ByteBuffer overload, but takes a heap array and encodes into outputBuf, whose
     * length caps the output.
     */
    private void writeToFile(byte[] pcmByte) throws IOException {
        if (pcmByte != null && mOutputStream != null && outputBuf != null) {
            int n = OpusTool.getInstance().encode(pcmByte, pcmByte.length, outputBuf, outputBuf.length);
            total += n;
            if (n >= 0) {
                mOutputStream.write(outputBuf, 0, n);
            }
        }
    }

    /**
     * The listener is checked again inside the posted runnable because it can change between
     * posting and running on the main thread.
     */
    private void notifyRecordEnd(int status, String path, long duration) {
        SLog.d(TAG, "recorder notifyRecordEnd code = "+status + " path = " + path + " duration = "+
                duration);
        if (mRecorderListener != null) {
            mMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecorderListener != null) {
                        mRecorderListener.onRecordEnd(status, path, duration);
                    }
                }
            });
        }
    }

    private void notifyVolume(final int volume) {
        if (mRecorderListener != null) {
            mMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecorderListener != null) {
                        mRecorderListener.onVolume(volume);
                    }
                }
            });
        }
    }

    public void setRecorderListener(AudioRecorderListener listener) {
        mRecorderListener = listener;
    }

    public interface AudioRecorderListener {
        void onStart();
        void onVolume(int volume);
        void onRecordEnd(int status, String path, long duration);
    }

    /**
     * Reads up to one period (3840 bytes) into pcmBuf and encodes it. It returns the byte count, 0
     * for an empty read, -1 for a read failure and -2 for a write failure.
     */
    private int readAndWriteToFile() {
        // Rewinding first makes every read fill pcmBuf from offset 0, which writeToFile relies on.
        pcmBuf.rewind();
        int ret = mAudioRecord.read(pcmBuf, mBufferSize);
        if (ret < 0) {
            SLog.w(TAG, "recorder has been stopped");
            ret = -1;
        } else if (ret == 0) {
            SLog.w(TAG, "read 0 bytes");
        } else {
            inPer += ret;
            notifyVolume(getAmplitude(pcmBuf.array(), pcmBuf.arrayOffset(), ret, minVolumeThreshold, maxVolumeThreshold));
            try {
                writeToFile(pcmBuf, 0, ret);
            } catch (IOException ex) {
                SLog.e(TAG, "writeToFile IOException", ex);
                // The status change also stops the drain loop in stopAudioRecordImpl.
                status = STATUS_ERR_WRITE_TO_FILE;
                ret = -2;
            }
        }
        return ret;
    }

    /**
     * Peak absolute value of little-endian 16-bit samples, divided by 32768. The result is in
     * 0..1, so a peak of 16384 gives 0.5.
     */
    private float getAmplitude(byte[] pcmByte, int offset, int length) {
        if (length == 0) {
            return 0;
        }
        long maxVolume = 0;
        for (int i = offset; i < offset + length; i += 2) {
            int val = pcmByte[i + 1] & 0xFF;
            val <<= 8;
            val |= pcmByte[i] & 0xFF;
            // The cast to short restores the sign before abs, so bytes FF 7F give 32767, and 00 80
            // give -32768, whose abs is 32768.
            val = Math.abs((short) val);
            if (val > maxVolume) {
                maxVolume = val;
            }
        }
        return (maxVolume / MAX_REPORTABLE_AMP);
    }

    /**
     * Scales the peak into the min..max range (1..6). A peak of 0.1 gives amp 0.5, which is raised
     * to 1, so the level is 2. A peak of 0.02 gives amp 0.1, which rounds to 0, so the level is 1.
     */
    private int getAmplitude(byte[] pcmByte, int offset, int length, int min, int max) {
        if (length == 0) {
            return 0;
        }
        float amp = (max - min) * getAmplitude(pcmByte, offset, length);
        return min + Math.round((amp > 0.2 && amp < 1) ? 1 : amp);
    }

    private final int minVolumeThreshold = 1;
    private final int maxVolumeThreshold = 6;

    /**
     * Drives recording once started: every 1920 frames the recorder notifies the encoder thread,
     * which reads and encodes one period and stops the session on a negative result.
     */
    private AudioRecord.OnRecordPositionUpdateListener updateListener = new AudioRecord.OnRecordPositionUpdateListener() {
        @Override
        public void onMarkerReached(AudioRecord recorder) {}

        @Override
        public void onPeriodicNotification(AudioRecord recorder) {
            SLog.d(TAG, "onPeriodicNotification ");
            if (mAudioRecord != null) {
                int ret = readAndWriteToFile();
                if (ret < 0) {
                    stopImpl();
                }
            }
        }
    };
}
