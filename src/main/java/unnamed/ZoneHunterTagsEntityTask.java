/*
 * Runnable that passes the stored HunterTagsEntity to prepareTagLists on the held
 * ZoneHunterTagActivity, then reports the run, with its start time, to FuncTrace.
 */
package unnamed;

import com.privetix.usercenter.mine.domain.entity.HunterTagsEntity;
import com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ZoneHunterTagsEntityTask implements Runnable {
  private final ZoneHunterTagActivity activity;
  /**
   * No null check is made, so a null entity reaches prepareTagLists as is.
   */
  private final HunterTagsEntity entity;

  public ZoneHunterTagsEntityTask(ZoneHunterTagActivity activity, HunterTagsEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  @Override public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    // Any exception here propagates out of run, so the dispatch below is skipped for a failed
    // call.
    activity.prepareTagLists(entity);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$10.run()", null, this, this,
        "ZoneHunterTagActivity$$Lambda$10.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$10.run())", "run",
        null);
  }
}
