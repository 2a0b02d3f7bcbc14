/*
 * Runnable that passes two stored flags, in order, to applyDetailState on a DynamicDetailActivity,
 * then reports the call to FuncTrace along with its start time.
 */
package unnamed;

import com.privetix.dynamicdetail.activity.DynamicDetailActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class DetailStateRunnable implements Runnable {
  private final DynamicDetailActivity activity;
  /**
   * Passed as the first argument of applyDetailState; second goes as the second argument.
   */
  private final boolean first;
  private final boolean second;

  public DetailStateRunnable(DynamicDetailActivity activity, boolean first, boolean second) {
    this.activity = activity;
    this.first = first;
    this.second = second;
  }

  @Override
  public void run() {
    // Taken before the call, so the time given to FuncTrace marks when execution started.
    long currentTimeMillis = System.currentTimeMillis();
    this.activity.applyDetailState(this.first, this.second);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.dynamicdetail.activity.DynamicDetailActivity$$Lambda$11.run()", null, this, this,
            "DynamicDetailActivity$$Lambda$11.java:0",
            "execution(void com.privetix.dynamicdetail.activity.DynamicDetailActivity$$Lambda$11.run())", "run", null);
  }
}
