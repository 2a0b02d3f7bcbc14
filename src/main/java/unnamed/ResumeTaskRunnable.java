/*
 * Defers a call that resumes one upload task by id on the service, then reports the call's
 * duration to FuncTrace.
 */
package unnamed;

import com.privetix.medialibrary.qiniu.UpLoadService;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ResumeTaskRunnable implements Runnable {

   private final UpLoadService service;
   private final long taskId;


   public ResumeTaskRunnable(UpLoadService service, long taskId) {
      this.service = service;
      this.taskId = taskId;
   }

   @Override
   public void run() {
      // Captured before the service call; the dispatch after it is skipped if that call throws.
      long currentTimeMillis = System.currentTimeMillis();
      service.resumeTask(taskId);
      // report the execution timing to the APM tracer
      FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$8.run()", null, this, this,
            "UpLoadService$$Lambda$8.java:0",
            "execution(void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$8.run())", "run", null);
   }

}
