/*
 * Runnable that lets UmShareResultListener report a share error on the main thread: run calls
 * reportFailure, which shows the failure toast and notifies the callback, then hands its start
 * time to FuncTrace.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class ShareFailureTask implements Runnable {
  private final UmShareResultListener listener;

  ShareFailureTask(UmShareResultListener listener) {
    this.listener = listener;
  }

  public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    this.listener.reportFailure();
    // report the execution time of this task to the performance tracer
    FuncTrace.dispatch(currentTimeMillis, "method-execution", "void com.privetix.usercenter.share.tools.UmShareListenerImpl$$Lambda$0.run()", null, this, this, "UmShareListenerImpl$$Lambda$0.java:0", "execution(void com.privetix.usercenter.share.tools.UmShareListenerImpl$$Lambda$0.run())", "run", null);
  }
}
