package unnamed;

import com.privetix.videodetail.view.activity.DynamicPlayerActivity;

/**
 * Closes the video page after it was swiped away.
 */
public class SwipeFinishTask implements Runnable {

    private final DynamicPlayerActivity activity;

    public SwipeFinishTask(DynamicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeActivity();
    }
}
