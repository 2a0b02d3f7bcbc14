/*
 * Runnable that passes its stored list to refreshAllTags on the held ZoneHunterTagActivity, then
 * reports the run to FuncTrace.
 */
package unnamed;

import com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.List;

public final class ZoneHunterTagListTask implements Runnable {
  private final ZoneHunterTagActivity activity;
  /**
   * Raw List stored by reference, exactly as the constructor received it.
   */
  private final List tags;

  public ZoneHunterTagListTask(ZoneHunterTagActivity activity, List tags) {
    this.activity = activity;
    this.tags = tags;
  }

  @Override public void run() {
    // Taken before refreshAllTags so dispatch gets the start of the work; if that call throws,
    // dispatch is never reached.
    long currentTimeMillis = System.currentTimeMillis();
    activity.refreshAllTags(tags);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$13.run()", null, this, this,
        "ZoneHunterTagActivity$$Lambda$13.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$13.run())", "run",
        null);
  }
}
