package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * Posted by setQuickFilters. It refreshes the delegate's adapter, then reports the elapsed time to
 * FuncTrace, using startTime taken before the work.
 */
final class NotifyAdapterTask implements Runnable {
    private final CategoryFilterBarDelegate delegate;

    NotifyAdapterTask(CategoryFilterBarDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        delegate.notifyAdapter();
        FuncTrace.dispatch(startTime, "method-execution", "void com.privetix.renvilin.homepagelib.delegates.ItemCategoryFilterBarDelegate$$Lambda$0.run()", null, this, this, "ItemCategoryFilterBarDelegate$$Lambda$0.java:0", "execution(void com.privetix.renvilin.homepagelib.delegates.ItemCategoryFilterBarDelegate$$Lambda$0.run())", "run", null);
    }
}
