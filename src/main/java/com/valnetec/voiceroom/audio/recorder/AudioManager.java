/*
 * Records voice clips to Opus files through the shared OpusAudioEncoder and passes its events to
 * one AudioStateListener. prepareAudio creates the storage directory, picks a random file name and
 * starts recording. The encoder then calls onStart, onVolume and onRecordEnd on this object, which
 * set the prepared flag and the level and forward start and end to the listener. stop and cancel
 * reach the encoder only after prepareAudio has set it.
 */
package com.valnetec.voiceroom.audio.recorder;

import android.os.Handler;
import android.os.Looper;

import com.valnetec.base.log.SLog;
import com.valnetec.voiceroom.audio.opus.OpusAudioEncoder;

import java.io.File;
import java.util.UUID;

public class AudioManager implements OpusAudioEncoder.AudioRecorderListener {
    public static final String AUDIO_SUFFIX_OPUS = ".opus";
    public static final String AUDIO_SUFFIX_AMR = ".amr";

    /**
     * Two separate lazy singletons, one general and one for the float ball, are built with
     * double-checked locking on the class lock. Each keeps the dir given on its first request, so
     * dir arguments on later calls have no effect.
     */
    private static AudioManager mInstance;
    private static AudioManager mFloatBallInstance;

    private static final String TAG = AudioManager.class.getSimpleName();
    private String dir;
    private String currentFilePath;
    private boolean isPrepared;
    private AudioStateListener listener;
    private OpusAudioEncoder opusAudioEncoder = null;
    /**
     * Starts at 1 and afterwards holds whatever the encoder last reported through onVolume.
     */
    private int voiceLevel = 1;//音量level
    /**
     * Handler on the main looper, so wellPrepared runs on the main thread whatever thread calls
     * onStart.
     */
    private Handler mainHandler;


    private AudioManager(String dir) {
        this.dir = dir;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static AudioManager getForFloatInstance(String dir) {
        if (mFloatBallInstance == null) {
            synchronized (AudioManager.class) {
                if (mFloatBallInstance == null) {
                    mFloatBallInstance = new AudioManager(dir);
                }
            }
        }
        return mFloatBallInstance;
    }

    public static AudioManager getInstance(String dir) {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioManager(dir);
                }
            }
        }
        return mInstance;
    }

    public interface AudioStateListener {
        void wellPrepared();

        void onEnd(int code, String currentFilePath, float duration);
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    /**
     * 准备
     * opus音频编码
     */
    public void prepareAudio() {
        SLog.d(TAG, "recording prepareAudio()");
        File dir = new File(this.dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (dir.exists()) {
            String fileName = generateFileName();
            File file = new File(dir, fileName);
            currentFilePath = file.getAbsolutePath();

            // Cleared here and set again only when the encoder reports onStart, so getVoiceLevel
            // returns 1 in between.
            isPrepared = false;

            opusAudioEncoder = OpusAudioEncoder.getInstance();
            opusAudioEncoder.setRecorderListener(this);
            opusAudioEncoder.startRecording(currentFilePath);
            SLog.d(TAG, "recording prepareAudio() end");

        } else {
            SLog.d(TAG, "recording dir not exists. [%s]", this.dir);
        }
    }

    /**
     * The argument is not read. Before onStart has fired this returns 1; afterwards it returns the
     * last onVolume value.
     */
    public int getVoiceLevel(int voiceLevelLevel) {
        if (isPrepared)
            return voiceLevel;
        return 1;
    }

    //结束
    public void stop() {
        SLog.d(TAG, "recording cancel()");
        if (opusAudioEncoder != null) {
            opusAudioEncoder.stopRecording();
        }
    }

    public void cancel() {
        SLog.d(TAG, "recording cancel()");
        if (opusAudioEncoder != null) {
            opusAudioEncoder.cancelRecording();
        }
    }

    /**
     * A random UUID plus .opus, so each prepareAudio call records into a new file.
     */
    private String generateFileName() {
        return UUID.randomUUID().toString() + AUDIO_SUFFIX_OPUS;
    }

    @Override
    public void onStart() {
        isPrepared = true;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked again inside the posted task because it can be
                    // replaced or set to null before the task runs.
                    if (listener != null) {
                        listener.wellPrepared();
                    }
                }
            });
        }
    }

    @Override
    public void onVolume(int voiceValue) {
        voiceLevel = voiceValue;
    }

    @Override
    public void onRecordEnd(int code, String outputPath, long length) {
        if (listener != null) {
            // The length is divided by 1000 as a float, so 2500 becomes 2.5. Unlike onStart, this
            // call is not posted to the main handler and runs on the caller's thread.
            listener.onEnd(code, outputPath, length / 1000f);
        }
    }
}
