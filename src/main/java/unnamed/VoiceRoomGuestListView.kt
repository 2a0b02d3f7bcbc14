/*
 * View contract for a paged guest list with tabs, loading, refresh, empty and more-pages states,
 * plus toasts by text or by string resource.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

interface VoiceRoomGuestListView : BaseView {
    /**
     * May return null, so check before use.
     */
    fun getGuestAdapter(): VoiceRoomView?

    fun setGuestLoading(loading: Boolean)

    fun updateGuestCount(hasMore: Boolean, count: Int)

    fun setGuestRefreshing(refreshing: Boolean)

    fun showGuestList(guests: List<BaseHunterInfoEntity>)

    fun setGuestTab(tab: Int)

    fun setGuestEmpty(empty: Boolean)

    fun setGuestMore(hasMore: Boolean)

    fun showToast(message: String)

    fun showToast(messageResId: Int)

}
