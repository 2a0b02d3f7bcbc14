/*
 * Error callback that dismisses the shared loader, then shows a DataRuntimeException's message, or
 * a fixed text when it is null, and a generic failure text for every other throwable.
 */
package unnamed

import android.content.Context

class OrderLoadErrorHandler2(private val context: Context) : (Throwable) -> Unit{
    private fun showLoadError(throwable: Throwable) {
        SkeletonDI.appCmp().loader().dismiss()
        if (throwable is DataRuntimeException) {
            ToastUtils3.show(context, throwable.message ?: "数据异常")
        } else {
            ToastUtils3.show(context, "加载数据失败")
        }
    }

    override fun invoke(p1: Throwable) {
        showLoadError(p1)
    }
}
