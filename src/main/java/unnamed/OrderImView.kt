package unnamed

import android.os.Bundle
import com.privetix.hunter.order.data.entity.HunterStatusInfo
import com.privetix.imlibrary.im.message.OrderPriceModifyMessage
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity
import im.coco.sdk.message.CocoMessage

/**
 * The order chat screen (OrderImActivity) as its presenter and header pages see it: the message
 * list of ImMessageView plus the order header, dialogs, gifts and follow state.
 */
interface OrderImView : ImMessageView {
    fun showHintMessage(hintText: String)
    fun showGuideView(orderState: String)
    fun showIntimate(nickname: String, imgUrl: String)
    fun sendGiftMessage(sendGiftMessage: SendGiftMessage, senderId: String, receiverId: String, showAnim: Boolean)
    fun onIntimateEmpty()
    fun onHunterStatusLoaded(hunterStatusEntity: HunterStatusInfo, hasOrder: Boolean)
    fun showDynamic(blog: BaseDynamicEntity)
    fun showPriceModifyDialog(msg: OrderPriceModifyMessage)
    fun showCreateOrderDialog(orderId: String?, maxTime: Int, maxRound: Int, maxFrequency: Int)
    fun showCreateOrderDialog(maxTime: Int, maxRound: Int, maxFrequency: Int, categoryId: String?, serviceTypeId: String?)
    fun showRequestReadyDialog(bundle: Bundle)
    fun showOrderMarkDialog(orderId: String, orderTitle: String, orderMark: String)
    fun showSettingDialog(isWatched: Boolean, isRemarked: Boolean, isBlocked: Boolean)
    fun updateMessageSubType(message: CocoMessage)
    fun onFollowResult(isCommunicating: Boolean)
    fun isFromOrder(): Boolean
    fun showGiftRedDot()
    fun showGiftMessageAnimator(message: CocoMessage)
    fun showFreeChatHint(hint: String)
    fun setAvatarBox(url: String)
    fun updateOrder(order: OrderEntity, orderChronometerFormat: CharSequence)
    fun showHeaderData(hunterId: Int, data: List<Any>, hasShipped: Boolean, isHunter: Boolean, orderId: Int, waitingStart: Boolean)
    fun setHasPlacedOrder(isCreatedOrder: Boolean)
    fun onIntimateLoaded(intimateEntity: IntimateEntity)
    fun showCarnival(channels: List<String>?, shouldHideTab: Boolean, url: String)
    fun onAttentionStatus(status: Int)
    fun stringOf(id: Int): String
    fun onHunterType(hunterType: String)
    fun showRemarkName(remarkName: String)
    fun setGameAccountReady(ready: Boolean)
    fun showGiftSelectDialog()
    fun requestMatch()
    fun cancelMatch()
    fun openDynamic()
    fun showOrderFrozenDialog()
    fun isFromOneZone(): Boolean
    fun showStarDetail()
    fun showActivityRankInfo(activityShowContent: String, activityShowContentUrl: String)
    fun hideToolLine2()
    fun setVoiceRoomTags(data: List<VoiceRoomTagEntity>)
    fun messageAdapter(): ImChatAdapter
    fun showOrder()
    fun showRestTime(restTime: String?)
    fun onDeleteTalk(bid: String, success: Boolean)
}
