/*
 * Supplies the shared VoiceRoomService instance as a lazy initializer function.
 */
package unnamed

object MemberBusinessFactory : () -> VoiceRoomService {
    override fun invoke() = VoiceRoomService.getInstance()
}
