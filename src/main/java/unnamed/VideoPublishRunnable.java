/*
 * Deferred task that opens the soft keyboard through the activity's showSoftInput2, then sends a
 * trace record with its start time to FuncTrace.
 */
package unnamed;

import com.privetix.medialibrary.video.view.activity.VideoPublishActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class VideoPublishRunnable implements Runnable {
  private final VideoPublishActivity activity;

  public VideoPublishRunnable(VideoPublishActivity videoPublishActivity) {
    this.activity = videoPublishActivity;
  }

  @Override
  public void run() {
    // Read before the call so the trace carries when the work began.
    long currentTimeMillis = System.currentTimeMillis();
    this.activity.showSoftInput2();
    FuncTrace.dispatch(currentTimeMillis, "method-execution","void com.privetix.medialibrary.video.view.activity.VideoPublishActivity$$Lambda$7.run()",null,this,this,"VideoPublishActivity$$Lambda$7.java:0","execution(void com.privetix.medialibrary.video.view.activity.VideoPublishActivity$$Lambda$7.run())","run",null);
  }
}
