/*
 * View contract for a guard list with refresh, loading, empty and more-pages states and a count;
 * it can also show a watch list, which carries its own hasMore flag.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.WatchListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RadioGuardEntity

interface VoiceRoomGuardListView : BaseView {
    fun updateGuardCount(hasMore: Boolean, count: Int)

    fun clearGuardList()

    /**
     * The list may be null.
     */
    fun showGuardList(list: List<RadioGuardEntity>?)

    fun setGuardRefreshing(refreshing: Boolean)

    fun showWatchList(list: List<WatchListEntity>, hasMore: Boolean)

    fun setGuardLoading(loading: Boolean)

    fun setGuardEmpty(empty: Boolean)

    fun setGuardMore(hasMore: Boolean)

}
