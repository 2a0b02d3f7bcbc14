package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * Tells a ShareResultListener that the upload task (message: its id) is saved, then reports
 * how long the call took to FuncTrace.
 */
public final class ListenerCallbackRunnable implements Runnable {

   private final ShareResultListener listener;
   private final String message;


   public ListenerCallbackRunnable(ShareResultListener listener, String message) {
      this.listener = listener;
      this.message = message;
   }

   @Override
   public void run() {
      // The start time is taken before the call so the trace spans it. If the listener throws,
      // nothing is dispatched.
      long currentTimeMillis = System.currentTimeMillis();
      if (listener != null) {
         listener.onSuccess(message, "保存本地数据库成功");
      }
      // report the execution timing to the APM tracer
      FuncTrace.dispatch(currentTimeMillis, "method-execution",
            "void com.privetix.medialibrary.qiniu.UpLoadService$4$$Lambda$0.run()", null, this, this,
            "UpLoadService$4$$Lambda$0.java:0",
            "execution(void com.privetix.medialibrary.qiniu.UpLoadService$4$$Lambda$0.run())", "run", null);
   }

}
