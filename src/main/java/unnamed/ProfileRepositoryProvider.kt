/*
 * Supplies the order cache manager, fetched fresh from the order component each time it is
 * invoked.
 */
package unnamed

internal object ProfileRepositoryProvider : Function0<CacheManager> {
  override fun invoke(): CacheManager {
    return profileRepository
  }

  private val profileRepository: CacheManager
    get() {
      return OrderComponentHolder.getOrderComponent().getOrderCache()
    }
}
