package unnamed;

import com.privetix.medialibrary.voice.view.activity.HunterAudioSettingActivity;

/**
 * Shows an upload failure on the voice setting screen; posted to the main thread with
 * runOnUiThread.
 */
public class ShowUploadErrorTask implements Runnable {

    private final HunterAudioSettingActivity activity;
    private final String message;

    public ShowUploadErrorTask(HunterAudioSettingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showUploadFailed(message);
    }
}
