/*
 * View contract for a weekly ranking page with a title, a detail entry, loading and refresh
 * states, rank updates and list items.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.BaseVoiceRoomListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity

interface VoiceRoomWeeklyView : BaseView {
    /**
     * May return null.
     */
    fun getWeeklyTitle(): String?

    fun showWeeklyDetail(weeklyItem: VoiceRoomWeeklyListEntity?)

    fun setWeeklyLoading(loading: Boolean)

    fun updateWeeklyRank(hasMore: Boolean, i: Int)

    fun setWeeklyRefreshing(refreshing: Boolean)

    /**
     * The items may be null.
     */
    fun showWeeklyItems(items: List<BaseVoiceRoomListEntity>?)

}
