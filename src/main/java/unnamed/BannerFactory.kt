package unnamed

/**
 * Factory for creating banner instances.
 */
object BannerFactory : () -> Any {
    override fun invoke(): Any = createBanner()

    fun createBanner(): WorldBannerManager {
        return WorldBannerManager.getInstance()
    }
}
