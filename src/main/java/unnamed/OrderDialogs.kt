/*
 * Declares the dialogs used around ordering and voice rooms. These cover pre-order tips chosen by
 * an error code, room popups built from a Context or hosted in a FragmentManager, an order
 * confirmation with an optional coupon, and action, text, confirm, choice, countdown and input
 * dialogs that hand results back through listeners or Kotlin function types. Four calls act on the
 * shown dialogs as a group: hide, dismiss, reset and release.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.FragmentManager
import android.view.View
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity

interface OrderDialogs {
    //下单前的一些提示
    fun showTipDialog(errorCode: Int, message: String, isServiceOrder: Boolean)

    //房间用的一些弹窗
    fun showRoomDialog(context: Context, title: String, content: String, message: String, tabTitle: String, style: String, itemTitle: Int, activity: String, positiveTitle: Int, negativeTitle: Int, onClickListener: DialogInterface.OnCancelListener?)

    //房间用的一些弹窗
    fun showRoomDialogWithFragment(manager: FragmentManager, header: String, tabTitle: String, fragmentTitle: String, content: String, extra: Int, tabTitle2: Int, itemTitle: Int, message: String, tag: Int, tips: Int, isGiftSource: String)

    //下单弹窗
    fun showOrderConfirm(mBaseInfo: BaseUserInfo, mHunter: HunterEntity, mTargetOrder: OrderEntity, coupon: CouponEntity?)

    /**
     * onInfoClickListener defaults to null, so callers may leave it out. Results come back through
     * StringPairCallback.
     */
    fun showHunterInfoDialog(fragmentTag: String, callback: StringPairCallback, onInfoClickListener: Function1<BaseUserInfo, Unit>? = null)

    /**
     * count is an Int and autoDismissTime a Long; their units are left to the implementation.
     */
    fun showCountdownDialog(title: String, subTitle: String, count: Int, autoDismissTime: Long)

    //显示动作弹窗
    fun showActionDialog(tabTitle: String, content: String, onClickListener: View.OnClickListener?)

    //显示带有标题和内容的动作弹窗
    fun showActionDialogWithTitle(title: String, content: String, subtitle: String, onClickListener: View.OnClickListener?)

    //显示文本弹窗
    fun showTextDialog(title: String, contentTitle: String, content: String, buttonText: String)

    //显示确认弹窗
    fun showConfirmDialog(title:String, content:String, confirmAction: Function0<Unit>)

    //显示选择弹窗
    fun showChoiceDialog(title: String, onChoiceListener: Function2<Int, String?, Unit>)

    //显示输入弹窗
    fun showInputDialog(title: String, onSubmitListener: Function5<String, String, String, String, Int, Unit>, onInfoClickListener: Function1<BaseUserInfo, Unit>)

    //让弹窗隐藏起来
    fun hideDialogs()

    //让弹窗dismiss掉
    fun dismissDialogs()

    //销毁弹窗
    fun resetDialogs()

    /**
     * Group call alongside hideDialogs, dismissDialogs and resetDialogs, with no default body.
     */
    fun releaseDialogs()
}
