/*
 * Opens the order IM chat screen through the DialogBuilder chain, reusing each builder setter to
 * put one Intent extra instead of configuring a dialog. setShareInfo must run first, because it
 * builds the Intent and keeps the context; every other setter does nothing while that Intent is
 * null. show() then starts the activity, or only logs when no Intent or context is held.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.privetix.hunter.order.view.activity.im.OrderImActivity
import com.privetix.skeleton.modules.dynamic.entity.SpreadUserEntity

class ImPageJumpManager : DialogBuilder {

    private var context: Context? = null
    private var imIntent: Intent? = null

    override fun setShareInfo(
        context: Context?,
        bid: String?,
        displayNickname: String?,
        userImg: String?
    ): DialogBuilder {
        // Opening a chat with yourself is refused. The Intent is cleared so that show() only logs,
        // and the stored context is left unchanged.
        val accountManager = SkeletonDI.appCmp().accountManager
        if (bid == accountManager.userId) {
            LogUtils.info("imjump", "ImPageJumpManager.init can not start yourself IM")
            imIntent = null
            return this
        }
        this.context = context
        // A null context leaves the Intent null. Calling setShareInfo again replaces the Intent
        // and drops any extras set earlier.
        imIntent = context?.let {
            IntentBuilder.build(
                it,
                OrderImActivity::class.java,
                arrayOf(
                    OrderParamKeys.bidKey to bid,
                    OrderParamKeys.userImgKey to userImg,
                    OrderParamKeys.displayNicknameKey to displayNickname
                )
            )
        }
        return this
    }

    override fun setType(type: Int): DialogBuilder {
        // Each setter from here on writes its argument under one OrderParamKeys key, for example
        // type under fromTypeKey and gravity under hunterTabKey.
        imIntent?.putExtra(OrderParamKeys.fromTypeKey, type)
        return this
    }

    override fun setGravity(gravity: Int): DialogBuilder {
        imIntent?.putExtra(OrderParamKeys.hunterTabKey, gravity)
        return this
    }

    override fun setCancelable(cancelable: Boolean): DialogBuilder {
        imIntent?.putExtra(OrderParamKeys.fromTalkFragmentKey, cancelable)
        return this
    }

    override fun setShowClose(showClose: Boolean): DialogBuilder {
        imIntent?.putExtra(OrderParamKeys.fromOneZoneKey, showClose)
        return this
    }

    override fun setSpreadUser(spreadUser: SpreadUserEntity?): DialogBuilder {
        // A null spread user is stored as an empty string, so this extra is present whenever the
        // Intent exists.
        imIntent?.putExtra(OrderParamKeys.spreadPositionKey, spreadUser?.spreadPosition ?: "")
        return this
    }

    override fun setTitle(categoryId: String): DialogBuilder {
        imIntent?.putExtra(OrderParamKeys.categoryIdKey, categoryId)
        return this
    }

    override fun setContent(orderId: String): DialogBuilder {
        imIntent?.putExtra(OrderParamKeys.orderIdKey, orderId)
        return this
    }

    override fun setButtonText(serviceTypeId: String): DialogBuilder {
        imIntent?.putExtra(OrderParamKeys.serviceTypeIdKey, serviceTypeId)
        return this
    }

    override fun setUrl(message: String): DialogBuilder {
        imIntent?.putExtra(OrderParamKeys.associationMsgKey, message)
        return this
    }

    override fun show() {
        if (imIntent == null || context == null) {
            LogUtils.info("imjump", "ImPageJumpManager.startActivity imIntent is null")
        } else {
            // CLEAR_TOP finishes the activities above an existing chat instance in the task
            // instead of stacking another one. A non-Activity context has no task, so
            // startActivity needs NEW_TASK in that case.
            imIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context !is Activity) {
                imIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(imIntent)
        }
    }

}
