/*
 * Runs the room home page's delayed task and then reports the run to FuncTrace as a
 * method-execution event, passing the start time.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;
import com.hh.app.RoomHomePageUI;

public final class RoomHomePageRunnable implements Runnable {

    private final RoomHomePageUI roomPage;

    public RoomHomePageRunnable(RoomHomePageUI mRoomPage) {
        this.roomPage = mRoomPage;
    }

    @Override
    public void run() {
        // Read before the task runs, so the traced interval includes the task itself.
        long currentTimeMillis = System.currentTimeMillis();
        roomPage.runDelayedTask();
        FuncTrace.dispatch(currentTimeMillis, "method-execution", "void com.hh.app.RoomHomePageUI$$Lambda$4.run()",
                null, this, this, "RoomHomePageUI$$Lambda$4.java:0",
                "execution(void com.hh.app.RoomHomePageUI$$Lambda$4.run())", "run", null);
    }
}
