/*
 * Supplies the shared VoiceRoomService instance as a lazy initializer function.
 */
package unnamed

object GuardBusinessFactory : () -> VoiceRoomService {
    override fun invoke() = VoiceRoomService.getInstance()
}
