package unnamed

/**
 * The radio room's presenter (VoiceRoomHostPresenter) as the radio room's operate manager tells
 * it about the waiting line: the bids (as numbers) just put into
 * the line (addSelectedIds) or taken out of it (removeSelectedIds).
 */
interface VoiceRoomSelectionView {
    fun addSelectedIds(bids: Set<Long>)

    fun removeSelectedIds(bids: Set<Long>)
}
