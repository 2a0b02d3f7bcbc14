/*
 * Runnable that passes its stored raw list to refreshAllTags on the held ZoneIndexTagActivity,
 * then reports the run to FuncTrace.
 */
package unnamed;

import com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.List;

public final class ZoneIndexTagListBindTask implements Runnable {
  private final ZoneIndexTagActivity activity;
  /**
   * Raw List, stored by reference exactly as passed.
   */
  private final List tags;

  public ZoneIndexTagListBindTask(ZoneIndexTagActivity activity, List tags) {
    this.activity = activity;
    this.tags = tags;
  }

  @Override public void run() {
    // Captured ahead of refreshAllTags so the trace gets the start of the work; dispatch is
    // skipped if that call throws.
    long currentTimeMillis = System.currentTimeMillis();
    activity.refreshAllTags(tags);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$10.run()", null, this, this,
        "ZoneIndexTagActivity$$Lambda$10.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$10.run())", "run",
        null);
  }
}
