package unnamed;

/**
 * The hold-to-talk button of the keyboard's voice panel (TabVoiceFragment): pressed, released to
 * send, or released after sliding up to cancel.
 */
public interface RecordCallback {

    void onRecordStart();

    void onRecordEnd();

    void onCancel();
}
