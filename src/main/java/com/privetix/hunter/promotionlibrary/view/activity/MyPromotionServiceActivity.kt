/*
 * Shows the promotion-service screen and acts as the view for PromotionPresenter. onCreate sets up
 * the agreement link and the entry rows, then asks the presenter to load data, and results come
 * back through the PromotionDetailView callbacks below. showPromotionInfo fills the text views
 * from one PromotionInfoEntity, and its status flags decide the start/pause label, the rotating
 * indicator, the alert dialog and the wallet-migration banner. Several callbacks only switch
 * layout_all_status between content, empty, error and hidden states, or show toasts and confirm
 * dialogs. dialog and tipDialog keep the wrappers the dialog helper hands back, so later clicks
 * and onDestroy can reach them.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionInfoEntity
import com.privetix.tools.view.SpannableStringUtils

import kotlinx.android.synthetic.main.activity_my_promotion_service.*

import unnamed.ClickGuard
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DialogCallback2
import unnamed.DialogWrapper
import unnamed.LoadMoreWrapperAdapter
import unnamed.PromotionPresenter
import unnamed.PromotionDetailView
import unnamed.SkeletonDI
import unnamed.WebUrls

class MyPromotionServiceActivity : BaseActivity(), PromotionDetailView {

    /**
     * Created on first access, which is requestData in onCreate, because bindRuleAndButtons only
     * captures it inside listeners. attachView links the presenter to presenterManager and to this
     * activity.
     */
    private val mPresenter by lazy { PromotionPresenter().apply { attachView(presenterManager, this@MyPromotionServiceActivity) } }

    /**
     * Stored by the alert's positive callback and cleared by its negative one. The alert's own
     * buttons and onDestroy cancel through it, so those cancels do nothing while it is null.
     */
    private var dialog: DialogWrapper? = null

    /**
     * Holds the last confirm dialog from showDialog or showOptionalDialog after its positive
     * callback; nothing in this class cancels it.
     */
    private var tipDialog: DialogWrapper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_promotion_service)
        bindRuleAndButtons()
        requestData()
        // Sends a statistics event with the fixed argument 2 each time onCreate runs, including
        // when the activity is re-created.
        RenviLinPromotionStatsManager.getInstance().reportNewUserClick(2)
    }

    /**
     * The right help icon opens the same SPREAD_URL page as the agreement link and the alert's
     * know-more button.
     */
    override fun initActionBarView() {
        val actionBar = ActionBarView(this)
                .setTitle("猎人推广服务")
                .setTitleColor(Color.parseColor("#333333"))
                .setRightIcon(R.drawable.promotion_iv_help)
                .setRightClickListener {
                    SkeletonDI.appCmp().urlNavigator.openH5Page(this@MyPromotionServiceActivity, WebUrls.SPREAD_URL)
                }
        setActionBarCustomView(actionBar)
    }

    /**
     * Only attaches listeners, so a handler can run before showPromotionInfo has filled
     * mPresenter.promotionInfo.
     */
    private fun bindRuleAndButtons() {
        // Only the bracketed second segment carries the click span, so tapping the grey lead-in
        // text does nothing.
        tv_promotion_rule.text = SpannableStringUtils.Builder()
                .append("开始推广表示已阅读并同意").setForegroundColor(Color.parseColor("#aaaaaa"))
                .append("《推广服务协议》").setForegroundColor(Color.parseColor("#4A90E2"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        SkeletonDI.appCmp().urlNavigator.openH5Page(this@MyPromotionServiceActivity, WebUrls.SPREAD_URL)
                    }

                    // The base ClickableSpan draw state applies the link colour and an underline.
                    // Setting both again afterwards keeps the link blue and not underlined.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#4A90E2")
                        ds.isUnderlineText = false
                    }
                })
                .create()
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not respond.
        tv_promotion_rule.movementMethod = LinkMovementMethod.getInstance()
        iv_start.setOnClickListener {
            // ignore repeated taps within 500 ms
            if (!ClickGuard.isFastDoubleClickById(it.id, 500L)) {
                mPresenter.toggleSpread(this@MyPromotionServiceActivity)
            }
        }
        ll_account.setOnClickListener {
            SkeletonDI.appCmp().promotionRouter.closeCouponPage(this@MyPromotionServiceActivity)
        }
        // The settings row, the price link and the edit icon in showPromotionInfo all call
        // showCouponBanner.
        ll_setting.setOnClickListener {
            SkeletonDI.appCmp().promotionRouter.showCouponBanner(this@MyPromotionServiceActivity)
        }
        ll_record.setOnClickListener {
            SkeletonDI.appCmp().promotionRouter.openRecord(this@MyPromotionServiceActivity)
        }
        // The ?. calls skip this listener when the synthetic lookup gives null. A tap is ignored
        // until promotionInfo carries userDataInfo.
        rl_informate_tip?.setOnClickListener {
            val userData = mPresenter.promotionInfo?.userDataInfo
            if (userData != null) {
                // promotionInfo is read again here instead of passing userData, so the page gets
                // whatever the presenter holds at the moment of the tap.
                SkeletonDI.appCmp().navigator.openUserDataPage(this, mPresenter.promotionInfo?.userDataInfo)
            }
        }
        // Calls the same router method as the account row, so both lead to the same page.
        tv_charge_account.setOnClickListener { SkeletonDI.appCmp().promotionRouter.closeCouponPage(this) }
    }


    /**
     * Reload entry used by onCreate and by the retry actions of the network-error and error
     * states; onActivityResult calls the presenter directly instead.
     */
    private fun requestData() {
        mPresenter.loadPromotionData()
    }


    /**
     * Rebuilds the spans and listeners it sets on every call, so a reload replaces the previous
     * text and handlers rather than adding to them.
     */
    override fun showPromotionInfo(promotionInfoEntity: PromotionInfoEntity) {
        // The clickable price is a currency sign followed by unitPriceFormat; for example "1.50"
        // is shown as "¥1.50". Tapping it opens the same page as the settings row.
        tv_promotion_price.text = SpannableStringUtils.Builder()
                .append("当前所设的用户单价是").setForegroundColor(Color.parseColor("#999999"))
                .append("¥"+promotionInfoEntity.spreadSetting.unitPriceFormat).setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        SkeletonDI.appCmp().promotionRouter.showCouponBanner(this@MyPromotionServiceActivity)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#4A90E2")
                        ds.isUnderlineText = false
                    }
                }).setForegroundColor(Color.parseColor("#4A90E2"))
                .create()
        tv_promotion_price.movementMethod = LinkMovementMethod.getInstance()
        iv_promotion_price_edit.setOnClickListener { SkeletonDI.appCmp().promotionRouter.showCouponBanner(this) }
        // Only the middle segment is clickable, and it opens SERVICE_QUALITY_URL.
        tv_promotion_service_info.text = SpannableStringUtils.Builder()
                .append("结合你的").setForegroundColor(Color.parseColor("#999999"))
                .append("服务质量").setForegroundColor(Color.parseColor("#4A90E2")).setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        SkeletonDI.appCmp().urlNavigator.openH5Page(this@MyPromotionServiceActivity, WebUrls.SERVICE_QUALITY_URL)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#4A90E2")
                        ds.isUnderlineText = false
                    }
                })
                .append("，推广效果预期是").setForegroundColor(Color.parseColor("#999999"))
                .create()

        tv_promotion_service_info.movementMethod = LinkMovementMethod.getInstance()

        // The caption begins with a newline, so the rank value sits on its own line above the grey
        // caption. tv_increment below uses the same pattern.
        tv_rank.text = SpannableStringUtils.Builder()
                .append(promotionInfoEntity.rank)
                .append("\n预计综合排名").setForegroundColor(Color.parseColor("#999999"))
                .setFontSize(11, true)
                .create()

        tv_increment.text = SpannableStringUtils.Builder()
                .append(promotionInfoEntity.exposure)
                .append("\n预计曝光增长").setForegroundColor(Color.parseColor("#999999"))
                .setFontSize(11, true)
                .create()
        tv_account_info.text = promotionInfoEntity.spreadAccountMsg
        tv_setting_info.text = promotionInfoEntity.settingMsg
        tv_record_info.text = promotionInfoEntity.spreadLogMsg
        // The red dot needs both the flag equal to 1 and a non-empty message; a flag of 1 with an
        // empty message still hides it.
        iv_account_red_dot.visibility =
                if (promotionInfoEntity.spreadAccountMsgDot == 1 && promotionInfoEntity.spreadAccountMsg.isNotEmpty())
                    View.VISIBLE
                else
                    View.GONE

        // Statuses 0 and -1 both show the start label, and any other value shows the pause label.
        // The next step uses the same test, so within this call the label and the animation agree.
        tv_start_promotion.text = if (promotionInfoEntity.spreadSetting.spreadStatus == 0 || promotionInfoEntity.spreadSetting.spreadStatus == -1)
                        getString(R.string.promotion_service_start_promotion)
                    else getString(R.string.promotion_service_pause_promotion)

        // hideLoading starts the rotation and clearContent stops it.
        if (promotionInfoEntity.spreadSetting.spreadStatus == 0 || promotionInfoEntity.spreadSetting.spreadStatus == -1) {
            clearContent()
        } else {
            hideLoading()
        }
        // The alert opens on every load that reports isAlert 0. Its positive callback asks the
        // presenter to loadSpreadNotice.
        if (promotionInfoEntity.spreadSetting.isAlert == 0) {
            showAlertDialog()
        }
        val userDataInfo = promotionInfoEntity.userDataInfo
        // A null userDataInfo or null notice status counts as 0, so the tip row is shown only for
        // status 1.
        if((userDataInfo?.getNoticeStatus()?:0)==1){
            rl_informate_tip?.visibility = View.VISIBLE
            tv_informate_tip?.text = promotionInfoEntity.userDataInfo?.getNotice()
            tv_informate_tip?.isFocusable = true
            tv_informate_tip?.requestFocus()
        }else{
            rl_informate_tip?.visibility = View.GONE
        }
        // The migration banner appears only when spreadNewWallet is present.
        if (promotionInfoEntity.spreadNewWallet != null) {
            cl_move_account_tips.visibility = View.VISIBLE
            // The amount is divided by 100 and printed with two decimals; for example 12345
            // becomes 123.45, and a null value prints 0.00.
            tv_move_account_content.text =
                    "因业务服务调整，推送新用户服务将下线，当前您的账户还余${String.format("%.2f",(promotionInfoEntity.spreadNewWallet?.getPushNumberFormat()?:0L)/100f)}元，请在2019年12月1日前完成迁移至您的钱包-账户余额"
            // With isApply 0 the button stays selected and starts transferWallet. Any other value
            // marks it as applied and only shows a toast.
            if(promotionInfoEntity.spreadNewWallet?.isApply==0){
                tv_apply_move_account.isSelected = true
                tv_apply_move_account.text = "申请迁移"
                tv_apply_move_account.setOnClickListener{
                    mPresenter.transferWallet()
                }
            }else{
                tv_apply_move_account.isSelected = false
                tv_apply_move_account.text = "已申请"
                tv_apply_move_account.setOnClickListener(TransferSubmittedClickListener)
            }
        }else{
            cl_move_account_tips.visibility = View.GONE
        }
    }

    /**
     * Puts the apply button in the applied state, like the non-zero isApply branch of
     * showPromotionInfo, but with the other toast listener object.
     */
    override fun showRetry() {
        tv_apply_move_account.isSelected = false
        tv_apply_move_account.text = "已申请"
        tv_apply_move_account.setOnClickListener(TransferSubmittedToastListener)
    }

    /**
     * balance is divided by 100 for display; for example 2050 shows 20.50元.
     */
    override fun showMessageRes(balance: Int) {
        tv_account_value.text = "${String.format("%.2f",balance/100.0f)}元"

    }

    /**
     * The label comes from the presenter's cached promotionInfo, not from an argument. Status 0 or
     * -1 gives start, and anything else, including no data yet, gives pause.
     */
    override fun showLoading() {

        tv_start_promotion.text =
                if (mPresenter.promotionInfo != null && mPresenter.promotionInfo?.spreadSetting != null
                                && mPresenter.promotionInfo?.spreadSetting?.spreadStatus == 0) {
                    getString(R.string.promotion_service_start_promotion)
                } else if (mPresenter.promotionInfo != null
                        && mPresenter.promotionInfo?.spreadSetting != null
                        && mPresenter.promotionInfo?.spreadSetting?.spreadStatus == -1
                ) {
                    getString(R.string.promotion_service_start_promotion)
                } else {
                    getString(R.string.promotion_service_pause_promotion)
                }
    }

    /**
     * Cancels only the alert dialog; tipDialog and the helper's loading dialog are not touched
     * here.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.cancel()
        dialog = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 10086 and RESULT_OK reloads the data; other results are
        // ignored.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            mPresenter.loadPromotionData()
        }
    }

    /**
     * Shows or dismisses the helper's loading dialog, with a fixed message meaning the status is
     * being changed.
     */
    override fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            SkeletonDI.appCmp().dialogHelper.showLoadingDialog(this, "修改状态中")
        } else {
            SkeletonDI.appCmp().dialogHelper.dismissLoadingDialog()
        }
    }

    /**
     * true hides every state of layout_all_status, and false returns it to its content.
     */
    override fun setAutoRenew(isAutoRenew: Boolean) {
        if (isAutoRenew) {
            if (layout_all_status != null)
                layout_all_status.hideAll()
        } else {
            if (layout_all_status != null)
                layout_all_status.showContent()
        }
    }


    override fun setNotifyEnabled(notifyEnabled: Boolean) {
        if (notifyEnabled) {
            layout_all_status.showEmpty()
        } else {
            if (layout_all_status != null)
                layout_all_status.showContent()
        }
    }


    private var loadingDialog: LoadMoreWrapperAdapter? = null

    /**
     * true replaces the content with the network-error state, whose retry calls requestData; false
     * shows the content.
     */
    override fun setPushEnabled(pushEnabled: Boolean) {
        if (pushEnabled) {
            if (layout_all_status != null)
                layout_all_status.setNetworkErrorEmptyStatus { requestData() }
        } else {
            if (layout_all_status != null)
                layout_all_status.showContent()
        }

    }

    /**
     * true shows the error state with the message resource and a retry that calls requestData.
     */
    override fun updateSettingState(isSettingEnable: Boolean, message: Int) {
        if (isSettingEnable) {
            if (layout_all_status != null)
                layout_all_status.showError(message, View.OnClickListener { requestData() })
        } else {
            if (layout_all_status != null)
                layout_all_status.showContent()
        }
    }

    override fun setVisible(isVisible: Boolean) {
        if (isVisible) {
            loadingDialog?.setNoMoreData()
        } else {
            loadingDialog?.resetState()
            loadingDialog?.setLoadMoreEnabled(true)
        }
    }


    override fun showSettingMessage(content: String) {
        SkeletonDI.appCmp().toaster.showToast(content)
    }

    /**
     * Two fixed requirement lines are always added to content: at least 2 hours sold and at least
     * one five-star order. An empty rightText switches to a single-button dialog that uses
     * leftText.
     */
    override fun showDialog(content: String, leftText: String, rightText: String, rightClickListener: View.OnClickListener) {
        val builder = ConfirmDialogBuilder().setCancelable(true)
                .setMessage("$content\n1.已售时长≥2小时\n2.获得5星好评的订单数≥1单")
        if (rightText.isNotEmpty()) {
            builder.setLeftText(leftText).setRightText(rightText).setRightTextColor(Color.parseColor("#FF2741"))
        } else {
            builder.setSingleText(leftText).setSingleTextColor(Color.parseColor("#FF2741"))
        }
        // The content is left-aligned, and setTitleGravity receives 3, the value of Gravity.LEFT.
        builder.setContentGravity(Gravity.LEFT).setTitleGravity(3)
        SkeletonDI.appCmp().dialogHelper.showBuilderDialog(this, builder, object : DialogCallback2 {
            // Keeps the wrapper and gives rightClickListener to its negative-listener slot; the
            // negative callback drops the reference.
            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                tipDialog = iBuilderDialog
                tipDialog?.setNegativeListener(rightClickListener)
            }

            override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                tipDialog = null
            }
        })
    }

    /**
     * Same pattern as showDialog without the added lines or gravity changes; cancelListener is
     * attached only when it is non-null.
     */
    override fun showOptionalDialog(content: String, leftText: String, rightText: String, cancelListener: View.OnClickListener?) {

        val builder = ConfirmDialogBuilder().setCancelable(true)
                .setMessage(content)
        if (rightText.isNotEmpty()) {
            builder.setLeftText(leftText).setRightText(rightText).setRightTextColor(Color.parseColor("#FF2741"))

        } else {
            builder.setSingleText(leftText).setSingleTextColor(Color.parseColor("#FF2741"))
        }
        SkeletonDI.appCmp().dialogHelper.showBuilderDialog(this, builder, object : DialogCallback2 {
            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                tipDialog = iBuilderDialog
                if (cancelListener != null) {

                    tipDialog?.setNegativeListener(cancelListener)
                }
            }

            override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                tipDialog = null
            }
        })
    }

    /**
     * The two buttons of the custom view are wired after the dialog is requested. Both cancel
     * through dialog, so they work only once onPositiveClick has stored the wrapper.
     */
    private fun showAlertDialog() {
        val arrertDialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_promotion_alert_dialog, null)
        val builder = ConfirmDialogBuilder().setCustomView(arrertDialogView).setCancelable(true)
        SkeletonDI.appCmp().dialogHelper.showBuilderDialog(this, builder, object : DialogCallback2 {
            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                dialog = iBuilderDialog
                mPresenter.loadSpreadNotice()
            }

            override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                dialog = null
            }
        })
        arrertDialogView?.findViewById<TextView>(R.id.tv_already_knew)?.setOnClickListener { dialog?.cancel() }
        // Opens SPREAD_URL, then cancels the alert.
        arrertDialogView?.findViewById<TextView>(R.id.tv_know_more)?.setOnClickListener { v ->
            SkeletonDI.appCmp().urlNavigator.openH5Page(this@MyPromotionServiceActivity, WebUrls.SPREAD_URL)
            dialog?.cancel()
        }

    }

    /**
     * Attaches a linear 1000 ms full turn around the view's centre that repeats forever after a 10
     * ms offset. setAnimation only attaches it, so it starts on the view's next drawn frame.
     */
    override fun hideLoading() {
        iv_start_rotate.visibility = View.VISIBLE
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val lin = LinearInterpolator()
        animation.setInterpolator(lin);
        animation.setDuration(1000)
        animation.setRepeatCount(Animation.INFINITE)
        animation.setFillAfter(true)
        animation.setStartOffset(10)
        iv_start_rotate.setAnimation(animation)
    }

    /**
     * Hides the indicator and removes the animation that hideLoading attached.
     */
    override fun clearContent() {
        iv_start_rotate.visibility = View.GONE
        iv_start_rotate.clearAnimation()
    }
}
