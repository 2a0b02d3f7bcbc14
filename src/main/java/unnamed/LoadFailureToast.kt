/*
 * Error callback that prints the stack trace, dismisses the shared loader and toasts one fixed
 * failure text whatever the throwable's type.
 */
package unnamed

import android.content.Context

class LoadFailureToast(private val context: Context) : (Throwable) -> Unit {
    private fun showLoadError(throwable: Throwable) {
        throwable.printStackTrace()
        SkeletonDI.appCmp().loader().dismiss()
        ToastUtils3.show(context, "加载数据失败")
    }

    override fun invoke(p1: Throwable) {
        showLoadError(p1)
    }
}
