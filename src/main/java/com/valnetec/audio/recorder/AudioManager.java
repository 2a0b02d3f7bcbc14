/*
 * Records voice to an Opus file in a given directory by driving the shared OpusAudioEncoder and
 * passing its callbacks on to one AudioStateListener. Two lazily created instances exist, one from
 * getForFloatInstance and one from getInstance. Each keeps the directory given on its first call.
 * Callers set a listener and then call prepareAudio, which starts the encoder. The encoder calls
 * back onStart, which posts wellPrepared to the main thread; onVolume, which caches a level for
 * getVoiceLevel; and onRecordEnd, which is forwarded with the duration in seconds. stop and cancel
 * end the recording through the same encoder.
 */
package com.valnetec.audio.recorder;

import android.os.Handler;
import android.os.Looper;

import com.renbelia.android.core.job.func.FuncTrace;
import com.valnetec.audio.opus.OpusAudioEncoder;
import com.valnetec.base.log.SLog;

import java.io.File;
import java.util.UUID;

public class AudioManager implements OpusAudioEncoder.AudioRecorderListener {

    public static final String AUDIO_SUFFIX_AMR = ".amr";
    public static final String AUDIO_SUFFIX_OPUS = ".opus";

    private static final String TAG = AudioManager.class.getSimpleName() ;
    private static AudioManager mInstance ;
    private static AudioManager mFloatBallInstance ;
    private OpusAudioEncoder opusAudioEncoder = null ;
    private String dir ;
    private boolean isPrepared ;
    private int voiceLevel = 1 ;
    private Handler mainHandler ;
    private AudioStateListener listener ;
    private String currentFilePath;

    /**
     * The dir argument only matters on the first call; later calls return the existing instance
     * with its original directory.
     */
    public static AudioManager getForFloatInstance(String dir) {
        if (mFloatBallInstance == null) {
            synchronized (AudioManager.class) {
                if (mFloatBallInstance == null) {
                    mFloatBallInstance = new AudioManager(dir) ;
                }
            }
        }
        return mFloatBallInstance ;
    }

    public static AudioManager getInstance(String dir) {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioManager(dir) ;
                }
            }
        }
        return mInstance ;
    }

    private AudioManager(String dir) {
        this.dir = dir ;
        // Bound to the main looper so wellPrepared runs on the UI thread whichever thread calls
        // onStart.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public interface AudioStateListener {
        public void wellPrepared() ;
        public void onEnd(int type, String filePath, float audioLevel);
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener ;
    }

    public void prepareAudio() {
        SLog.d(TAG, "recording prepareAudio()");
                File file = new File(dir) ;
                if (!file.exists()) {
                    file.mkdirs() ;
                }
                // If the directory still cannot be created, only a log line is written; no
                // recording starts and no listener callback fires.
                if (!file.exists()) {
                    SLog.d(TAG, "recording dir not exists. [%s]", dir);
                } else {
                    // opus format
                    String fileName = generateFileName() ;
                    File audioFile = new File(file, fileName) ;

                    currentFilePath = audioFile.getAbsolutePath();
                    // Reset so getVoiceLevel returns 1 until the encoder reports onStart for this
                    // new recording.
                    isPrepared = false ;

                    opusAudioEncoder = OpusAudioEncoder.getInstance() ;
                    // Registered before startRecording so the callbacks for this recording reach
                    // this manager.
                    opusAudioEncoder.setRecorderListener(this);
                    opusAudioEncoder.startRecording(currentFilePath);

                    SLog.d(TAG, "recording prepareAudio() end");
                }
    }

    /**
     * maxLevel is ignored; the result is the last onVolume value once recording has started,
     * otherwise 1.
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            return voiceLevel ;
        }
        return 1 ;
    }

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

    private String generateFileName() {
        // A random UUID gives each recording its own file name, so earlier recordings in the same
        // directory are not overwritten.
        return UUID.randomUUID().toString() + AUDIO_SUFFIX_OPUS;
    }

    @Override
    public void onStart() {
        isPrepared = true;

        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Checked again inside the posted task because the listener may be replaced or
                    // cleared before it runs.
                    if (listener != null) {
                        listener.wellPrepared();
                    }
                    // Reports this callback's start time and signature to FuncTrace after
                    // wellPrepared returns.
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void com.valnetec.audio.recorder.AudioManager$1.run()", null, this, this,
                            "AudioManager$1.java:156", "execution(void com.valnetec.audio.recorder.AudioManager$1.run())",
                            "run", null);
                }
            });
        }
    }

    @Override
    public void onVolume(int volume) {
        voiceLevel = volume ;
    }

    @Override
    public void onRecordEnd(int type, String filePath, long duration) {
        // Unlike onStart, this is not posted, so it runs on the encoder's calling thread. The
        // millisecond duration becomes seconds, for example 2500 gives 2.5f, passed as the
        // audioLevel argument.
        if (listener != null) {
            listener.onEnd(type, filePath, duration / 1000.0f);
        }
    }


}
