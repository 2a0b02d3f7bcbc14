/*
 * Deferred task that DynamicSkinManager.init posts one second after start-up; running it starts
 * the skin update check through runCheck and then passes its start time to FuncTrace.
 */
package unnamed;

import com.renbelia.android.core.job.func.FuncTrace;

final class SkinCheckRunnable implements Runnable {
     private final DynamicSkinManager manager;

     SkinCheckRunnable(DynamicSkinManager manager) {
          this.manager = manager;
     }

     @Override
     public void run() {
          long currentTimeMillis = System.currentTimeMillis();
          this.manager.runCheck();
          FuncTrace.dispatch(currentTimeMillis, "method-execution",
                  "void com.privetix.tools.dynamicskin.impl.DynamicSkinManagerImpl$$Lambda$0.run()", null, this, this,
                  "DynamicSkinManagerImpl$$Lambda$0.java:0",
                  "execution(void com.privetix.tools.dynamicskin.impl.DynamicSkinManagerImpl$$Lambda$0.run())", "run",
                  null);
     }
}
