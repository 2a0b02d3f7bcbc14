package unnamed;

import com.privetix.videodetail.view.activity.DynamicPlayerActivity;

/**
 * Closes the video page with its slide-down animation after it was pulled down.
 */
public class PullDownFinishTask implements Runnable {

    private final DynamicPlayerActivity activity;

    public PullDownFinishTask(DynamicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishWithTransition();
    }
}
