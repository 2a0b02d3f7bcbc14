/*
 * Carries an upload response, its key, token, task id and task into a later run. There the upload
 * service's voice-upload completion handler receives all of them, followed by a FuncTrace timing
 * report.
 */
package unnamed;

import com.privetix.medialibrary.qiniu.UpLoadService;
import com.privetix.skeleton.modules.medialibrary.entity.TokenEntity;
import com.privetix.skeleton.modules.medialibrary.entity.UpLoadTask;
import com.renbelia.android.core.job.func.FuncTrace;
import com.qiniu.android.http.ResponseInfo;

public final class ResponseUploadRunnable implements Runnable {

   private final UpLoadService service;
   private final ResponseInfo info;
   private final String key;
   private final TokenEntity token;
   private final long taskId;
   private final UpLoadTask task;


   public ResponseUploadRunnable(UpLoadService service, ResponseInfo info, String key, TokenEntity token, long taskId, UpLoadTask task) {
      this.service = service;
      this.info = info;
      this.key = key;
      this.token = token;
      this.taskId = taskId;
      this.task = task;
   }

   @Override
   public void run() {
      // The start time is read before the handler runs, so the traced duration includes it; if the
      // handler throws, no timing is reported.
      long currentTimeMillis = System.currentTimeMillis();
      service.onVoiceUploaded(info, key, token, taskId, task);
      // report the execution timing to the APM tracer
      FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$21.run()", null, this, this,
            "UpLoadService$$Lambda$21.java:0",
            "execution(void com.privetix.medialibrary.qiniu.UpLoadService$$Lambda$21.run())", "run", null);
   }

}
