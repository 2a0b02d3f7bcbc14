/*
 * Runnable that moves the splash activity to its next page and then reports the call's start time
 * and a fixed method signature to FuncTrace.dispatch for tracing.
 */
package unnamed;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class SplashRunnable implements Runnable {
  private final RenvilinSplashActivity activity;

  public SplashRunnable(RenvilinSplashActivity activity) {
    this.activity = activity;
  }

  public void run() {
    // The time is read before goNextPage, so the traced record spans the page change.
    long currentTimeMillis = System.currentTimeMillis();
    activity.goNextPage();
    // reports the execution to the APM tracer
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.splashlibrary.activity.RenvilinSplashActivity$$Lambda$4.run()", null, this, this,
            "RenvilinSplashActivity$$Lambda$4.java:0",
            "execution(void com.privetix.splashlibrary.activity.RenvilinSplashActivity$$Lambda$4.run())", "run", null);
  }
}
