/*
 * Runnable that asks the dialog manager to show its next pending dialog for the given context. It
 * then hands its start time and fixed method labels to FuncTrace, so the recorded timing covers
 * that call.
 */
package unnamed;

import android.content.Context;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * 首页弹窗事件
 *
 */
final class MainDialogContextTask implements Runnable {
    private final SignInOrderDialogManager manager;
    private final Context context;

    MainDialogContextTask(SignInOrderDialogManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        final long startTime = System.currentTimeMillis();

        manager.showNextPending(context);

        FuncTrace.dispatch(startTime, "method-execution", "void com.midezo.renvilin.js.utils.MainDialogManager$$Lambda$4.run()", null, this, this, "MainDialogManager$$Lambda$4.java:0", "execution(void com.midezo.renvilin.js.utils.MainDialogManager$$Lambda$4.run())", "run", null);
    }
}
