/*
 * Runnable that makes its RoomManagerPlugin run checkUserInRoom, then reports the run to
 * FuncTrace.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class RoomManagerTask0 implements Runnable {
    private final RoomManagerPlugin owner;

    RoomManagerTask0(RoomManagerPlugin roomManagerPlugin) {
        this.owner = roomManagerPlugin;
    }

    public void run() {
        // Taken before the call, so FuncTrace receives the start time along with the fixed method
        // description.
        long currentTimeMillis = System.currentTimeMillis();
        owner.checkUserInRoom();
        FuncTrace.dispatch(currentTimeMillis, "method-execution", "void com.hh.core.impl.RoomManagerPlugin$$Lambda$0.run()", null, this, this, "RoomManagerPlugin$$Lambda$0.java:0", "execution(void com.hh.core.impl.RoomManagerPlugin$$Lambda$0.run())", "run", null);
    }
}
