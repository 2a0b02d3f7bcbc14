/*
 * Runnable that passes its stored HunterThemeTagEntity to prepareThemeTags on the held
 * ZoneHunterTagActivity, then reports the run to FuncTrace with its start time.
 */
package unnamed;

import com.privetix.skeleton.modules.usercenter.mine.entity.HunterThemeTagEntity;
import com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ZoneHunterThemeTagTask implements Runnable {
  private final ZoneHunterTagActivity activity;
  /**
   * Stored by reference as given, null included.
   */
  private final HunterThemeTagEntity themeTag;

  public ZoneHunterThemeTagTask(ZoneHunterTagActivity activity, HunterThemeTagEntity themeTag) {
    this.activity = activity;
    this.themeTag = themeTag;
  }

  @Override public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    // Runs on whatever thread executes this Runnable; the task adds no thread switch or
    // synchronization of its own.
    activity.prepareThemeTags(themeTag);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$12.run()", null, this, this,
        "ZoneHunterTagActivity$$Lambda$12.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$12.run())", "run",
        null);
  }
}
