/*
 * Deferred task that forwards a captured playback position and duration to the listener's
 * updateProgress, then dispatches a trace record to FuncTrace.
 */
package unnamed;

import com.privetix.medialibrary.video.view.activity.VideoPublishPreviewActivity$1;
import com.renbelia.android.core.job.func.FuncTrace;

public final class VideoPublishPreviewRunnable implements Runnable {
  private final VideoPublishPreviewActivity$1 listener;
  /**
   * Both values are fixed at construction, so the update shows the state when the task was
   * created, not when it runs.
   */
  private final long position;
  private final long duration;

  public VideoPublishPreviewRunnable(VideoPublishPreviewActivity$1 videoPublishPreviewActivity$1, long position, long duration) {
    this.listener = videoPublishPreviewActivity$1;
    this.position = position;
    this.duration = duration;
  }

  @Override
  public void run() {
    // Taken before the update so the trace records the start time.
    long currentTimeMillis = System.currentTimeMillis();
    this.listener.updateProgress(this.position, this.duration);
    FuncTrace.dispatch(currentTimeMillis, "method-execution","void com.privetix.medialibrary.video.view.activity.VideoPublishPreviewActivity$1$$Lambda$0.run()",null,this,this,"VideoPublishPreviewActivity$1$$Lambda$0.java:0","execution(void com.privetix.medialibrary.video.view.activity.VideoPublishPreviewActivity$1$$Lambda$0.run())","run",null);
  }
}
