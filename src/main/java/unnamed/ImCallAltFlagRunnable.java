/*
 * Runnable that holds an activity and a boolean; run passes the flag to
 * updateLoudspeakerAvailable, then reports the elapsed call to FuncTrace.dispatch with a start
 * time and fixed signature strings.
 */
package unnamed;

import com.privetix.imlibrary.view.activity.ImCallActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ImCallAltFlagRunnable implements Runnable {
    private final ImCallActivity activity;
    private final boolean flag;

    public ImCallAltFlagRunnable(ImCallActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Read before the activity call so the dispatch receives when the work started.
        long startTime = System.currentTimeMillis();
        this.activity.updateLoudspeakerAvailable(this.flag);
        FuncTrace.dispatch(startTime, "method-execution", "void com.privetix.imlibrary.view.activity.ImCallActivity$$Lambda$8.run()", null, this, this, "ImCallActivity$$Lambda$8.java:0", "execution(void com.privetix.imlibrary.view.activity.ImCallActivity$$Lambda$8.run())", "run", null);
    }
}
