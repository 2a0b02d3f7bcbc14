/*
 * Runnable that CategorySortDialog posts to its buffer view; it applies the dialog's buffer
 * height, then passes the run's start time and a fixed method description to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class CategorySortLayoutTask implements Runnable {
    private final CategorySortDialog dialog;

    CategorySortLayoutTask(CategorySortDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        dialog.applyBufferHeight();
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.renvilin.homepagelib.dialog.CategorySortDialog$$Lambda$3.run()", null, this, this,
                "CategorySortDialog$$Lambda$3.java:0",
                "execution(void com.privetix.renvilin.homepagelib.dialog.CategorySortDialog$$Lambda$3.run())", "run", null);
    }
}
