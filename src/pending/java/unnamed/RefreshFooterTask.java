/*
 * A Runnable posted by LoadMoreBaseAdapter that rebinds the footer row through refreshFooter, then
 * passes the start time and fixed method labels to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class RefreshFooterTask implements Runnable {
    private final LoadMoreBaseAdapter adapter;

    RefreshFooterTask(LoadMoreBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Captured before the refresh, so the dispatched time marks when the run began.
        long currentTimeMillis = System.currentTimeMillis();
        this.adapter.refreshFooter();
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.ui.adapter.LoadMoreBaseAdapter$$Lambda$0.run()", null, this, this,
                "LoadMoreBaseAdapter$$Lambda$0.java:0",
                "execution(void com.privetix.ui.adapter.LoadMoreBaseAdapter$$Lambda$0.run())", "run", null);
    }
}
