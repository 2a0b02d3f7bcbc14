package unnamed;

import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.List;

/**
 * Posted by setQuickFilters. It puts the new filters into the delegate's list, refreshes its
 * adapter, then reports the elapsed time to FuncTrace, using startTime taken before the work.
 */
final class NotifyAdapterTask implements Runnable {
    private final CategoryFilterBarDelegate delegate;
    private final List<CategoryQuickFilterBean> quickFilters;

    NotifyAdapterTask(CategoryFilterBarDelegate delegate, List<CategoryQuickFilterBean> quickFilters) {
        this.delegate = delegate;
        this.quickFilters = quickFilters;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        delegate.notifyAdapter(quickFilters);
        FuncTrace.dispatch(startTime, "method-execution", "void com.privetix.renvilin.homepagelib.delegates.ItemCategoryFilterBarDelegate$$Lambda$0.run()", null, this, this, "ItemCategoryFilterBarDelegate$$Lambda$0.java:0", "execution(void com.privetix.renvilin.homepagelib.delegates.ItemCategoryFilterBarDelegate$$Lambda$0.run())", "run", null);
    }
}
