/*
 * Calls logAndBufferResponse on the HttpUrlConnectionWrapper it was given, as a Runnable.
 * Afterwards it passes the task's start time and fixed method labels to FuncTrace.dispatch.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

public class UploadRunnable implements Runnable {
  private HttpUrlConnectionWrapper connection;

  public UploadRunnable(HttpUrlConnectionWrapper connection) {
    this.connection = connection;
  }

  @Override
  public void run() {
    long currentTimeMillis = System.currentTimeMillis();
    connection.logAndBufferResponse();
    FuncTrace.dispatch(currentTimeMillis, "method-execution",
        "void com.privetix.netmonitorsdk.network.APUploadRunnable.run()", null, this, this,
        "APUploadRunnable.java:16", "execution(void com.privetix.netmonitorsdk.network.APUploadRunnable.run())",
        "run", null);
  }
}
