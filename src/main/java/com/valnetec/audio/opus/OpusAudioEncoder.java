/*
 * Records 16 kHz mono 16-bit PCM from the microphone through AudioRecord, encodes it with OpusTool
 * into a file, and reports volume levels and the end of recording to a listener on the main
 * thread. The public start, stop and cancel calls only post messages. EncoderHandler runs the
 * matching work on one dedicated HandlerThread, so recorder access, encoding and file writes
 * happen in order there. While recording, periodic AudioRecord notifications on that thread read
 * one 120 ms block into pcmBuf, turn its peak into a level from 1 to 6, and encode it. A second
 * path, mAudioEvent, collects buffers handed in from outside and passes copies to the same thread.
 * Stopping drains leftover data, reports the status and duration, and calls reset to release the
 * encoder, file and audio effects.
 */
package com.valnetec.audio.opus;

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

import com.valnetec.audio.AudioChannelHelper;
import com.valnetec.base.log.SLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.AudioDataCallback;
import unnamed.AudioEffectSupport;

public class OpusAudioEncoder {
    private static final String TAG = "AudioEncoder";
    /**
     * Result codes passed to onRecordEnd; the status field holds one of them, and any non-OK value
     * set before stopping makes stopAudioRecordImpl skip draining the recorder.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_ERR_MAX_DURATION_REACHED = 1;
    // Errors
    public static final int STATUS_ERR_OTHERS = -1;
    public static final int STATUS_ERR_NO_DATA = -2;
    public static final int STATUS_ERR_WRITE_TO_FILE = -3;
    public static final int STATUS_ERR_INIT_FAILED = -4;
    public static final int STATUS_ERR_INIT_OPUS = -5;                  // opus初始化失败
    public static final int STATUS_ERR_PERMISSION = -6;                 // 没有权限
    public static final int STATUS_CANCEL = -7;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int CAPTURE_CHANNEL_COUNTS = getChannel(CHANNEL_CONFIG);
    public static final int CAPTURE_BYTE_PER_SAMPLE = getSampleByte(AUDIO_FORMAT);
    public static final int SAMPLE_RATE = 16000;
    /**
     * 2 bytes per sample × 16000 samples/s × 1 channel / 1000 = 32 bytes per millisecond; captured
     * byte counts are divided by this to report duration in ms.
     */
    public static final int CAPTURE_BYTE_PER_MS = CAPTURE_BYTE_PER_SAMPLE * SAMPLE_RATE * CAPTURE_CHANNEL_COUNTS / 1000;
    /**
     * Divisor that maps the peak 16-bit magnitude to about 0..1.
     */
    private static final float MAX_REPORTABLE_AMP = 32768.0f;
    /**
     * Length of one notification period in ms; init converts it to mFramePeriod.
     */
    public static final int TIMER_INTERVAL = 120;
    /**
     * The recorder buffer is sized for this many periods, and the drain loop at stop reads at most
     * this many blocks.
     */
    private static final int RECORD_BUFFER_TIMES = 3;
    public static final int STOP_DELAY_MS = 100;

    /**
     * Static handler that forwards each message to sInstance on the encoder looper; getInstance
     * assigns sInstance before init creates this handler, so messages always find an instance.
     */
    static class EncoderHandler extends Handler {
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
                default:
                    break;
            }
        }
    }

    // 如果麦克风不可用，可通过将该变量置为true关闭降噪，同时app提示用户麦克风不可用
    public static final boolean NOISE_REDUCTION_DISABLED = false;
    private static OpusAudioEncoder sInstance = null;

    private HandlerThread mEncoderThread;
    private Handler mMainHanlder;
    private Handler mEncoderHandler;
    private AudioRecorderListener mRecorderListener;
    /**
     * Frames per notification period (1920 at 120 ms); mSystemBufSize is the AudioRecord buffer
     * size in bytes.
     */
    private int mFramePeriod;
    private int mSystemBufSize;
    // 一帧数据的字节数
    private int mBufferSize = 0;
    private FileOutputStream mOutputStream;
    private String mOutputFilePath;
    private int status;
    private AudioRecord mAudioRecord;
    /**
     * Bytes captured in the current session, divided by CAPTURE_BYTE_PER_MS to get the reported
     * duration.
     */
    private int inPer = 0;

    private AcousticEchoCanceler aec = null;
    private NoiseSuppressor ns = null;

    private ByteBuffer pcmBuf;
    private ByteBuffer opusBuf;
    private byte[] outputBuf;
    private static final Object pcmBufLock = new Object();
    /**
     * Number of buffers mAudioEvent has added since its last handoff to the encoder thread.
     */
    private int counter = 0;

    /**
     * Bounds of the reported volume level; the constructor sets them to 1 and 6.
     */
    private final int minVolumeThreshold;
    private final int maxVolumeThreshold;

    /**
     * Appends each incoming buffer to pcmBuf, but only if it fits strictly; a buffer that doesn't
     * fit is dropped and logged. After every 12th accepted buffer, unless a stop is in progress,
     * it copies the bytes from 0 to position into a new array and posts them as MSG_ENCODE_PCM.
     */
    private AudioDataCallback mAudioEvent = new AudioDataCallback() {

        @Override
        public void run(ByteBuffer bb) {
            if (pcmBuf != null && bb != null && pcmBuf.remaining() > bb.remaining()) {
                pcmBuf.put(bb);

                if(++counter >= 12 && !isStoping )
                {
                    // A copy is needed because pcmBuf is reused; rewind below sets position back
                    // to 0, so the next batch overwrites it.
                    byte[] notifyData = new byte[pcmBuf.position() + 0 ];
                    System.arraycopy(pcmBuf.array(), pcmBuf.arrayOffset(), notifyData, 0, notifyData.length);
                    final Message message = Message.obtain();
                    message.what = EncoderHandler.MSG_ENCODE_PCM;
                    message.obj = notifyData;

                    mEncoderHandler.sendMessage(message);
                    counter = 0;
                    pcmBuf.rewind();
                }
            }
            else{
                SLog.e(TAG, "AudioEvent run error pcmBuf==null");
            }

        }
    };


    /**
     * Volatile because these flags are read by callbacks and written on the encoder thread.
     * isStoping is set by stopImpl and cleared by reset, and it blocks new handoffs from
     * mAudioEvent.
     */
    private volatile boolean isUsingMveAudioData = false;
    private volatile boolean isStoping = false;

    /**
     * 根据音频格式返回每个采样的字节数
     */
    public static int getSampleByte(int audioFormat) {
        int bytes = 0;
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT:
                bytes = 2;
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                bytes = 1;
                break;
            default:
                break;
        }
        return bytes;
    }

    /**
     * 根据声道配置返回声道数
     */
    public static int getChannel(int channelConfig) {
        int channels = 0;
        switch (channelConfig) {
            case AudioFormat.CHANNEL_OUT_MONO:
            case AudioFormat.CHANNEL_IN_MONO:
                channels = 1;
                break;
            case AudioFormat.CHANNEL_IN_STEREO:
                channels = 2;
                break;
            default:
                break;
        }
        return channels;
    }

    /**
     * Returns the shared encoder instance, creating it on first use.
     */
    public static OpusAudioEncoder getInstance() {
        if (sInstance == null) {
            sInstance = new OpusAudioEncoder();
            sInstance.init();
        }
        return sInstance;
    }

    /**
     * Runs on the encoder thread for chunks from mAudioEvent. Any exception sets
     * STATUS_ERR_WRITE_TO_FILE and stops, so the listener still receives onRecordEnd.
     */
    private void encodePcmData(byte[] bb){
        try {
            if( bb == null ) return;
            inPer += bb.length;
            notifyVolume(getAmplitude(bb, 0, bb.length, minVolumeThreshold, maxVolumeThreshold));
            writeToFile(bb);
        } catch (Exception e) {
            SLog.e(TAG, "encodePcmData Exception",e);
            status = STATUS_ERR_WRITE_TO_FILE;
            stopImpl();
        }
    }

    /**
     * If a recorder is still open, the previous session is ended first with STATUS_CANCEL, which
     * skips its drain and reports it as cancelled. A new session then starts from zeroed counters.
     * On an Opus init failure, stopImpl runs with no recorder, so it only restores the audio mode,
     * reports the failure and resets.
     */
    private void startImpl(String filePath){
        SLog.d(TAG, "startImpl mAudioRecord = " + mAudioRecord);
        if (mAudioRecord != null){
            status = STATUS_CANCEL;
            stopAudioRecordImpl();
        }
        status = STATUS_OK;
        inPer = 0;
        counter = 0;
        int ret = OpusTool.getInstance().initEncoder();
        if(ret != STATUS_OK){
            SLog.e(TAG, "OpusTool.getInstance().initEncoder() != 0");
            status = STATUS_ERR_INIT_OPUS;
            stopImpl();
        }else {
            try {
                mOutputFilePath = filePath;
                mOutputStream = new FileOutputStream(mOutputFilePath);

                isUsingMveAudioData = false;

                startAudioRecordImpl(filePath);
            } catch (Exception e) {
                SLog.e(TAG, "startImpl Exception",e);
                status = STATUS_ERR_INIT_FAILED;
                stopImpl();
            }
        }
    }

    /**
     * Releases the Opus encoder, the file and the effects, and returns the shared state to idle.
     * Callers run it after notifyRecordEnd, which has already captured status, because reset
     * overwrites status with STATUS_OK.
     */
    private void reset(){
        OpusTool.getInstance().uninitEncoder();
        if (null != mOutputStream) {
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
        } if (ns != null) {
            ns.release();
            ns = null;
        }
        status = STATUS_OK;
        isStoping = false;
    }

    /**
     * Flushes what mAudioEvent collected but hasn't handed off (bytes 0 to position), then reports
     * and resets. Unlike the AudioRecord path, it neither touches the recorder nor restores the
     * audio mode.
     */
    private void stopMveRecodeImpl(){
        SLog.e(TAG, "stopMveRecodeImpl start");
        isUsingMveAudioData = false;

        try {
            if( pcmBuf != null && pcmBuf.remaining() > 0){
                byte[] notifyData = new byte[pcmBuf.position() + 0 ];
                System.arraycopy(pcmBuf.array(), pcmBuf.arrayOffset(), notifyData, 0, notifyData.length);
                writeToFile(notifyData);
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
     * isStoping is set first so mAudioEvent stops posting chunks. sendEmptyMessage appends to the
     * queue, so MSG_ENCODE_PCM chunks already queued are encoded before the final flush.
     */
    private void stopImpl() {
        isStoping = true;

        SLog.d(TAG, "stopImpl start isUsingMveAudioData = " + isUsingMveAudioData);

        if( isUsingMveAudioData) //使用mve 录制数据
        {
            mEncoderHandler.sendEmptyMessage(EncoderHandler.MSG_MVE_RECODE_STOP);
        }
        else //使用ar录制数据
        {
            stopAudioRecordImpl();
        }
    }

    /**
     * Audio mode in effect before recording; stopAudioRecordImpl restores it.
     */
    int audioMode = 0;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startAudioRecordImpl(String filePath) {
        SLog.d(TAG, "startAudioRecordImpl filePath = " + filePath);
        try {
            // Get audio mode, then set to VOICE_COMM
            audioMode = AudioChannelHelper.getInstance().getAudioMode();
            AudioChannelHelper.getInstance().setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    CHANNEL_CONFIG, AUDIO_FORMAT, mSystemBufSize);

            // AudioRecord state must be STATE_INITIALIZED
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                status = STATUS_ERR_PERMISSION;
                stopImpl();
            } else {
                // Passing mEncoderHandler makes onPeriodicNotification run on the encoder thread,
                // in order with the start and stop messages.
                mAudioRecord.setRecordPositionUpdateListener(updateListener,mEncoderHandler);
                mAudioRecord.setPositionNotificationPeriod(mFramePeriod);

                //采用底层的声音处理
                if (builtInAECIsAvailable()) {
                    // Set AEC
                    aec = AcousticEchoCanceler.create(mAudioRecord.getAudioSessionId());
                    if (aec == null) {
                        SLog.e(TAG, "AcousticEchoCanceler.create failed");
                    } else {
                        if (aec.setEnabled(true) != AudioEffect.SUCCESS) {
                            SLog.e(TAG, "AcousticEchoCanceler.setEnabled failed");
                            try {
                                aec.release();
                            }catch (Exception e){
                            }
                            aec = null;
                        } else {
                            AudioEffect.Descriptor descriptor = aec
                                    .getDescriptor();
                            SLog.d(TAG,
                                    "AcousticEchoCanceler name: " + descriptor.name
                                            + ", implementor: " + descriptor.implementor
                                            + ", uuid: " + descriptor.uuid);

                            SLog.d(TAG, "AcousticEchoCanceler.getEnabled: " + aec.getEnabled());
                        }
                    }
                }

                // NOISE_REDUCTION_DISABLED is a compile-time switch that can turn off the noise
                // suppressor even when the device supports it.
                if (builtInNSIsAvailable() && !NOISE_REDUCTION_DISABLED) {
                    // Set NS
                    ns = NoiseSuppressor.create(mAudioRecord
                            .getAudioSessionId());
                    if (ns == null) {
                        SLog.e(TAG, "NoiseSuppressor.create failed");
                    } else {
                        if (ns.setEnabled(true) != AudioEffect.SUCCESS) {
                            SLog.e(TAG, "NoiseSuppressor.setEnabled failed");
                            try {
                                ns.release();
                            }catch (Exception e){
                            }
                            ns = null;
                        } else {
                            AudioEffect.Descriptor descriptor = ns
                                    .getDescriptor();
                            SLog.d(TAG,
                                    "NoiseSuppressor name: " + descriptor.name
                                            + ", implementor: " + descriptor.implementor
                                            + ", uuid: " + descriptor.uuid);

                            SLog.d(TAG, "NoiseSuppressor.getEnabled: " + ns.getEnabled());
                        }
                    }
                }

                mAudioRecord.startRecording();

                if (mRecorderListener != null) {
                    mRecorderListener.onStart();
                }

                /*
                 * 开始录音后先读取一次数据并验证返回值,
                 * 返回值小于0说明没有录音权限.
                 * **/
                int result = mAudioRecord.read(pcmBuf, mBufferSize);
                SLog.d(TAG, "read status after starting: %d", result);
                if (result < 0) {
                    SLog.w(TAG, "recording permission error");
                    status = STATUS_ERR_PERMISSION;
                    stopImpl();
                } else if (result > 0) {
                    inPer += result;
                    notifyVolume(getAmplitude(pcmBuf.array(), pcmBuf.arrayOffset(), result, minVolumeThreshold, maxVolumeThreshold));
                    writeToFile(pcmBuf, 0, result);
                }
            }
        } catch (Exception e) {
            SLog.w(TAG, "startAudioRecordImpl Exception",e);
            status = STATUS_ERR_OTHERS;
            stopImpl();
        }
    }

    /**
     * 声学回音消除
     * **/
    private static boolean builtInAECIsAvailable() {
        return AudioEffectSupport.isAecAvailable();
    }


    private static boolean builtInNSIsAvailable() {
        return AudioEffectSupport.isNsAvailable();
    }

    /**
     * Stops the recorder and detaches the listener so no more periodic reads arrive. It drains
     * only if status is still OK: it reads while each read returns >0, up to 3 blocks. For
     * example, 3840, 3840 and 0 bytes gives two writes. It then releases the recorder, restores
     * the audio mode and reports the duration; 160000 captured bytes / 32 gives 5000 ms.
     */
    private void stopAudioRecordImpl(){

        SLog.d(TAG, "stopAudioRecordImpl stopImpl");

        if (null != mAudioRecord) {
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.stop();
            }

            mAudioRecord.setRecordPositionUpdateListener(null);

            if (status == STATUS_OK) {
                // 读取剩余的录音数据
                int timestamp = 0;
                int cur = 0;
                do {
                    cur = readAndWriteToFile();
                    // A negative result means either the read failed or a write failed;
                    // readAndWriteToFile also sets the status field on a write failure, which ends
                    // the loop as well.
                    if(cur < 0){
                        break;
                    }else {
                        timestamp++;
                    }
                } while (cur > 0 && timestamp < RECORD_BUFFER_TIMES && status == STATUS_OK);
            }

            mAudioRecord.release();
            mAudioRecord = null;
        }

        AudioChannelHelper.getInstance().setAudioMode(audioMode);
        notifyRecordEnd(status, mOutputFilePath, inPer / CAPTURE_BYTE_PER_MS);
        reset();
    }
    private int total = 0;
    private void init() {
        // The thread gets its own looper, which both recorder callbacks and the command messages
        // use.
        mEncoderThread = new HandlerThread("Encode_Thread_" + SystemClock.elapsedRealtime());
        mEncoderThread.setPriority(Thread.MAX_PRIORITY);
        mEncoderThread.start();

        mMainHanlder = new Handler(Looper.getMainLooper());
        mEncoderHandler = new EncoderHandler(mEncoderThread.getLooper());

        // 120 ms × 16000 / 1000 × 1 channel = 1920 frames per period.
        mFramePeriod = TIMER_INTERVAL * (SAMPLE_RATE) * CAPTURE_CHANNEL_COUNTS / 1000;
        mSystemBufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // 1920 × 3 × 2 bytes × 1 channel = 11520 bytes for three periods. The recorder buffer is
        // the larger of this and the platform minimum.
        int forSystemBufSize = mFramePeriod * RECORD_BUFFER_TIMES * CAPTURE_BYTE_PER_SAMPLE * CAPTURE_CHANNEL_COUNTS;
        if (forSystemBufSize >= mSystemBufSize) {
            mSystemBufSize = forSystemBufSize;
        }
        SLog.d(TAG, "init bufferSize:" + forSystemBufSize + " framePeriod:"
                + mFramePeriod + " forSystemBufSize:" + mSystemBufSize);

        // 11520 / 3 = 3840 bytes, one 120 ms block per read. This is never more than
        // mSystemBufSize, so pcmBuf always holds a full read.
        mBufferSize = forSystemBufSize / RECORD_BUFFER_TIMES;
        opusBuf = ByteBuffer.allocateDirect(mSystemBufSize);
        pcmBuf = ByteBuffer.allocateDirect(mSystemBufSize);
        outputBuf = new byte[mSystemBufSize];
    }

    /**
     * 开始录音
     *
     */
    public void startRecording(
            String filePath) {
        SLog.d(TAG, "startRecording ");
        final Message message = Message.obtain();
        message.what = EncoderHandler.MSG_REC_START;
        message.obj = filePath;

        // 保证在处理录音start消息之前没有录音start和stop消息
        mEncoderHandler.removeMessages(EncoderHandler.MSG_REC_START);
        mEncoderHandler.removeMessages(EncoderHandler.MSG_REC_STOP);
        // Putting the start message at the front makes it run before any MSG_ENCODE_PCM still
        // queued; those encode messages are not removed.
        mEncoderHandler.sendMessageAtFrontOfQueue(message);
    }

    /**
     * 取消录音
     */
    public void cancelRecording() {
        SLog.d(TAG, "cancelRecording ");
        // status is set on the caller's thread before the stop message runs, so
        // stopAudioRecordImpl skips the drain and reports STATUS_CANCEL.
        status = STATUS_CANCEL;
        stopRecording();
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        SLog.d(TAG, "stopRecording ");
        final Message message = Message.obtain();
        message.what = EncoderHandler.MSG_REC_STOP;

        // 保证在处理录音stop消息之前没有录音start和stop消息
        mEncoderHandler.removeMessages(EncoderHandler.MSG_REC_START);
        mEncoderHandler.removeMessages(EncoderHandler.MSG_REC_STOP);
        mEncoderHandler.sendMessageAtFrontOfQueue(message);
    }

    /**
     * Encodes size bytes from input at offset into opusBuf from index 0, then writes the returned
     * length. A negative length writes nothing. It does nothing while no output file is open.
     */
    private void writeToFile(ByteBuffer input, int offset, int size) throws IOException {
        if (null != mOutputStream) {
            opusBuf.rewind();
            int len = OpusTool.getInstance().encode(input, offset, size, opusBuf, 0);
            total += len;
            if(len >= 0){
                mOutputStream.write(opusBuf.array(), opusBuf.arrayOffset(), len);
            }
        }
    }

    /**
     * Same as above for byte arrays from mAudioEvent, using outputBuf with its capacity as the
     * output limit.
     */
    private void writeToFile(byte[] input) throws IOException {

        if (null != input && mOutputStream != null && outputBuf != null) {

            int len = OpusTool.getInstance().encode(input, input.length, outputBuf, outputBuf.length);
            total += len;
            if (len >= 0) {
                mOutputStream.write(outputBuf, 0, len);
            }
        }
    }

    /**
     * Arguments are captured at call time, so a later reset doesn't change what is reported. The
     * listener is checked again on the main thread because it may be cleared before the post runs.
     */
    private void notifyRecordEnd(final int code, final String path, final long duration) {
        SLog.d(TAG, "recorder notifyRecordEnd code = " + code + " path = " + path + " duration = " + duration);
        if (mRecorderListener != null) {
            mMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecorderListener != null) {
                        mRecorderListener.onRecordEnd(code, path, duration);
                    }
                }
            });
        }
    }

    /**
     * 音量大小
     */
    private void notifyVolume(final int amplitude) {
        if (mRecorderListener != null) {
            mMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecorderListener != null) {
                        mRecorderListener.onVolume(amplitude);
                    }

                }
            });
        }
    }

    /**
     * 用于录音结果回调
     */
    public interface AudioRecorderListener {
        /**
         * 开始录音事件通知
         */
        void onStart();

        /**
         * 录音结束事件通知
         *
         * @param resultCode 状态码
         * @param path       生成的文件路径
         * @param time       毫秒数
         */
        void onRecordEnd(int resultCode, String path, long time);

        /**
         * 音量大小实时通知
         *
         * @param amplitude 取值范围1-6
         */
        void onVolume(int amplitude);
    }

    /**
     * With thresholds 1 and 6, the levels passed to onVolume range from 1 to 6 for non-empty
     * input.
     */
    private OpusAudioEncoder() {
        minVolumeThreshold = 1;
        maxVolumeThreshold = 6;
    }

    public void setRecorderListener(AudioRecorderListener listener) {
        mRecorderListener = listener;
    }

    /**
     * 录音文件编码
     */
    private AudioRecord.OnRecordPositionUpdateListener updateListener = new AudioRecord.OnRecordPositionUpdateListener() {

        @Override
        public void onMarkerReached(AudioRecord recorder) {
        }

        // 每个通知周期读取录音数据并编码写入文件
        @Override
        public void onPeriodicNotification(AudioRecord recorder) {
            SLog.d(TAG, "onPeriodicNotification ");
            if (mAudioRecord != null) {
                if (readAndWriteToFile() < 0) {
                    stopImpl();
                }
            }
        }

    };

    /**
     * 读取录音数据，编码后写入文件
     */
    private int readAndWriteToFile() {
        pcmBuf.rewind();
        // This local status shadows the field; the recorder status is this.status. The read fills
        // pcmBuf from position 0 with up to mBufferSize bytes, one notification period.
        int status = mAudioRecord.read(pcmBuf, mBufferSize);
        if (status < 0) {
            SLog.w(TAG, "recorder has been stopped");
            status = -1;
        } else if (status == 0) {
            SLog.w(TAG, "read 0 bytes");
        } else {
            inPer += status;

            notifyVolume(getAmplitude(pcmBuf.array(), pcmBuf.arrayOffset(), status, minVolumeThreshold, maxVolumeThreshold));
            try {
                writeToFile(pcmBuf, 0, status);
            } catch (IOException e) {
                SLog.e(TAG, "writeToFile IOException",e);
                this.status = STATUS_ERR_WRITE_TO_FILE;
                // The field records the write failure for onRecordEnd. The negative return makes
                // callers stop.
                status = STATUS_ERR_NO_DATA;
            }
        }
        return status;
    }

    /**
     * Returns the largest absolute value of the little-endian 16-bit samples divided by 32768, so
     * it lies between 0 and 1. The bytes 0x00, 0x80 give -32768, whose absolute value as an int is
     * 32768, which maps to 1.0.
     */
    private float getAmplitude(byte[] buffer, int offset, int len) {
        if (len == 0) {
            return 0;
        }

        // 16位小端采样中的最大绝对值
        long amp = 0;
        for( int i =offset; i< offset +len ; i+=2)
        {
            short sample = 0;
            // The high byte goes in first and is shifted up, then the low byte is ORed in; the
            // short keeps the sign. For example, 0x10, 0x27 gives 0x2710 = 10000.
            sample |= (buffer[i+1] & 0xff);
            sample <<= 8;
            sample |= ( buffer[i] & 0xff );
            int cur = Math.abs(sample);
            if (cur > amp) {
                amp = cur;
            }
        }
        return amp / MAX_REPORTABLE_AMP;
    }

    /**
     * Scales the peak by max - min = 5 and rounds. Values between 0.2 and 1 are raised to 1 so
     * quiet speech shows above the floor. A peak of 10000/32768 gives about 1.53, which becomes 2,
     * so level 3. A peak of 0.1 gives 0.5, which becomes 1, so level 2. A peak of 0.03 gives 0.15,
     * which rounds to 0, so level 1. Empty input returns 0, below min.
     */
    private int getAmplitude(byte[] buffer, int offset, int len, int min, int max) {
        if (len == 0) {
            return 0;
        }

        // length: max - min
        int length = max - min;
        float amplitudeF = getAmplitude(buffer, offset, len) * length;
        if (amplitudeF > 0.2 && amplitudeF < 1) {
            amplitudeF = 1;
        } else {
            amplitudeF = Math.round(amplitudeF);
        }

        int amplitude = (int) amplitudeF;
        return min + amplitude;
    }


}
