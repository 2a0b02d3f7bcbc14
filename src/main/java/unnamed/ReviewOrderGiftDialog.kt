/*
 * After an order review, shows a cancelable dialog that names up to two gifts and offers to open
 * the gift package or cancel. show inflates the layout, passes it to the app dialog factory with a
 * callback, fills the gift text views and attaches two listeners. The callback and both listeners
 * share a Ref.ObjectRef holder. The callback fills it in onPositiveClick and clears it in
 * onNegativeClick, and a listener cancels the dialog only while the holder has a wrapper.
 * Cancelling can lead to the free-order share page for new users.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import kotlin.jvm.internal.Ref

/**
 * 评价完成后赠送礼物弹窗
 */
class ReviewOrderGiftDialog {
    companion object ReviewOrderGiftLauncher {
        fun show(context: Context, giftList: ArrayList<String>, info: BaseUserInfo?, orderId: String, allowFreeOrderShare: Boolean) {
            val inflater = LayoutInflater.from(context)
            val contentView = inflater.inflate(R.layout.layout_dialog_review_order_gift, null)
            val builder = ConfirmDialogBuilder().contentView(contentView).cancelable(true)
            val dialogHolder = Ref.ObjectRef<DialogWrapper?>()
            dialogHolder.element = null
            SkeletonDI.appCmp().dialogFactory.show(context, builder, ReviewDialogCallback(dialogHolder))

            // The first entry goes into the big gift view and the second into the small one. Each
            // view is made visible only when its entry exists. With one entry only the big view
            // changes, and entries after the second are ignored.
            if (giftList.isNotEmpty() && giftList.size > 0) {
                contentView.findViewById<TextView>(R.id.tv_big_gift).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv_big_gift).text = giftList[0]
            }

            if (giftList.isNotEmpty() && giftList.size > 1) {
                contentView.findViewById<TextView>(R.id.tv_small_gift).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv_small_gift).text = giftList[1]
            }

            val goPackageTv = contentView.findViewById<TextView>(R.id.tv_go_package)
            val cancelTv = contentView.findViewById<TextView>(R.id.tv_cancel)

            goPackageTv.setOnClickListener(ReviewGoToPackageListener(context, dialogHolder))
            cancelTv.setOnClickListener(ReviewCancelClickListener(dialogHolder, allowFreeOrderShare, context, info, orderId))
        }

        class ReviewDialogCallback(private val holder: Ref.ObjectRef<DialogWrapper?>) : DialogCallback2 {
            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                holder.element = iBuilderDialog
            }

            override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                holder.element = null
            }
        }

        class ReviewGoToPackageListener(private val context: Context, private val holder: Ref.ObjectRef<DialogWrapper?>) : View.OnClickListener {
            override fun onClick(view: View) {
                Logger2.info("devlog", "ReviewOrderGiftDialog.showReviewOrderGiftDialog go to package called");
                val packageRouter = SkeletonDI.appCmp().giftMod()
                // The package dialog is requested before this dialog is cancelled, so it opens
                // while this one is still showing.
                packageRouter.showGiftDialogAt(context, 2)

                val iBuilderDialog = holder.element
                if (iBuilderDialog != null) {
                    iBuilderDialog.cancel()
                }
            }
        }

        class ReviewCancelClickListener(private val holder: Ref.ObjectRef<DialogWrapper?>, private val allowFreeOrderShare: Boolean, private val context: Context, private val info: BaseUserInfo?, private val orderId: String) : View.OnClickListener {
            override fun onClick(view: View) {
                Logger2.info("devlog", "ReviewOrderGiftDialog.showReviewOrderGiftDialog cancel called");
                val iBuilderDialog = holder.element
                // The safe call skips cancelling when the callback has not stored a wrapper.
                iBuilderDialog?.cancel()

                // The share page opens only when allowFreeOrderShare is true, the user is new and
                // the cached flag is true, with the flag defaulting to false. info may be null and
                // is passed on as it is.
                if (allowFreeOrderShare) {
                    val renviLinSwitchManager = SkeletonDI.appCmp().renviLinSwitchManager
                    if (!renviLinSwitchManager.isNewUser) {
                        return
                    }
                    if (SkeletonDI.appCmp().cacheManager.get("is_show_share_for_free_order",false) as Boolean) {
                        SkeletonDI.appCmp().orderMod().openShareForFree(context, info, orderId)
                    }
                }
            }

        }
    }
}
