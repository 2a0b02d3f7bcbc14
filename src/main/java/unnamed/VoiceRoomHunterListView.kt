/*
 * View contract for a hunter list with a title, loading and refresh states, an empty state and a
 * hasMore flag.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

interface VoiceRoomHunterListView : BaseView {
    fun showHunterEmpty()

    fun showHunterList(list: List<BaseHunterInfoEntity>, hasMore: Boolean)

    fun showHunterTitle(title: String)

    fun showHunterLoading(loading: Boolean)

    fun setHunterRefreshing(refreshing: Boolean)

}
