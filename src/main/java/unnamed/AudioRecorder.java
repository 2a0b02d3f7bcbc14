package unnamed;

import android.media.MediaRecorder;
import android.text.TextUtils;

import java.io.File;

/**
 * Records the microphone to an AAC file in the app's cache folder. Each start() records to a new
 * file, whose path getFilePath() gives until the next start. A recording that reaches the maximum
 * duration stops by itself and tells the listener; stop() called by the screen does not.
 */
public class AudioRecorder {

    private MediaRecorder mediaRecorder;
    private AudioRecordView recordListener;
    private int maxDuration;
    private String filePath;
    private boolean recording;

    public void setMaxDuration(int maxDurationMs) {
        this.maxDuration = maxDurationMs;
    }

    public void setRecordListener(AudioRecordView recordListener) {
        this.recordListener = recordListener;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isRecording() {
        return recording;
    }

    public void start() {
        stop();
        File dir = new File(SkeletonDI.getInstance().getContext().getCacheDir(), "audio_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        filePath = new File(dir, "record_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(64000);
            mediaRecorder.setOutputFile(filePath);
            if (maxDuration > 0) {
                mediaRecorder.setMaxDuration(maxDuration);
            }
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stop();
                        if (recordListener != null) {
                            recordListener.onRecordStopped();
                        }
                    }
                }
            });
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    fail();
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

    private void fail() {
        releaseRecorder();
        deleteFile();
        if (recordListener != null) {
            recordListener.onRecordFailed();
        }
    }

    /** Ends the recording and keeps the file. Does nothing when not recording. */
    public void stop() {
        if (mediaRecorder == null) {
            return;
        }
        if (recording) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet; the file is then unusable
                e.printStackTrace();
                deleteFile();
            }
        }
        releaseRecorder();
    }

    /** Drops the last recording: stops it if needed and deletes its file. */
    public void reset() {
        stop();
        deleteFile();
    }

    public void deleteFile() {
        if (!TextUtils.isEmpty(filePath)) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    public void release() {
        stop();
        recordListener = null;
    }

    private void releaseRecorder() {
        recording = false;
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
