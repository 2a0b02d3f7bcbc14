/*
 * Declares the view side of gift management on top of StateView. It takes gift lists, gift
 * details, room tags and the user's own gifts. It also takes page, scene, selection, lottery and
 * sending state, plus a retry of the list load.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftListEntity
import com.privetix.skeleton.modules.gift.entity.GiftShowEntity
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity

interface GiftManageView : StateView {
    fun showGiftList(data: GiftListEntity)
    fun showGiftDetail(data: GiftShowEntity?)
    fun showRoomTags(list: List<VoiceRoomTagEntity>)
    /**
     * Receives the GiftSender that this view is handed for sending gifts.
     */
    fun bindGiftSender(sender: GiftSender)
    fun showMineGiftList(data: List<MineGiftEntity>)
    fun showToast(message: String)
    fun setPageToBid(toBid: String)
    fun showGiftDetailError()
    fun setSceneType(sceneType: Int)
    fun setSending(isSending: Boolean)
    fun setSelectedPosition(position: Int)
    fun setLotteryMode(isLotteryMode: Boolean)
    fun setPageIndex(pageIndex: Int)
    fun showContent()

    /**
     * showLoadingMore reapplies the gift count in SendGiftListFragment; reloadGiftList loads the
     * gift list again.
     */
    fun showLoadingMore()
    fun reloadGiftList()
}
