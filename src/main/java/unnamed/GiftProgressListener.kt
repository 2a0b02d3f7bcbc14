/*
 * Receives a gift id with its current and maximum progress.
 */
package unnamed

interface GiftProgressListener {
    fun onProgress(giftId: Int, maxProgress: Long, progress: Long)
}
