/*
 * Runnable that passes its stored raw list to refreshSelectedTags on the held
 * ZoneIndexTagActivity, then reports the run to FuncTrace.
 */
package unnamed;

import com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.List;

public final class ZoneIndexTagListRefreshTask implements Runnable {
  private final ZoneIndexTagActivity activity;
  private final List tags;

  public ZoneIndexTagListRefreshTask(ZoneIndexTagActivity activity, List tags) {
    this.activity = activity;
    this.tags = tags;
  }

  @Override public void run() {
    // Start time comes first, then the activity call, then dispatch, which only runs if the call
    // returns normally.
    long currentTimeMillis = System.currentTimeMillis();
    activity.refreshSelectedTags(tags);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$9.run()", null, this, this,
        "ZoneIndexTagActivity$$Lambda$9.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$9.run())", "run",
        null);
  }
}
