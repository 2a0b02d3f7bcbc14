/*
 * Runnable that carries two raw lists and a HunterTagsEntity to applyTagData on the held
 * ZoneHunterTagActivity, keeping the argument order, then reports the run to FuncTrace.
 */
package unnamed;

import com.privetix.usercenter.mine.domain.entity.HunterTagsEntity;
import com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.List;

public final class ZoneHunterTagsMergeTask implements Runnable {
  private final ZoneHunterTagActivity activity;
  private final List tags;
  private final List otherTags;
  private final HunterTagsEntity entity;

  /**
   * Arguments are stored in the order given and forwarded in that same order; since tags and
   * otherTags are both raw Lists, passing them swapped still compiles and reaches applyTagData
   * swapped.
   */
  public ZoneHunterTagsMergeTask(ZoneHunterTagActivity activity, List tags, List otherTags,
      HunterTagsEntity entity) {
    this.activity = activity;
    this.tags = tags;
    this.otherTags = otherTags;
    this.entity = entity;
  }

  @Override public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    activity.applyTagData(tags, otherTags, entity);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$15.run()", null, this, this,
        "ZoneHunterTagActivity$$Lambda$15.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneHunterTagActivity$$Lambda$15.run())", "run",
        null);
  }
}
