/*
 * Delivers an upload failure for one task id, with its message, to the service when run, then
 * reports the call's duration to FuncTrace.
 */
package unnamed;

import com.privetix.medialibrary.qiniu.UpLoadService;
import com.renbelia.android.core.job.func.FuncTrace;

public final class StringIdRunnable implements Runnable {

   private final UpLoadService service;
   private final long taskId;
   private final String message;


   public StringIdRunnable(UpLoadService service, long taskId, String message) {
      this.service = service;
      this.taskId = taskId;
      this.message = message;
   }

   @Override
   public void run() {
      // The start time precedes the error handler, so the trace covers it; an exception there
      // skips the dispatch.
      long currentTimeMillis = System.currentTimeMillis();
      service.onUploadError(taskId, message);
      // report the execution timing to the APM tracer
      FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$7.run()", null, this, this,
            "UpLoadService$$Lambda$7.java:0",
            "execution(void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$7.run())", "run", null);
   }

}
