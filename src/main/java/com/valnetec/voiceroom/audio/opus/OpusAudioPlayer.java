/*
 * Plays one recorded Opus file at a time through a voice-call AudioTrack, using a lazily created
 * singleton. startPlaying only posts the path to a dedicated HandlerThread. On that thread,
 * startImpl checks the file, switches the audio mode, decodes the whole file into a PCM buffer and
 * writes it to the track in 100 ms slices. Every exit path goes through stopImpl, which releases
 * the track, restores the saved audio mode, reports the status and path on the main thread and
 * resets per-play state. The volatile isPlaying flag is shared between callers and the player
 * thread, and clearing it is what ends the write loop early.
 */
package com.valnetec.voiceroom.audio.opus;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.audio.AudioChannelHelper;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 使用Android.media.AudioTrack来播放编码的opus音频文件。
 * <p>
 * 解码使用OpusTool，播放使用AudioTrack。
 */
public class OpusAudioPlayer {
    /**
     * Receives one of the STATUS_ constants together with the path that was requested, and is
     * called on the main looper.
     */
    public interface AudioPlayerListener {
        void onFinished(int status, String recordingFile);
    }

    /** 成功 */
    public static final int STATUS_OK = 0;
    /** 超过录音最大周期，被迫停止 */
    public static final int STATUS_ERR_MAX_DURATION_REACHED = 1;
    /** 其他错误 */
    public static final int STATUS_ERR_OTHERS = -1;
    /** 没有数据 */
    public static final int STATUS_ERR_NO_DATA = -2;
    /** 写文件失败 */
    public static final int STATUS_ERR_WRITE_TO_FILE = -3;
    /** 播放初始化失败 */
    public static final int STATUS_ERR_INIT_FAILED = -4;
    /** Opus初始化失败 */
    public static final int STATUS_ERR_INIT_OPUS = -5;
    /** 文件不存在 */
    public static final int STATUS_ERR_FILE_NOT_EXIST = -6;

    /** 采样率，单位为Hz */
    public static final int SAMPLE_RATE = 16000;
    /** 每次播放写入数据的字节数目 */
    private static final int BYTE_NUM_ONE_PASS = OpusAudioEncoder.CAPTURE_BYTE_PER_MS * 100;
    /** 最小缓冲区大小 */
    private int systemBufSize;

    /** 声音播放器 */
    private AudioTrack audioTrack = null;

    /**判断是否正在播放*/
    private volatile boolean isPlaying = false;

    /** 当前录音文件路径 */
    private String recordingPath = null;
    /**当前录音文件*/
    private File recordingFile = null;

    /**播放时间*/
    private long duration = 60 * 1000;
    /** 状态值 */
    private int status;

    /**
     * 播放监听器
     */
    AudioPlayerListener listener = null;

    /**
     * Holds the audio mode read from AudioChannelHelper before playback changes it, so that
     * stopImpl can put it back.
     */
    private int audioMode = 0;

    /**消息回调*/
     private Handler mainHandler;

    private static final String TAG = OpusAudioPlayer.class.getSimpleName();

    /** 音频播放控制线程 */
    private HandlerThread playerThread;

    /** 音频操作处理器 */
    private PlayerHandler playerHandler;

    /**
     * Static, so it holds no reference to a player. It reaches the singleton through instance,
     * which is set before any caller can obtain a player to send it messages.
     */
    static class PlayerHandler extends Handler {

        private static final int MSG_PLAY_START = 1005;

        public PlayerHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_START:
                    instance.startImpl((String)msg.obj);
                    break;

                default:
                    break;
            }
        }
    }

    private static volatile OpusAudioPlayer instance = null;

    private OpusAudioPlayer(){

    }

    /**
     * Uses double-checked locking. init starts the player thread and creates both handlers before
     * the volatile write publishes the object, so no caller ever sees a player without
     * playerHandler.
     */
    public static OpusAudioPlayer getInstance() {
        if (instance == null) {
            synchronized (OpusAudioPlayer.class) {
                if (instance == null) {
                    OpusAudioPlayer player = new OpusAudioPlayer();
                    player.init();
                    instance = player;
                }
            }
        }
        return instance;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Clearing isPlaying first makes a write loop still running on the player thread stop at its
     * next slice. Posting to the front of the queue makes this newest request run ahead of older
     * queued ones.
     */
    public void startPlaying(String path) {
        isPlaying = false;

        Message newMsg = Message.obtain();
        newMsg.what = PlayerHandler.MSG_PLAY_START;
        newMsg.obj = path;
        playerHandler.sendMessageAtFrontOfQueue(newMsg);
    }

    /**
     * Only lowers the flag. The player thread notices it between 100 ms writes and then releases
     * the track and reports through stopImpl.
     */
    public void stopPlaying() {
        isPlaying  = false;
    }

    private void init() {
        playerThread = new HandlerThread("Player_Thread_" + SystemClock.elapsedRealtime());
        playerThread.start();
        mainHandler = new Handler(Looper.getMainLooper());
        playerHandler = new PlayerHandler(playerThread.getLooper());

        // This is the minimum size for 16 kHz mono 16-bit output, and it is reused as the buffer
        // size of every AudioTrack created later.
        systemBufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * Runs only on the player thread. A track that is still present means an earlier play never
     * finished, so that play is stopped and reported first. Each check below sets its own status
     * before calling stopImpl, so the listener learns why nothing played.
     */
    private void startImpl(String path) {
        SLog.d(TAG, "player startImpl");
        try {
            if (audioTrack != null) {
                stopImpl();
            }
            status = STATUS_OK;
            recordingPath = path;
            if (recordingPath == null) {
                SLog.d(TAG, "recording file not specified.");
                status = STATUS_ERR_FILE_NOT_EXIST;
                stopImpl();
                return;
            }
            recordingFile = new File(recordingPath);
            if (!recordingFile.exists()) {
                SLog.d(TAG, "recording file not exist [%s].", recordingPath);
                status = STATUS_ERR_FILE_NOT_EXIST;
                stopImpl();
                return;
            }
            //MODE_NORMAL喇叭，MODE_IN_COMMUNICATION听筒
            audioMode = AudioChannelHelper.getInstance().getAudioMode();
            // The current mode is saved above for stopImpl to restore. On every device model
            // except the one named here, mode 0 is set before the track is built.
            if(!"SM-G9350".equals(Build.MODEL)){
                AudioChannelHelper.getInstance().setAudioMode(0);
            }
            // In MODE_STREAM, write blocks until the minimum-size buffer has room, so the write
            // loop below runs at playback speed.
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, systemBufSize, AudioTrack.MODE_STREAM);
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                //初始化失败
                audioTrack.release();
                audioTrack = null;
                status = STATUS_ERR_INIT_FAILED;
                stopImpl();
                return;
            }
        } catch (Exception e) {
            SLog.e(TAG, "startImpl Exception", e);
            status = STATUS_ERR_OTHERS;
            stopImpl();
            return;
        }

        DataInputStream dis = null;
        ByteBuffer encBuf = null;
        ByteBuffer decBuf = null;

        try {
            try {
                // Sized to hold the 60 s stored in duration, at CAPTURE_BYTE_PER_MS bytes per
                // millisecond.
                decBuf = ByteBuffer.allocateDirect((int)duration * OpusAudioEncoder.CAPTURE_BYTE_PER_MS);
                encBuf = ByteBuffer.allocateDirect((int)recordingFile.length());
                dis = new DataInputStream(new BufferedInputStream(new FileInputStream(recordingFile)));
                //向AudioTrack填充数据。
                isPlaying = true;
                SLog.d(TAG, "set isPlaying==%s", isPlaying);
                audioTrack.play();

                // The flag is checked again because stopPlaying or a new startPlaying on another
                // thread may have cleared it since it was set.
                if(isPlaying) {
                    SLog.d(TAG, "start decoding");
                    // Decodes the whole file in one call. The return value is the number of PCM
                    // bytes produced, and zero or a negative value is treated as a decoder
                    // failure.
                    int len = OpusTool.getInstance().decodeCocoOpusFile(recordingPath, decBuf, 0);

                    SLog.d(TAG, "decoding finished len = " + len);

                    if (len > 0) //解码成功
                    {
                        byte[] decodingData = decBuf.array();
                        int end = decBuf.arrayOffset() + len;
                        // Writes in slices of BYTE_NUM_ONE_PASS, which is 100 ms of audio, so
                        // isPlaying is re-checked between slices. For example, with 250 ms of
                        // decoded audio the loop writes 100 ms, then 100 ms, then the remaining 50
                        // ms through Math.min.
                        for (int i = decBuf.arrayOffset(); i < end && isPlaying; i+= BYTE_NUM_ONE_PASS) {
                            audioTrack.write(decodingData, i, Math.min(BYTE_NUM_ONE_PASS, end - i));
                        }
                        SLog.d(TAG, "audioTrack written");
                        // Reached after the last slice and also after an early stop, and in both
                        // cases the reported status stays STATUS_OK.
                        stopImpl();
                        return;
                    } else {
                        SLog.e(TAG, "Opus decoder init error.");
                        status = STATUS_ERR_INIT_OPUS;
                        stopImpl();
                        return;
                    }
                } else {
                    stopImpl();
                }
            } catch (Throwable e) {
                SLog.e(TAG, "decode or playing error, %s", e);
                status = STATUS_ERR_OTHERS;
                stopImpl();
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (encBuf != null) {
                    encBuf.clear();
                }
                if (decBuf != null) {
                    decBuf.clear();
                }
            }
        } catch (Exception e) {
            SLog.e(TAG, "startImpl Exception", e);
            status = STATUS_ERR_OTHERS;
            stopImpl();
        }
    }

    /**
     * Ends every play attempt, whether it succeeded or not. The listener is notified with the
     * current status and path before those fields are reset, so the report carries this play's
     * values and the next play starts from STATUS_OK.
     */
    private void stopImpl() {
        isPlaying = false;
        SLog.d(TAG, "player stopImpl");
        if(audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }

        AudioChannelHelper.getInstance().setAudioMode(audioMode);
        notifyFinished(status, recordingPath);
        recordingPath = null;
        recordingFile = null;
        status = 0;
    }

    public void setPlayerListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Status and path are passed as final copies because stopImpl resets the fields before the
     * posted Runnable runs. The listener is checked again inside run because it may have been
     * replaced or cleared in the meantime.
     */
    private void notifyFinished(final int status, final String filePath) {
        if(listener != null){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFinished(status, filePath);
                    }
                }
            });
        }
    }
}
