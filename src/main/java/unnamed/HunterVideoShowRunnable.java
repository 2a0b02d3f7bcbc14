/*
 * Deferred task that applies the captured full-screen flag to the activity's player size, then
 * hands a trace record to FuncTrace.
 */
package unnamed;

import com.privetix.medialibrary.video.view.activity.HunterVideoShowActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class HunterVideoShowRunnable implements Runnable {
  private final HunterVideoShowActivity activity;
  private final boolean fullScreen;

  public HunterVideoShowRunnable(HunterVideoShowActivity hunterVideoShowActivity, boolean fullScreen) {
    this.activity = hunterVideoShowActivity;
    this.fullScreen = fullScreen;
  }

  @Override
  public void run() {
    // Taken before the resize so the trace record carries the time the work started.
    long currentTimeMillis = System.currentTimeMillis();
    this.activity.updatePlayerSize(this.fullScreen);
    // The signature strings are fixed and do not vary with the flag.
    FuncTrace.dispatch(currentTimeMillis, "method-execution","void com.privetix.medialibrary.video.view.activity.HunterVideoShowActivity$$Lambda$4.run()",null,this,this,"HunterVideoShowActivity$$Lambda$4.java:0","execution(void com.privetix.medialibrary.video.view.activity.HunterVideoShowActivity$$Lambda$4.run())","run",null);
  }
}
