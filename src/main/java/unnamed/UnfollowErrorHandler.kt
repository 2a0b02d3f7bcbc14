/*
 * Prints a failure's stack trace, then shows a fixed toast.
 */
package unnamed

internal object UnfollowErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        SkeletonDI.appCmp().toaster.show("取消收藏失败，请稍后再试")
    }
}
