package unnamed;

/**
 * A screen that records a voice clip with an AudioRecorder and hears from it when the recording
 * ends on its own (the maximum duration was reached) or fails.
 */
public interface AudioRecordView {

    void onRecordStopped();

    void onRecordFailed();
}
