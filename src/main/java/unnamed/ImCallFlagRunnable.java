/*
 * Runnable that holds an activity and a boolean; run passes the flag to setLoudspeakerChecked,
 * then hands the start time and fixed signature strings to FuncTrace.dispatch.
 */
package unnamed;

import com.privetix.imlibrary.view.activity.ImCallActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ImCallFlagRunnable implements Runnable {
    private final ImCallActivity activity;
    private final boolean flag;

    public ImCallFlagRunnable(ImCallActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Taken before the call so the trace covers setLoudspeakerChecked.
        long startTime = System.currentTimeMillis();
        this.activity.setLoudspeakerChecked(this.flag);
        FuncTrace.dispatch(startTime, "method-execution", "void com.privetix.imlibrary.view.activity.ImCallActivity$$Lambda$7.run()", null, this, this, "ImCallActivity$$Lambda$7.java:0", "execution(void com.privetix.imlibrary.view.activity.ImCallActivity$$Lambda$7.run())", "run", null);
    }
}
