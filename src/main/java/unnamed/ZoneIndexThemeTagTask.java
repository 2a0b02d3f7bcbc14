/*
 * Runnable that passes its stored HunterThemeTagEntity to applyThemeTagData on the held
 * ZoneIndexTagActivity, then reports the run to FuncTrace with its start time.
 */
package unnamed;

import com.privetix.skeleton.modules.usercenter.mine.entity.HunterThemeTagEntity;
import com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ZoneIndexThemeTagTask implements Runnable {
  private final ZoneIndexTagActivity activity;
  /**
   * Stored by reference as given, null included.
   */
  private final HunterThemeTagEntity themeTag;

  public ZoneIndexThemeTagTask(ZoneIndexTagActivity activity, HunterThemeTagEntity themeTag) {
    this.activity = activity;
    this.themeTag = themeTag;
  }

  @Override public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    // Runs on whichever thread executes this Runnable; the task itself adds no thread switch.
    activity.applyThemeTagData(themeTag);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$8.run()", null, this, this,
        "ZoneIndexTagActivity$$Lambda$8.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$8.run())", "run",
        null);
  }
}
