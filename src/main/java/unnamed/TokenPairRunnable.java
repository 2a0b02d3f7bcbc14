/*
 * Starts the service's video-file upload for a task, passing a token and two strings held as first
 * and second, then reports the call's duration to FuncTrace.
 */
package unnamed;

import com.privetix.medialibrary.qiniu.UpLoadService;
import com.privetix.skeleton.modules.medialibrary.entity.TokenEntity;
import com.renbelia.android.core.job.func.FuncTrace;

public final class TokenPairRunnable implements Runnable {

   private final UpLoadService service;
   private final long taskId;
   private final TokenEntity token;
   /**
    * first and second go to uploadVideoFiles in this order as its third and fourth arguments, so
    * swapping them changes what the service receives.
    */
   private final String first;
   private final String second;


   public TokenPairRunnable(UpLoadService service, long taskId, TokenEntity token, String first, String second) {
      this.service = service;
      this.taskId = taskId;
      this.token = token;
      this.first = first;
      this.second = second;
   }

   @Override
   public void run() {
      // Timing begins before the upload call; a throw skips the dispatch.
      long currentTimeMillis = System.currentTimeMillis();
      service.uploadVideoFiles(taskId, token, first, second);
      // report the execution timing to the APM tracer
      FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$5.run()", null, this, this,
            "UpLoadService$$Lambda$5.java:0",
            "execution(void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$5.run())", "run", null);
   }

}
