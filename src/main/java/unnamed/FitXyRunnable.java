/*
 * Posted to an ImageView so that, once it runs, the view's scale type is switched to FIT_XY
 * through WebViewForH5ModuleFragment.setFitXY. It then reports the run's start time and a fixed
 * method-execution label to FuncTrace.
 */
package unnamed;

import android.widget.ImageView;

import com.renbelia.android.core.job.func.FuncTrace;

final class FitXyRunnable implements Runnable {

    private final ImageView imageView;

    FitXyRunnable(final ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Taken before the work so that FuncTrace receives the start time of the run.
        long currentTimeMillis = System.currentTimeMillis();
        WebViewForH5ModuleFragment.setFitXY(imageView);
        FuncTrace.dispatch(currentTimeMillis, "method-execution",
                "void com.privetix.webviewlibrary.view.WebViewForH5ModuleFragment$$Lambda$3.run()", null, this, this,
                "WebViewForH5ModuleFragment$$Lambda$3.java:0",
                "execution(void com.privetix.webviewlibrary.view.WebViewForH5ModuleFragment$$Lambda$3.run())", "run", null);
    }
}
