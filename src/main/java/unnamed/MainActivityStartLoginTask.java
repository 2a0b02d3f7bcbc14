/*
 * Runnable bound to one MainActivity that calls its startLoginAction and then passes the start
 * time and fixed signature strings to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;
import com.midezo.renvilin.js.view.MainActivity;

/* compiled from: MainActivity$$Lambda$7.java */
public final class MainActivityStartLoginTask implements Runnable {
    /**
     * Set once by the constructor; if it is null, run throws NullPointerException before anything
     * is dispatched.
     */
    private final  MainActivity activity;

    public MainActivityStartLoginTask(MainActivity activity) {
        this.activity =activity;
    }

    @Override
    public void run() {

        // Read before the action runs, so dispatch gets the moment the call began.
        long start=System.currentTimeMillis();
        this.activity.startLoginAction();
        FuncTrace.dispatch(start,"method-execution", "void com.midezo.renvilin.js.view.MainActivity$$Lambda$7.run()", null,this, this, "MainActivity$$Lambda$7.java:0", "execution(void com.midezo.renvilin.js.view.MainActivity$$Lambda$7.run())", "run", null);
    }
}
