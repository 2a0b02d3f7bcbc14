/*
 * Stateless Runnable that calls the static MainActivity.initListenersAction and then passes the
 * start time and fixed signature strings to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;
import com.midezo.renvilin.js.view.MainActivity;

/* compiled from: MainActivity$$Lambda$6.java */
public final class MainActivityInitListenersTask implements Runnable {
    /**
     * One shared instance serves every caller, and the private constructor stops others from being
     * created.
     */
    public static final Runnable INSTANCE = new MainActivityInitListenersTask();

    private MainActivityInitListenersTask() {
    }

    @Override
    public void run() {

        // Read before the action runs, so dispatch gets the moment the call began.
        long start=System.currentTimeMillis();
        MainActivity.initListenersAction();
        FuncTrace.dispatch(start,"method-execution", "void com.midezo.renvilin.js.view.MainActivity$$Lambda$6.run()", null,this, this, "MainActivity$$Lambda$6.java:0", "execution(void com.midezo.renvilin.js.view.MainActivity$$Lambda$6.run())", "run", null);
    }
}
