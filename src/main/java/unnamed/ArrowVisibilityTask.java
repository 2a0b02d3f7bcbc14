/*
 * Runnable that runs HunterInfoDelegate2.updateDescArrow on the three views it was built with,
 * then reports the elapsed time to FuncTrace. HunterInfoDelegate2 posts it with a 100 ms delay and
 * keeps it in the text view's tag so that a later bind can cancel it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbelia.android.core.job.func.FuncTrace;

final class ArrowVisibilityTask implements Runnable {
    private final TextView introView;
    private final ImageView arrowView;
    private final RelativeLayout introContainer;

    ArrowVisibilityTask(TextView introView, ImageView arrowView, RelativeLayout introContainer) {
        this.introView = introView;
        this.arrowView = arrowView;
        this.introContainer = introContainer;
    }

    @Override
    public void run() {
        // Taken before the work, so the reported time covers the updateDescArrow call.
        long startTime = System.currentTimeMillis();
        HunterInfoDelegate2.updateDescArrow(introView, arrowView, introContainer);
        FuncTrace.dispatch(startTime, "method-execution", "void com.privetix.renvilin.homepagelib.delegates.ItemCategoryHunterInofDelegate$$Lambda$4.run()", null, this, this, "ItemCategoryHunterInofDelegate$$Lambda$4.java:0", "execution(void com.privetix.renvilin.homepagelib.delegates.ItemCategoryHunterInofDelegate$$Lambda$4.run())", "run", null);
    }
}
