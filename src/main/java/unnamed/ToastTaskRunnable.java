/*
 * Adapts a ToastTask to a Runnable for posting to the main-thread Handler, then reports the task's
 * start time to FuncTrace with fixed labels once it finishes.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class ToastTaskRunnable implements Runnable {
    private final ToastManager.ToastTask task;

    private ToastTaskRunnable(ToastManager.ToastTask task) {
        this.task = task;
    }

    static Runnable wrap(ToastManager.ToastTask task) {
        return new ToastTaskRunnable(task);
    }

    @Override
    public void run() {
        // Taken before execute() so the reported time covers the whole task.
        long currentTimeMillis = System.currentTimeMillis();
        task.execute();
        // 上报执行耗时
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.tools.toast.impl.ToastImpl$$Lambda$4.run()", null, this, this,
                "ToastImpl$$Lambda$4.java:0", "execution(void com.privetix.tools.toast.impl.ToastImpl$$Lambda$4.run())",
                "run", null);
    }
}
