/*
 * Runnable that calls showDetailPage with a stored index on a DynamicDetailActivity, then reports
 * the call to FuncTrace along with its start time.
 */
package unnamed;

import com.privetix.dynamicdetail.activity.DynamicDetailActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class DetailPageRunnable implements Runnable {
  private final DynamicDetailActivity activity;
  private final int index;

  public DetailPageRunnable(DynamicDetailActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void run() {
    // The start time is taken before the call, so FuncTrace.dispatch receives the moment execution
    // began.
    long currentTimeMillis = System.currentTimeMillis();
    this.activity.showDetailPage(this.index);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.dynamicdetail.activity.DynamicDetailActivity$$Lambda$12.run()", null, this, this,
            "DynamicDetailActivity$$Lambda$12.java:0",
            "execution(void com.privetix.dynamicdetail.activity.DynamicDetailActivity$$Lambda$12.run())", "run", null);
  }
}
