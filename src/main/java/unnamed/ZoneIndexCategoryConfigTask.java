/*
 * Runnable that passes its stored HomePageCategoryConfigInfoEntity to applyConfigLabelData on the
 * held ZoneIndexTagActivity, then reports the run to FuncTrace.
 */
package unnamed;

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity;
import com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ZoneIndexCategoryConfigTask implements Runnable {
  private final ZoneIndexTagActivity activity;
  /**
   * Kept by reference, so changes the caller makes before run are what the activity receives.
   */
  private final HomePageCategoryConfigInfoEntity config;

  public ZoneIndexCategoryConfigTask(ZoneIndexTagActivity activity,
      HomePageCategoryConfigInfoEntity config) {
    this.activity = activity;
    this.config = config;
  }

  @Override public void run() {
    // Read before applyConfigLabelData so dispatch receives the moment work began; an exception
    // from that call leaves the trace unsent.
    long currentTimeMillis = System.currentTimeMillis();
    activity.applyConfigLabelData(config);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$7.run()", null, this, this,
        "ZoneIndexTagActivity$$Lambda$7.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$7.run())", "run",
        null);
  }
}
