/*
 * View contract for a black list with a checked state per index, paging through showBlackList's
 * hasMore flag, and separate refresh and load-more switches.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBlackListItemBean

interface VoiceRoomBlackListView : BaseView {
    fun showLoading(loading: Boolean)

    fun showBlackListEmpty()

    fun updateBlackListItem(i: Int, checked: Boolean)

    fun showBlackList(list: java.util.ArrayList<VoiceRoomBlackListItemBean>, hasMore: Boolean)

    fun setRefreshEnabled(enabled: Boolean)

    fun setLoadMoreEnabled(enabled: Boolean)

}
