/*
 * Runnable that hands a stored raw List to updateAllTags on the held ZoneHunterTagActivity, then
 * reports the run to FuncTrace.
 */
package unnamed;

import com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.List;

public final class ZoneHunterTagListBindTask implements Runnable {
  private final ZoneHunterTagActivity activity;
  /**
   * Raw type, so the element type goes unchecked here; the reference is stored as passed, so later
   * changes by the caller show up when run executes.
   */
  private final List tags;

  public ZoneHunterTagListBindTask(ZoneHunterTagActivity activity, List tags) {
    this.activity = activity;
    this.tags = tags;
  }

  @Override public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    activity.updateAllTags(tags);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$14.run()", null, this, this,
        "ZoneHunterTagActivity$$Lambda$14.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$14.run())", "run",
        null);
  }
}
