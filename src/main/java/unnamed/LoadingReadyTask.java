/*
 * A delayed task, posted by CommonDialogManager.launchLoadingActivity, that hands the loading
 * callback and its Handler back to onLoadingActivityReady.
 */
package unnamed;

import android.os.Handler;

import com.renbelia.android.core.job.func.FuncTrace;

final class LoadingReadyTask implements Runnable {

    private final CommonDialogManager manager;
    private final LoadingCallback callback;
    private final Handler handler;

    LoadingReadyTask(CommonDialogManager manager, LoadingCallback callback, Handler handler) {
        this.manager = manager;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Start time in milliseconds, passed to FuncTrace.dispatch once the work has run.
        long _start = System.currentTimeMillis();
        manager.onLoadingActivityReady(callback, handler);
        FuncTrace.dispatch(_start, "method-execution", "void com.privetix.tools.dialog.impl.PrivetixCommonDialogManager$$Lambda$0.run()", null, this, this, "PrivetixCommonDialogManager$$Lambda$0.java:0", "execution(void com.privetix.tools.dialog.impl.PrivetixCommonDialogManager$$Lambda$0.run())", "run", null);
    }
}
