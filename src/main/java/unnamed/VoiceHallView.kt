package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.RocketUrlEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomBannerEntity
import com.privetix.skeleton.modules.app.entity.VoiceRoomNoticeEvent

/**
 * Implementers must also provide every member of BaseView.
 */
interface VoiceHallView : BaseView {
    fun onResume2()

    fun dismissDialog()

    fun finishPage()

    fun onRequestFailed()

    fun refreshData()

    fun setButtonEnabled(enabled: Boolean)

    /**
     * Two independent flags: loading and success can be passed in any combination.
     */
    fun setLoadingState(loading: Boolean, success: Boolean)

    fun setRefreshEnabled(enabled: Boolean)

    fun setRoomMode(enabled: Boolean, mode: Int)

    fun setVisibleState(visible: Boolean)

    /**
     * banners may be null. Implementations must handle null as well as an empty list.
     */
    fun showBannerList(banners: kotlin.collections.List<VoiceRoomBannerEntity>?)

    fun showContent()

    fun showEmptyView()

    fun showErrorCode(errorCode: Int)

    fun showFavorList(favors: ArrayList<String>)

    fun showLoading()

    fun showMemberList(members: kotlin.collections.List<String>)

    fun showRocketUrl(url: RocketUrlEntity)

    fun showRoomNotice(roomNotice: VoiceRoomNoticeEvent)

    fun showRoomTags(tags: ArrayList<String>)
}
