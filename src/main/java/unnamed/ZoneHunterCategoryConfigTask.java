/*
 * Runnable binding one ZoneHunterTagActivity to one HomePageCategoryConfigInfoEntity; run passes
 * that entity to prepareConfigOptions and then reports the run to FuncTrace.
 */
package unnamed;

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ZoneHunterCategoryConfigTask implements Runnable {
  private final ZoneHunterTagActivity activity;
  /**
   * Kept as a reference to the caller's object, so the activity sees the entity's state at run
   * time, not at construction.
   */
  private final HomePageCategoryConfigInfoEntity config;

  public ZoneHunterCategoryConfigTask(ZoneHunterTagActivity activity,
      HomePageCategoryConfigInfoEntity config) {
    this.activity = activity;
    this.config = config;
  }

  @Override public void run() {
    // Start time is read before the activity call, and dispatch runs only after that call returns
    // normally.
    long currentTimeMillis = System.currentTimeMillis();
    activity.prepareConfigOptions(config);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$11.run()", null, this, this,
        "ZoneHunterTagActivity$$Lambda$11.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$11.run())", "run",
        null);
  }
}
