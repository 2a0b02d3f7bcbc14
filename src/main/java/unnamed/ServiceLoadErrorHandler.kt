/*
 * Logs a load error and toasts its DataRuntimeException message, or a fixed fallback text
 * otherwise.
 */
package unnamed

internal object ServiceLoadErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        SkeletonDI.getInstance().getToastHelper().show(if (it is DataRuntimeException) it.message else "获取数据失败，请稍后再试")
    }
}
