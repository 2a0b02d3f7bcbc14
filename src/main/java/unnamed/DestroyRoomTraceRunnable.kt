/*
 * Releases the voice room action handler and then stops the ping utility. One shared instance is
 * kept in the companion.
 */
package unnamed

class DestroyRoomTraceRunnable : Runnable {
    override fun run() {
        VoiceRoomActionHandler.instance.release()
        PingUtils.getInstance().stop()
    }

    companion object {
        val instance = DestroyRoomTraceRunnable()
    }
}
