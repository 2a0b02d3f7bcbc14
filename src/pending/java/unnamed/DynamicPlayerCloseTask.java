/*
 * Runnable that holds one DynamicPlayerActivity and calls closeActivity() on it when run. run()
 * reads the start time first and passes it afterwards to FuncTrace.dispatch as a method-execution
 * record, so the traced span covers the close; if closeActivity throws, no trace is sent.
 */
package unnamed;

import com.privetix.videodetail.view.activity.DynamicPlayerActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class DynamicPlayerCloseTask implements Runnable {
  private final DynamicPlayerActivity activity;

  public DynamicPlayerCloseTask(DynamicPlayerActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    long startMillis = System.currentTimeMillis();
        this.activity.closeActivity();
            FuncTrace.dispatch(
                    startMillis,
                    "method-execution",
                    "void com.privetix.videodetail.view.activity.DynamicPlayerActivity$$Lambda$1.run()",
                    null,
                    this,
                    this,
                    "DynamicPlayerActivity$$Lambda$1.java:0",
                    "execution(void com.privetix.videodetail.view.activity.DynamicPlayerActivity$$Lambda$1.run())",
                    "run",
                    null);
  }
}
