/*
 * Shows msg as a toast unless it is empty, and ignores resId.
 */
package unnamed

internal object ToastMessageAction : (Int, String) -> Unit {
    override fun invoke(resId: Int, msg: String) {
        if (msg.isNotEmpty())
            SkeletonDI.getAppComponent().toastManager().toast(msg)
    }
}
