/*
 * Runnable that makes its RoomManagerPlugin reconnect at once through reconnectNow, then reports
 * the run to FuncTrace.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class RoomManagerTask1 implements Runnable {
    private final RoomManagerPlugin owner;

    RoomManagerTask1(RoomManagerPlugin roomManagerPlugin) {
        this.owner = roomManagerPlugin;
    }

    public void run() {
        // Taken before the call, so FuncTrace receives the start time along with the fixed method
        // description.
        long currentTimeMillis = System.currentTimeMillis();
        owner.reconnectNow();
        FuncTrace.dispatch(currentTimeMillis, "method-execution", "void com.hh.core.impl.RoomManagerPlugin$$Lambda$1.run()", null, this, this, "RoomManagerPlugin$$Lambda$1.java:0", "execution(void com.hh.core.impl.RoomManagerPlugin$$Lambda$1.run())", "run", null);
    }
}
