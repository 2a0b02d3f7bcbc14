/*
 * Order chat screen contract layered on ImMessageView. Beyond the inherited wrapped-message calls,
 * it shows, replaces, removes and marks read raw CocoMessages, and it displays order state,
 * badges, tags, buttons, price changes and an order list. It also answers the caller with its
 * blocked status, tab names, page mode adapter and draft-related state, and it restores from a
 * saved Bundle.
 */
package unnamed

import android.os.Bundle
import com.privetix.hunter.order.data.entity.HunterStatusInfo
import com.privetix.imlibrary.im.message.OrderPriceModifyMessage
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity
import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity
import im.coco.sdk.message.CocoMessage

/**
 * Implementers must also provide every ImMessageView member, including getTargetId and the
 * nullable boundary getters.
 */
interface OrderChatView : ImMessageView, ProgressView {
    fun showTitleState(title: String, canUserInput: Boolean)
    fun showCategoryName(categoryName: String)
    fun showSnack(message: String)
    fun showWarning(message: String)
    fun showAlert(message: String)
    fun showSuccess(message: String)
    fun getIsBlocked():Boolean
    fun showCocoMessage(message: CocoMessage)

    fun setInteractive(show:Boolean)

    fun showDynamicCard(dynamicEntity: BaseDynamicEntity)

    fun scrollToBottom()

    fun setFollowing(following: Boolean)
    fun markCocoRead(message: CocoMessage)
    fun openDetail(orderId: String)
    fun clearInput()
    /**
     * Items are typed Any, so the list can mix order entities with other row kinds. The remaining
     * arguments are flags and a scroll index handed to the view as they are.
     */
    fun renderOrderList(status: Int, orderEntityList: List<Any>, notifyNewData: Boolean, changedDataIndexesExceptHeaderFooter: Boolean, staggeredScrolledIndex: Int, updateLastUpdateTime: Boolean)

    fun setTab(currentTab: Int)
    fun getTabName(type: Int): String
    fun restoreState(savedInstanceState: Bundle)
    fun hideKeyboard()

    fun refreshPage()
    fun showOrderHint(it: OrderEntity, hint: CharSequence)
    fun showPriceModify(event: OrderPriceModifyMessage)
    fun showOrderInfo(categoryName:String,startTime:String,gameName:String)
    fun showOperator(toBlockingUser: Boolean)
    fun showBadge(price: String?, serviceTypeId: Int, serviceCount: Int, serviceNum: Int)
    fun updateOrderState(state: Int, type: Int, count: Int, title: String?, content: String?)
    fun showTagList(tagList: List<String>?,showOrderTag: Boolean,orderTag:String)
    fun showNotice(backgroundUrl: String, text: String)
    fun showVoiceTags(voiceTags: List<VoiceRoomTagEntity>)
    fun showHunterStatus(hunterStatus: HunterStatusInfo, isAutoOnline: Boolean)
    fun replaceCocoMessage(cocoMessage: CocoMessage)
    fun removeCocoMessage(message: CocoMessage)
    fun showIntimate(intimate: IntimateEntity)
    /**
     * Visibility of the notice, evaluate and cancel buttons is set together in one call.
     */
    fun setButtons(isOrderNoticeVisible: Boolean, isOrderEvaluateVisible: Boolean,
                   isOrderCancelVisible: Boolean)

    fun getPageState(): ImChatAdapter


}
