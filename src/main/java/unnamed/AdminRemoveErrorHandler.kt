/*
 * Error callback that toasts the throwable's message and debug-logs it.
 */
package unnamed

import android.util.Log

object AdminRemoveErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

        SkeletonDI.appCmp().toast().show(it.message)
        Log.d("mytag", "移除管理员 错误日志:" + it.message)
    }
}
