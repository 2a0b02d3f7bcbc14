/*
 * Runnable that sets the activity title to the given text, then reports the run's start time and
 * identity to FuncTrace.
 */
package unnamed;

import com.privetix.renvilin.homepagelib.activity.HomePageCategoryActivity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class HomePageCategoryLoadTask implements Runnable {

    /**
     * The task holds a reference to the activity from construction until it runs, and passes data
     * to setTitleText unchanged.
     */
    private final HomePageCategoryActivity activity;
    private final String data;

    public HomePageCategoryLoadTask(HomePageCategoryActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Taken before the call, so the reported span includes setTitleText.
        long currentTimeMillis = System.currentTimeMillis();
        activity.setTitleText(data);
        // reports the execution of this run to the method tracer
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.renvilin.homepagelib.activity.HomePageCategoryActivity$$Lambda$12.run()", null, this,
                this, "HomePageCategoryActivity$$Lambda$12.java:0",
                "execution(void com.privetix.renvilin.homepagelib.activity.HomePageCategoryActivity$$Lambda$12.run())",
                "run", null);
    }
}
