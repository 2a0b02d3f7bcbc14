/*
 * Plays a recorded Opus file as 16 kHz mono 16-bit PCM on the voice-call stream, through one
 * lazily created instance. Callers on any thread queue a start request onto a dedicated handler
 * thread. There, startImpl decodes the whole file into memory and writes it to an AudioTrack in
 * fixed chunks, blocking that thread until it is done. The volatile isPlaying flag is shared
 * between threads, and clearing it ends the write loop between chunks. The exits of startImpl go
 * through stopImpl, which frees the track, restores the saved audio mode and reports a status to
 * the listener on the main thread.
 */
package com.valnetec.audio.opus;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.valnetec.audio.AudioChannelHelper;
import com.valnetec.base.log.SLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class OpusAudioPlayer {
    private final static String TAG = OpusAudioPlayer.class.getSimpleName();

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully initialised player.
     */
    private static volatile OpusAudioPlayer instance = null;

    public final static int SAMPLE_RATE = 16000;

    private AudioTrack audioTrack = null;

    /**
     * Minimum AudioTrack buffer size for the fixed format, computed once in init and reused for
     * every track.
     */
    private int systemBufSize;
    /**
     * Written by callers and read by the player thread between chunk writes.
     */
    private volatile boolean isPlaying = false;

    private String recordingPath = null;
    private File recordingFile = null;

    /**
     * Playback length in ms that sizes the decode buffer at each start.
     */
    private long duration = 60 * 1000; //默认60s

    AudioPlayerListener listener = null;

    private Handler mainHandler;
    private PlayerHandler playerHandler;

    private HandlerThread playerThread;

    /**
     * Audio mode saved at start and restored by stopImpl; it is MODE_NORMAL until a start saves
     * one.
     */
    private int audioMode = AudioManager.MODE_NORMAL;

    private OpusAudioPlayer() {
    }

    public static OpusAudioPlayer getInstance() {
        if (instance == null) {
            synchronized (OpusAudioPlayer.class) {
                if (instance == null) {
                    OpusAudioPlayer player = new OpusAudioPlayer();
                    // init runs before the instance is published, so other threads never see a
                    // player without its handler thread.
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

    public void startPlaying(String fileName) {
        // Clearing the flag first makes a playback still running on the player thread leave its
        // write loop, so this request, placed ahead of other queued messages, is handled next.
        isPlaying = false;
        Message message = Message.obtain();
        message.what = PlayerHandler.MSG_PLAY_START;
        message.obj = fileName;
        playerHandler.sendMessageAtFrontOfQueue(message);
    }

    public void stopPlaying() {
        isPlaying = false;
    }

    private void init() {
        playerThread = new HandlerThread("Player_Thread_" + SystemClock.elapsedRealtime());
        playerThread.start();
        mainHandler = new Handler(Looper.getMainLooper());
        playerHandler = new PlayerHandler(playerThread.getLooper());

        systemBufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * Runs on playerThread, so start requests are handled one at a time, in queue order.
     */
    static class PlayerHandler extends Handler {
        private static final int MSG_PLAY_START = 1005;

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_START:
                    // instance is assigned before getInstance() returns it, so it is set when
                    // messages arrive.
                    instance.startImpl((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Outcome of the current playback, handed to the listener by stopImpl and then reset to
     * STATUS_OK.
     */
    private int status = STATUS_OK;

    public static final int STATUS_ERR_MAX_DURATION_REACHED = 1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_ERR_OTHERS = -1;
    public static final int STATUS_ERR_NO_DATA = -2;
    public static final int STATUS_ERR_WRITE_TO_FILE = -3;
    public static final int STATUS_ERR_INIT_FAILED = -4;
    public static final int STATUS_ERR_INIT_OPUS = -5;
    public static final int STATUS_ERR_FILE_NOT_EXIST = -6;

    /**
     * Each AudioTrack write covers at most 100 ms of captured audio.
     */
    private static final int BYTE_NUM_ONE_PASS = OpusAudioEncoder.CAPTURE_BYTE_PER_MS * 100;

    private void startImpl(String fileName) {
        SLog.d(TAG, "player startImpl");
        try {
            // A track left from an earlier run is stopped and reported before the new file is set
            // up.
            if (null != audioTrack) {
                stopImpl();
            }

            status = STATUS_OK;
            recordingPath = fileName;
            if (null == recordingPath) {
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

            // Saved before switching modes so stopImpl can put it back.
            audioMode = AudioChannelHelper.getInstance().getAudioMode();
            // this model keeps its current audio mode during playback
            if (!"SM-G9350".equals(Build.MODEL)) {
                AudioChannelHelper.getInstance().setAudioMode(AudioManager.MODE_NORMAL);
            }

            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, systemBufSize, AudioTrack.MODE_STREAM);
            // A track that failed to initialise is released and reported as
            // STATUS_ERR_INIT_FAILED.
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
                audioTrack = null;
                status = STATUS_ERR_INIT_FAILED;
                stopImpl();
                return;
            }

            ByteBuffer inputBuf = null;
            ByteBuffer outputBuf = null;
            DataInputStream dataInputStream = null;

            try {
                // The decode buffer holds duration ms of PCM, so the default of 60 000 ms sizes it
                // at 60 000 times the bytes per ms.
                inputBuf = ByteBuffer.allocateDirect((int) duration * OpusAudioEncoder.CAPTURE_BYTE_PER_MS);
                outputBuf = ByteBuffer.allocateDirect((int) recordingFile.length());

                dataInputStream = new DataInputStream(new BufferedInputStream(
                        new FileInputStream(recordingFile)));
                isPlaying = true;

                SLog.d(TAG, "set isPlaying==%s", isPlaying);

                audioTrack.play();
                // Rechecked after play() because stopPlaying on another thread may have cleared
                // the flag meanwhile.
                if (isPlaying) {
                    SLog.d(TAG, "start decoding");
                    // Decodes the whole file in one native call into inputBuf from offset 0; the
                    // result is the byte count, and zero or less is treated as a decoder failure.
                    int len = OpusTool.getInstance().decodeCocoOpusFile(recordingPath, inputBuf, 0);
                    SLog.d(TAG, "decoding finished len = " + len);
                    if (len > 0) {
                        byte[] playBuf = inputBuf.array();
                        int offset = inputBuf.arrayOffset();
                        int end = offset + len;
                        while (offset < end && isPlaying) {
                            // Each pass writes at most one chunk: with len equal to 2.5 chunks the
                            // loop writes two full chunks, then half a chunk, after which offset
                            // passes end and the loop stops.
                            audioTrack.write(playBuf, offset, Math.min(BYTE_NUM_ONE_PASS, end - offset));
                            offset += BYTE_NUM_ONE_PASS;
                        }

                        SLog.d(TAG, "audioTrack written");
                        // Reached both when the data ran out and when isPlaying was cleared;
                        // status stays STATUS_OK either way.
                        stopImpl();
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
                return;
            } finally {
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputBuf != null) {
                    // clear only resets position and limit; it does not release the memory.
                    outputBuf.clear();
                }
                if (inputBuf != null) {
                    inputBuf.clear();
                }
            }
        } catch (Exception e) {
            // Catches failures raised before the inner try, such as while creating the track.
            SLog.e(TAG, "startImpl Exception", e);
            status = STATUS_ERR_OTHERS;
            stopImpl();
        }
    }

    private void stopImpl() {
        isPlaying = false;

        SLog.d(TAG, "player stopImpl");
        if (null != audioTrack) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }

        // Restores the mode saved by the latest start that reached the save step, or MODE_NORMAL
        // if none did.
        AudioChannelHelper.getInstance().setAudioMode(audioMode);

        // status and path are read before they are cleared below, so the listener gets this run's
        // values.
        notifyFinished(status, recordingPath);
        recordingPath = null;
        recordingFile = null;

        status = STATUS_OK;
    }

    /**
     * 设置播放监听器
     *
     * @param listener
     */
    public void setPlayerListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    private void notifyFinished(final int status, final String filePath) {
        if (listener != null) {
            // The callback runs later on the main thread, so status and path are passed as final
            // copies rather than read from fields that stopImpl resets right after.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked because the listener may be replaced or cleared before the posted
                    // callback runs.
                    if (listener != null) {
                        listener.onFinished(status, filePath);
                    }
                }
            });
        }
    }

    public interface AudioPlayerListener {
        void onFinished(int status, String path);
    }

}
