/*
 * Shows a throwable as a toast through the app component: a DataRuntimeException shows its
 * message, and any other error shows its localized message.
 */
package unnamed

internal object ErrorToastShower : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        showErrorToast(error)
    }

    fun showErrorToast(error: Throwable) {
        if (error is DataRuntimeException) {
            SkeletonDI.appCmp().getToast().show(error.message)
        } else {
            SkeletonDI.appCmp().getToast().show(error.localizedMessage)
        }
    }
}
