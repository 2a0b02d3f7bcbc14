/*
 * Prints a failure's stack trace, then shows a fixed toast.
 */
package unnamed

internal object CollectErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        SkeletonDI.appCmp().toaster.show("网络异常，请重试")
    }
}
