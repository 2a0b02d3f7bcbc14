/*
 * Defers a request for the upload service to resume every task, then reports that call's duration
 * to FuncTrace.
 */
package unnamed;

import com.privetix.medialibrary.qiniu.UpLoadService;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ServiceRunnable implements Runnable {

   private final UpLoadService service;


   public ServiceRunnable(UpLoadService service) {
      this.service = service;
   }

   @Override
   public void run() {
      // Taken first so the dispatched span includes resumeAllTasks; a throw skips the report.
      long currentTimeMillis = System.currentTimeMillis();
      service.resumeAllTasks();
      // report the execution timing to the APM tracer
      FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$9.run()", null, this, this,
            "UpLoadService$$Lambda$9.java:0",
            "execution(void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$9.run())", "run", null);
   }

}
