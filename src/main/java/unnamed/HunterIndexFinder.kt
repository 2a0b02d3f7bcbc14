/*
 * Linear searches over three hunter-related list types, each returning the position of the first
 * entry whose user bid equals the given bid, or -1 when nothing matches or the list is empty.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomHunterEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderedSongDataEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

object HunterIndexFinder {
    fun indexOfBaseHunter(list: List<BaseHunterInfoEntity>, bid: String): Int {
        var index = 0
        for (hunter in list) {
            if (hunter.user.bid == bid)
                return index
            index++
        }
        return -1
    }

    /**
     * Matches on the user of the nested hunter, one level deeper than indexOfBaseHunter; duplicate
     * bids resolve to the earliest index.
     */
    fun indexOfRoomHunter(list: List<VoiceRoomHunterEntity>, bid: String): Int {
        var index = 0
        for (hunter in list) {
            if (hunter.hunter.user.bid == bid)
                return index
            index++
        }
        return -1
    }

    fun indexOfOrderedSong(list: List<VoiceRoomOrderedSongDataEntity>, bid: String): Int {
        var index = 0
        for (orderedSong in list) {
            if (orderedSong.user.bid == bid)
                return index
            index++
        }
        return -1
    }
}
