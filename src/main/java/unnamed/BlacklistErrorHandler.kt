/*
 * Hands a failed blacklist request, together with the caller's callback, to the manager's shared
 * error handling.
 */
package unnamed

internal class BlacklistErrorHandler(
    private val manager: BaseVoiceRoomManager,
    private val callback: (Int, String) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        manager.handleError(it, callback)
    }
}
