/*
 * Shows a cancelable dialog after an evaluation with the other user's portrait and two actions:
 * send them a gift or close. show inflates the layout, passes it to the app dialog factory with a
 * callback, loads the portrait and attaches two click listeners. The callback and both listeners
 * share one Ref.ObjectRef holder. The callback fills it in onPositiveClick and clears it in
 * onNegativeClick, and a listener cancels the dialog only while the holder has a wrapper.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import kotlin.jvm.internal.Ref

/**
 * 评价成功跳转送礼弹窗
 */

class EvaluateGiftDialog {
    companion object EvaluateGiftLauncher {
        fun show(context: Context, userInfo: BaseUserInfo, orderId: String, allowFreeOrderShare: Boolean, listener: View.OnClickListener?) {
            val inflater = LayoutInflater.from(context)
            val contentView =inflater.inflate(R.layout.layout_dialog_evaluate_to_send_gift, null)
            val builder = ConfirmDialogBuilder().contentView(contentView).cancelable(true)
            // This is a mutable box shared by the callback and both listeners. The wrapper does
            // not exist yet when the listeners are built, so they read it when clicked instead of
            // capturing a value now.
            val dialogHolder = Ref.ObjectRef<DialogWrapper?>()
            dialogHolder.element = null
            SkeletonDI.appCmp().dialogFactory.show(context, builder, EvaluateDialogCallback(dialogHolder))

            val imageLoader = SkeletonDI.appCmp().imageLoader
            // The portrait is drawn with a 3-wide white border.
            imageLoader.displayUrlWithOptions(userInfo.getPortraitUrl(3), contentView.findViewById<ImageView>(R.id.iv_user_head), ImageOptions.borderOptions(3,"#ffffff"))

            val sendGiftTv = contentView.findViewById<TextView>(R.id.tv_send_gift)
            val closeBtn = contentView.findViewById<ImageView>(R.id.iv_close_btn)
            sendGiftTv.setOnClickListener(EvaluateSendClickListener(listener, context, userInfo, orderId, allowFreeOrderShare, dialogHolder))
            closeBtn.setOnClickListener(EvaluateCancelClickListener(dialogHolder, allowFreeOrderShare, context, userInfo, orderId))
        }

        class EvaluateDialogCallback(private val holder: Ref.ObjectRef<DialogWrapper?>) : DialogCallback2 {
            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                holder.element = iBuilderDialog
            }

            override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                holder.element = null
            }
        }

        class EvaluateSendClickListener(private val listener: View.OnClickListener?, private val context: Context, private val userInfo: BaseUserInfo, private val orderId: String, private val allowFreeOrderShare: Boolean, private val holder: Ref.ObjectRef<DialogWrapper?>) : View.OnClickListener {
            override fun onClick(view: View) {
                // With no listener, the IM page opens in gift mode and this dialog is not
                // cancelled. With a listener, the click is passed on first and the dialog is
                // cancelled afterwards if the holder has a wrapper.
                if (listener == null) {
                    SkeletonDI.appCmp().orderMod().openImPage(
                            context, userInfo.bid,
                            userInfo.nickname, userInfo.getPortraitUrl(4), ImActions.giftAction,
                            LevelCodes.second.toString(), true, userInfo, orderId, allowFreeOrderShare)
                } else {
                    listener.onClick(view)
                    val iBuilderDialog = holder.element
                    if (iBuilderDialog != null) {
                        iBuilderDialog.cancel()
                    }
                }
            }
        }

        class EvaluateCancelClickListener(private val holder: Ref.ObjectRef<DialogWrapper?>, private val allowFreeOrderShare: Boolean, private val context: Context, private val userInfo: BaseUserInfo, private val orderId: String) : View.OnClickListener {
            override fun onClick(view: View) {
                // The dialog is cancelled before the share check, so closing always hides it when
                // a wrapper is held, whatever the share outcome.
                val iBuilderDialog = holder.element
                if (iBuilderDialog != null) {
                    iBuilderDialog.cancel()
                }

                // The free-order share page opens only when allowFreeOrderShare is true, the
                // switch manager reports a new user and the cached "is_show_share_for_free_order"
                // flag is true. The flag defaults to false when absent, so a missing entry never
                // opens the page.
                if (allowFreeOrderShare) {
                    val renviLinSwitchManager = SkeletonDI.appCmp().renviLinSwitchManager
                    if (!renviLinSwitchManager.isNewUser) {
                        return
                    }
                    if (SkeletonDI.appCmp().cacheManager.get("is_show_share_for_free_order",false) as Boolean) {
                        SkeletonDI.appCmp().orderMod().openShareForFree(context, userInfo, orderId)
                    }
                }
            }

        }

    }

}
