/*
 * Banner-load error callback that only logs the failure message at debug level.
 */
package unnamed

object BannerErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger2.debug("carol", "遇见运营位数据错误:" + p1.message)
    }
}
