/*
 * Runnable that calls showNewHunterTip on the fragment it holds, then passes the time read before
 * that call, together with fixed labels, to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class TraceRunnable implements Runnable {
    private final MineLoginedFragment fragment;

    TraceRunnable(MineLoginedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long t = System.currentTimeMillis();
        fragment.showNewHunterTip();
        FuncTrace.dispatch(t, "method-execution","void com.privetix.usercenter.mine.show.fragment.FmZoneLoginedNew$$Lambda$1.run()",null,this,this,"FmZoneLoginedNew$$Lambda$1.java:0","execution(void com.privetix.usercenter.mine.show.fragment.FmZoneLoginedNew$$Lambda$1.run())","run",null);
    }
}
