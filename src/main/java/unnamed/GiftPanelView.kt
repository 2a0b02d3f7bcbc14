/*
 * Declares what the gift panel view can do, on top of LoadingStateView. It can open the panel,
 * either as is or at a given tab. It can also open related dialogs: the user card, a received-gift
 * notice, the room's gift record, batch sending to several user ids, sending to one member,
 * recharge, ranking and shop. After a gift is sent or bought, the panel can be refreshed, have its
 * balance refreshed, have its selection cleared, be checked for visibility and be hidden.
 */
package unnamed

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.OtherGiftListEntity
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage
import java.util.ArrayList

interface GiftPanelView : LoadingStateView {
    /**
     * 礼物面板对话框
     * 展示礼物面板
     */
    fun showGiftDialog(activity: Context)

    //显示哪个页签下的礼物面板
    fun showGiftDialogAt(activity: Context, giftType: Int)

    //用户基本信息对话框
    fun showUserCard(activity: Context, user: BaseUserInfo, bid: String, operation: Boolean, operationView: View.OnClickListener?)

    //收到礼物提醒
    fun showGiftNotice(activity: Context, from: String, to: String, num: Int, url: String, imageId: Int)

    //直播间礼物记录
    fun showGiftRecordDialog(activity: Context, from: String, to: String, total: Int, listUrl: String, giftList: ArrayList<OtherGiftListEntity>, listTime: Long, giftId: Int)

    /**
     * 显示批量送礼对话框
     *
     * @param userIds      礼物接收者ID列表
     * @param currentUser  当前选中用户（可为空）
     * @param roomId       房间号
     * @param isGuest      是否为嘉宾
     */
    fun showBatchGiftDialog(
            activity: Context,
            userIds: ArrayList<String>,
            currentUser: BaseUserInfo?,
            roomId: String,
            isGuest: Boolean
    )

    //发礼物弹出框
    fun showSendGift(activity: Context, isGuest: Boolean, member: SendGiftMessage, roomId: String, bid: String, toUid: Int, giftSender: GiftSender)

    //充值对话框
    fun showRechargeDialog(context: Context)

    //送礼排行榜
    fun showGiftRanking(activity: Context)

    //礼物商店
    fun showGiftShop(context: Context)

    /**
     * Returns the panel's content as a Fragment, unlike the show methods, which take a Context.
     */
    fun getGiftFragment(): Fragment
    fun clearSelection()
    // 刷新礼物列表
    fun refreshGiftList()

    // 刷新余额
    fun refreshBalance()

    // 判断礼物面板是否正在显示
    fun isGiftPanelShowing(): Boolean

    // 隐藏礼物面板
    fun hideGiftPanel()
}
