/*
 * Lazy initializer that returns the order component's image loader, fetched on each invoke.
 */
package unnamed

internal class ImageManagerProvider : () -> ImageLoader {
    companion object {
        val instance = ImageManagerProvider()
    }

    override fun invoke() = getImageManager()

    private fun getImageManager() = OrderComponentHolder.getOrderComponent().getImageLoader()
}
