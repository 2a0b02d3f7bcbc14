/*
 * Runnable that passes its stored HunterTagsEntity to applyHunterTags on the held
 * ZoneIndexTagActivity, then reports the run to FuncTrace with its start time.
 */
package unnamed;

import com.privetix.usercenter.mine.domain.entity.HunterTagsEntity;
import com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ZoneIndexTagsEntityTask implements Runnable {
  private final ZoneIndexTagActivity activity;
  /**
   * No null check is made here, so a null entity reaches applyHunterTags unchanged.
   */
  private final HunterTagsEntity entity;

  public ZoneIndexTagsEntityTask(ZoneIndexTagActivity activity, HunterTagsEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  @Override public void run() {
    // Taken before the activity call; if that call throws, dispatch is not reached.
    long currentTimeMillis = System.currentTimeMillis();
    activity.applyHunterTags(entity);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$6.run()", null, this, this,
        "ZoneIndexTagActivity$$Lambda$6.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$6.run())", "run",
        null);
  }
}
