package unnamed

/**
 * Adds or removes selected Long ids; since these are Sets, a duplicate id within one call
 * collapses to one.
 */
interface VoiceRoomCallbacks {
    fun addSelectedIds(ids:Set<Long>)
    fun removeSelectedIds(ids:Set<Long>)
}
