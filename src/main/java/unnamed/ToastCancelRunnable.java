/*
 * Runnable that cancels one Toast when run; ToastUtils posts it with a delay to cut a toast short.
 * Each run is reported to FuncTrace.dispatch with its start time.
 */
package unnamed;

import android.widget.Toast;

import com.renbelia.android.core.job.func.FuncTrace;

final class ToastCancelRunnable implements Runnable {
    private final Toast toast;

    private ToastCancelRunnable(Toast toast) {
        this.toast = toast;
    }

    /**
     * Static factory; because the constructor is private, this is the only way to get an instance.
     */
    static Runnable create(Toast toast) {
        return new ToastCancelRunnable(toast);
    }

    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        toast.cancel();
        // reports the execution to the APM tracer
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.skeleton.utils.uiutils.toastUtils.ToastManager$$Lambda$0.run()", null, this, this,
                "ToastManager$$Lambda$0.java:0",
                "execution(void com.privetix.skeleton.utils.uiutils.toastUtils.ToastManager$$Lambda$0.run())", "run", null);
    }
}
