/*
 * Toasts an error through the app component's toast: a DataRuntimeException shows message, and
 * other throwables show localizedMessage.
 */
package unnamed

internal object LocalizedErrorToastShower : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        showLocalizedErrorToast(throwable)
    }

    fun showLocalizedErrorToast(throwable: Throwable) {
        if (throwable is DataRuntimeException) {
            SkeletonDI.appCmp().getToast().show(throwable.message)
        } else {
            // localizedMessage returns the same text as message unless a subclass overrides
            // getLocalizedMessage.
            SkeletonDI.appCmp().getToast().show(throwable.localizedMessage)
        }
    }
}
