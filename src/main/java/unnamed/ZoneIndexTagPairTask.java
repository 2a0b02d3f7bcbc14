/*
 * Runnable that forwards two stored raw lists, in their constructor order, to refreshAdapters on
 * the held ZoneIndexTagActivity, then reports the run to FuncTrace.
 */
package unnamed;

import com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.List;

public final class ZoneIndexTagPairTask implements Runnable {
  private final ZoneIndexTagActivity activity;
  private final List tags;
  private final List otherTags;

  /**
   * Both lists share the raw List type, so passing them in swapped order compiles and reaches
   * refreshAdapters swapped without any error.
   */
  public ZoneIndexTagPairTask(ZoneIndexTagActivity activity, List tags, List otherTags) {
    this.activity = activity;
    this.tags = tags;
    this.otherTags = otherTags;
  }

  @Override public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    activity.refreshAdapters(tags, otherTags);
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$11.run()", null, this, this,
        "ZoneIndexTagActivity$$Lambda$11.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneIndexTagActivity$$Lambda$11.run())", "run",
        null);
  }
}
