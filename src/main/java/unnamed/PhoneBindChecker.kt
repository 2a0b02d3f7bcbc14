/*
 * Returns the online flag of the app component's account manager on each call.
 */
package unnamed

internal object PhoneBindChecker : () -> Boolean {
    override fun invoke(): Boolean {
        return isLoggedIn()
    }

    private fun isLoggedIn(): Boolean {
        return SkeletonDI.appCmp().accountManager.isOnline
    }
}
