/*
 * Runnable that calls showRedPacketTitle on the held activity, then reports the run to FuncTrace.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.activity.HomePageCategoryActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class HomePageCategoryRefreshTask implements Runnable {

    private final HomePageCategoryActivity activity;

    public HomePageCategoryRefreshTask(HomePageCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read before showRedPacketTitle so that the traced span covers that call.
        long currentTimeMillis = System.currentTimeMillis();
        activity.showRedPacketTitle();
        // reports the execution of this run to the method tracer
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.renvilin.homepagelib.activity.HomePageCategoryActivity$$Lambda$13.run()", null, this,
                this, "HomePageCategoryActivity$$Lambda$13.java:0",
                "execution(void com.privetix.renvilin.homepagelib.activity.HomePageCategoryActivity$$Lambda$13.run())",
                "run", null);
    }
}
