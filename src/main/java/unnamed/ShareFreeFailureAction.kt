/*
 * On a failed free-order check, stores false for the share flag.
 */
package unnamed

internal object ShareFreeFailureAction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        SkeletonDI.appCmp().cacheManager.putBoolean("is_show_share_for_free_order", false)
    }
}
