/*
 * Runnable that makes the dialog manager reset and refresh, then passes its start time and fixed
 * method labels to FuncTrace so the timing covers the call.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * 弹窗处理
 *
 */
final class MainDialogTask implements Runnable {
    private final SignInOrderDialogManager manager;

    MainDialogTask(SignInOrderDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final long startTime = System.currentTimeMillis();

        manager.resetAndRefresh();

        FuncTrace.dispatch(startTime, "method-execution", "void com.midezo.renvilin.js.utils.MainDialogManager$$Lambda$3.run()", null, this, this, "MainDialogManager$$Lambda$3.java:0", "execution(void com.midezo.renvilin.js.utils.MainDialogManager$$Lambda$3.run())", "run", null);
    }
}
