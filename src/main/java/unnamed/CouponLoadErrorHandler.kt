/*
 * Error callback that dismisses the shared loader, then toasts a DataRuntimeException's message
 * (fixed text when null) or a generic failure text for any other throwable.
 */
package unnamed

import android.content.Context

class CouponLoadErrorHandler(private val context: Context) : (Throwable) -> Unit {
    private fun showLoadError(throwable: Throwable) {
        SkeletonDI.appCmp().loader().dismiss()
        if (throwable is DataRuntimeException) {
            ToastUtils3.show(context, throwable.message ?: "数据异常")
        } else {
            ToastUtils3.show(context, "加载数据失败")
        }
    }

    override fun invoke(t: Throwable) {
        showLoadError(t)
    }
}
