/*
 * Starts a service in its own named process and runs app initialization, each only when a matching
 * process name is not found among the running app processes that ActivityManager reports.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.midezo.renvilin.service.KpCoreService

class KpCoreGuard : LiveKeepConstants {

  companion object {

    fun startKpCoreService(context: Context) {
      // The check uses the exact name with the ":kpcoreservice" suffix, so a call while that
      // process is alive does nothing.
      if (!isProcessRunning(context, "com.midezo.renvilin.js" + ":kpcoreservice")) {
        KpCoreService.start(context)
      }
    }

    fun isProcessRunning(context: Context, processName: String): Boolean {
      val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val processes = am.runningAppProcesses
      // A linear scan with exact string equality; it returns false when no entry matches.
      for (info in processes) {
        if (info.processName == processName) {
          return true
        }
      }
      return false
    }

    // 主进程未运行时才初始化
    fun initOnStart(application: Application){
      if (!isProcessRunning(application, "com.midezo.renvilin.js")){
        SkeletonDI.getInstance().init(application)
        AppInitializer2.getInstance().initialize(application)
      }
    }
  }
}
