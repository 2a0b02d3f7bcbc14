package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

interface VoiceRoomHunterView : BaseView {
    fun showHunterItems(list: List<BaseHunterInfoEntity>)

    /**
     * This may return null; showToast here has the same signature as in the song and guest
     * views.
     */
    val hunterAdapter: VoiceRoomView?

    fun updateHunterCount(hasMore: Boolean, count: Int)

    fun setHunterSelected(selected: Boolean)

    fun setHunterLoadingState(loading: Boolean)

    fun setHunterEmpty(empty: Boolean)

    fun setHunterMore(hasMore: Boolean)

    fun showToast(message: String)
}
