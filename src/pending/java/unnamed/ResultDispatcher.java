/*
 * Runnable that hands one fixed result to its task's callback. It then records a trace event using
 * a start time taken before the callback ran.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

class ResultDispatcher implements Runnable {

    final ApiTask task;
    final ApiResult result;

    ResultDispatcher(ApiTask task, ApiResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // Captured before onResult, so the trace event covers the time the callback took.
        long currentTimeMillis = System.currentTimeMillis();
        task.callback.onResult(result);
        FuncTrace.dispatch(currentTimeMillis, "method-execution", "void com.fm.openinstall.a.u.run()", null, this, this,
                "u.java:0", "execution(void com.fm.openinstall.a.u.run())", "run", null);
    }
}
