/*
 * Exposes one shared instance through the companion and adds only a private tag.
 */
package unnamed

class VoiceRoomActionHandler: BaseVoiceRoomActionHandler() {

    companion object {
        val instance: VoiceRoomActionHandler = VoiceRoomActionHandler()
    }

    private val tag = "VoiceRoomActionHandler"
}
