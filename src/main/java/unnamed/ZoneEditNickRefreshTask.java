/*
 * Runnable that calls finishWithNick on the held ZoneEditNickActivity, then reports the run to
 * FuncTrace with its start time and fixed descriptor strings.
 */
package unnamed;

import com.privetix.usercenter.mine.show.activity.ZoneEditNickActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ZoneEditNickRefreshTask implements Runnable {
  private final ZoneEditNickActivity activity;

  public ZoneEditNickRefreshTask(ZoneEditNickActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    // Captured before finishWithNick so the time given to dispatch precedes that call; the trace
    // is skipped if the call throws.
    long currentTimeMillis = System.currentTimeMillis();
    activity.finishWithNick();
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.ZoneEditNickActivity$$Lambda$1.run()", null, this, this,
        "ZoneEditNickActivity$$Lambda$1.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.ZoneEditNickActivity$$Lambda$1.run())", "run",
        null);
  }
}
