/*
 * Runnable that calls onFeedbackSubmitted on the held FeedbackVideoPageActivity, then reports the
 * run to FuncTrace with its start time and fixed descriptor strings.
 */
package unnamed;

import com.privetix.usercenter.mine.show.activity.FeedbackVideoPageActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class FeedbackVideoRefreshTask implements Runnable {
  private final FeedbackVideoPageActivity activity;

  public FeedbackVideoRefreshTask(FeedbackVideoPageActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    // Read before the activity call, so the value passed to dispatch marks when the work began; an
    // exception from that call skips the trace.
    long currentTimeMillis = System.currentTimeMillis();
    activity.onFeedbackSubmitted();
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.FeedbackVideoPageActivity$$Lambda$1.run()", null, this,
        this, "FeedbackVideoPageActivity$$Lambda$1.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.FeedbackVideoPageActivity$$Lambda$1.run())",
        "run", null);
  }
}
