/*
 * Shares a main-looper handler and the WorkerThread2 instance's handler, both created when the
 * class loads.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Use inner class (on demand)
 */
public class HandlerHolder {
   static final Handler mainHandler = new Handler(Looper.getMainLooper());
   static final Handler workerHandler = WorkerThread2.getInstance().getHandler();
}
