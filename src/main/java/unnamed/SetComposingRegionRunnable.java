/*
 * Deferred call that forwards the stored what and arg1 to applyComposingRegion on the held
 * PublishEditText.HackInputConnection, then passes its start time and fixed labels to
 * FuncTrace.dispatch. The values are fixed at construction, so the call uses them as they were
 * when the task was made.
 */
package unnamed;

import com.privetix.ui.keyboard.PublishEditText;
import com.renbelia.android.core.job.func.FuncTrace;

public final class SetComposingRegionRunnable implements Runnable {
    private final PublishEditText.HackInputConnection target;
    private final int what;
    private final int arg1;

    public SetComposingRegionRunnable(PublishEditText.HackInputConnection target, int what, int arg1) {
        this.target = target;
        this.what = what;
        this.arg1 = arg1;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        target.applyComposingRegion(what, arg1);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.ui.keyboard.PublishEditText$HackInputConnection$$Lambda$0.run()", null, this, this,
                "PublishEditText$HackInputConnection$$Lambda$0.java:0",
                "execution(void com.privetix.ui.keyboard.PublishEditText$HackInputConnection$$Lambda$0.run())", "run",
                null);
    }
}
