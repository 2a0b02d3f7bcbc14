/*
 * Supplies the order cache from the order component held by OrderComponentHolder, and looks it up
 * again on every call.
 */
package unnamed

internal object CacheManagerProvider : () -> CacheManager {
    override fun invoke(): CacheManager {
        return getCacheManager()
    }

    fun getCacheManager(): CacheManager {
        return OrderComponentHolder.getOrderComponent().getOrderCache()
    }
}
