/*
 * Runnable that calls handleResult on the held ZoneVerifyPhoneActivity$3 object, then reports the
 * run to FuncTrace with its start time and fixed descriptor strings.
 */
package unnamed;

import com.privetix.usercenter.mine.show.activity.account.ZoneVerifyPhoneActivity$3;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ZoneVerifyPhoneCallbackTask implements Runnable {
  private final ZoneVerifyPhoneActivity$3 activity;

  public ZoneVerifyPhoneCallbackTask(ZoneVerifyPhoneActivity$3 activity) {
    this.activity = activity;
  }

  @Override public void run() {
    // Read before handleResult so dispatch gets the start of the work; if handleResult throws, no
    // trace is sent.
    long currentTimeMillis = System.currentTimeMillis();
    activity.handleResult();
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.usercenter.mine.show.activity.account.ZoneVerifyPhoneActivity$3$$Lambda$0.run()", null,
        this, this, "ZoneVerifyPhoneActivity$3$$Lambda$0.java:0",
        "execution(void com.privetix.usercenter.mine.show.activity.account.ZoneVerifyPhoneActivity$3$$Lambda$0.run())",
        "run", null);
  }
}
