/*
 * Runs ApHttpsConnection.reportAndGetStream as a Runnable, ignoring the buffered stream it
 * returns. Afterwards it passes the task's start time and fixed method labels to
 * FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

public class HttpsUploadRunnable implements Runnable {
  private ApHttpsConnection connection;

  public HttpsUploadRunnable(ApHttpsConnection connection) {
    this.connection = connection;
  }

  @Override
  public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    connection.reportAndGetStream();
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.netmonitorsdk.network.APUploadHttpsRunnable.run()", null, this, this,
        "APUploadHttpsRunnable.java:16",
        "execution(void com.privetix.netmonitorsdk.network.APUploadHttpsRunnable.run())", "run", null);
  }
}
