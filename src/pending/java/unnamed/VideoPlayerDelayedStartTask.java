/*
 * Runnable that calls onDelayedStart() on one VideoPlayerActivity when run. The start time is read
 * before the call and passed afterwards to FuncTrace.dispatch as a method-execution record, so the
 * span covers the start; an exception from onDelayedStart skips the trace.
 */
package unnamed;

import com.privetix.videodetail.view.activity.VideoPlayerActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class VideoPlayerDelayedStartTask implements Runnable {
  private final VideoPlayerActivity activity;

  public VideoPlayerDelayedStartTask(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    long startMillis = System.currentTimeMillis();
        this.activity.onDelayedStart();
            FuncTrace.dispatch(
                    startMillis,
                    "method-execution",
                    "void com.privetix.videodetail.view.activity.VideoPlayerActivity$$Lambda$0.run()",
                    null,
                    this,
                    this,
                    "VideoPlayerActivity$$Lambda$0.java:0",
                    "execution(void com.privetix.videodetail.view.activity.VideoPlayerActivity$$Lambda$0.run())",
                    "run",
                    null);
  }
}
