/*
 * Runs one deferred call that uploads a list of picture files for a task through the upload
 * service, then reports to FuncTrace how long that call took.
 */
package unnamed;

import com.privetix.medialibrary.qiniu.UpLoadService;
import com.privetix.skeleton.modules.medialibrary.entity.TokenEntity;
import com.renbelia.android.core.job.func.FuncTrace;

import java.util.List;

public final class BatchUploadRunnable implements Runnable {

   private final UpLoadService service;
   private final long taskId;
   private final List files;
   private final TokenEntity token;


   public BatchUploadRunnable(UpLoadService service, long taskId, List files, TokenEntity token) {
      this.service = service;
      this.taskId = taskId;
      this.files = files;
      this.token = token;
   }

   @Override
   public void run() {
      // The timestamp is taken before the upload call so the reported span covers it; an exception
      // from the service skips the dispatch.
      long currentTimeMillis = System.currentTimeMillis();
      service.uploadPicFiles(taskId, files, token);
      // report the execution timing to the APM tracer
      FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$1.run()", null, this, this,
            "UpLoadService$$Lambda$1.java:0",
            "execution(void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$1.run())", "run", null);
   }

}
