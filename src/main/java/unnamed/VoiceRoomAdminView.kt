/*
 * View contract for a paged admin list, covering loading, refreshing, empty and message states,
 * the items, and a count with a more-pages flag.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomAdminEntity

interface VoiceRoomAdminView : BaseView {
    fun setAdminLoading(loading: Boolean)

    fun clearAdminList()

    fun setAdminMessage(empty: Boolean, message: String)

    fun setAdminRefreshing(refreshing: Boolean)

    fun showAdminItems(list: List<VoiceRoomAdminEntity>)

    fun updateAdminCount(hasMore: Boolean, count: Int)

    fun setAdminEmpty(empty: Boolean)

}
