/*
 * Holds a task id, a progress value and the task, so that the upload service's updateProgress
 * receives them when this runnable is executed. The call's duration is then reported to FuncTrace.
 */
package unnamed;

import com.privetix.medialibrary.qiniu.UpLoadService;
import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;
import com.renbelia.android.core.job.func.FuncTrace;

public final class ScaledTaskRetryRunnable implements Runnable {

   private final UpLoadService service;
   private final long taskId;
   /**
    * Passed through unchanged; this class does no range check on it.
    */
   private final double progress;
   private final UpLoadTask task;


   public ScaledTaskRetryRunnable(UpLoadService service, long taskId, double progress, UpLoadTask task) {
      this.service = service;
      this.taskId = taskId;
      this.progress = progress;
      this.task = task;
   }

   @Override
   public void run() {
      // Timing starts before updateProgress so the reported span covers it; a throw there skips
      // the report.
      long currentTimeMillis = System.currentTimeMillis();
      service.updateProgress(taskId, progress, task);
      // report the execution timing to the APM tracer
      FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$20.run()", null, this, this,
            "UpLoadService$$Lambda$20.java:0",
            "execution(void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$20.run())", "run", null);
   }

}
