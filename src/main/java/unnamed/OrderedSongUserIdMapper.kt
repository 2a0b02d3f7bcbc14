/*
 * Rx mapper that turns ordered-song entries into the user bid of each entry, keeping input order.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderedSongDataEntity
import io.reactivex.functions.Function

internal object OrderedSongUserIdMapper : Function<List<VoiceRoomOrderedSongDataEntity>, List<String>> {
    /**
     * Each entry gives exactly one bid, so duplicates are kept. An empty input gives an empty
     * mutable list.
     */
    override fun apply(
        it: List<VoiceRoomOrderedSongDataEntity>
    ): List<String> = it.map { entity ->
        entity.user.bid
    }.toMutableList()
}
