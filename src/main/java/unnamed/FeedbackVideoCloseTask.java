/*
 * Runnable that finishes the held FeedbackVideoPageActivity, then reports the run to FuncTrace
 * with its start time and fixed descriptor strings.
 */
package unnamed;

import com.privetix.usercenter.mine.show.activity.FeedbackVideoPageActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class FeedbackVideoCloseTask implements Runnable {
  private final FeedbackVideoPageActivity activity;

  public FeedbackVideoCloseTask(FeedbackVideoPageActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    // Read before finish() so the time handed to dispatch precedes the work; if finish() throws,
    // dispatch is never reached and no trace is sent.
    long currentTimeMillis = System.currentTimeMillis();
    activity.finish();
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.FeedbackVideoPageActivity$$Lambda$2.run()", null, this,
        this, "FeedbackVideoPageActivity$$Lambda$2.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.FeedbackVideoPageActivity$$Lambda$2.run())",
        "run", null);
  }
}
