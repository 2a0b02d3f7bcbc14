/*
 * Runnable that holds one DynamicPlayerActivity and calls finishWithTransition() on it when run.
 * The start time is read before the call and handed afterwards to FuncTrace.dispatch with a
 * method-execution record, so the span includes the finish; if finishWithTransition throws, no
 * trace is sent.
 */
package unnamed;

import com.privetix.videodetail.view.activity.DynamicPlayerActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class DynamicPlayerFinishTask implements Runnable {
  private final DynamicPlayerActivity activity;

  public DynamicPlayerFinishTask(DynamicPlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    long startMillis = System.currentTimeMillis();
        this.activity.finishWithTransition();
            FuncTrace.dispatch(
                    startMillis,
                    "method-execution",
                    "void com.privetix.videodetail.view.activity.DynamicPlayerActivity$$Lambda$0.run()",
                    null,
                    this,
                    this,
                    "DynamicPlayerActivity$$Lambda$0.java:0",
                    "execution(void com.privetix.videodetail.view.activity.DynamicPlayerActivity$$Lambda$0.run())",
                    "run",
                    null);
  }
}
