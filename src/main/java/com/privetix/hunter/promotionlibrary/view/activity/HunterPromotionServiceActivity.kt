/*
 * Drives a screen that shows an account's promotion figures and two on/off services, and that lets
 * the user toggle each service. onCreate attaches the activity to the presenter, wires the widgets
 * and shows the loading state. onResume asks the presenter for fresh data. The presenter then
 * calls back into the PromotionAlertView methods. showLoading fills the figures and re-renders
 * both toggle buttons from the shared mPresenter.promotionInfo. Toggle clicks go to the presenter,
 * which can answer with confirm dialogs or a blocking progress dialog.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.promotionlibrary.R
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.statusview.AllStatusLayout

import unnamed.DialogWrapper
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DialogCallback2
import unnamed.HunterPromotionServicePresenter
import unnamed.PromotionAlertView
import unnamed.SkeletonDI

/**
 * 猎人推广服务
 */
class HunterPromotionServiceActivity : BaseActivity(),
        PromotionAlertView {
    /**
     * Created lazily on first access, which is attachView in onCreate. The render methods below
     * all read its promotionInfo and fall back to the "not started" look while that is null.
     */
    private val mPresenter by lazy { HunterPromotionServicePresenter() }

    /**
     * Set to the wrapper passed to a dialog's positive callback and cleared in the negative
     * callback; nothing else in this class reads it.
     */
    private var dialog: DialogWrapper? = null

    /**
     * setContentView must come before initActionBarAndRule and initClickListeners, because both
     * look views up with findViewById. attachView runs first, so the presenter already has its
     * view before any click can reach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hunter_promotion_service)

        mPresenter.attachView(getPresenterManager(), this)
        initActionBarAndRule()
        initClickListeners()
        setLoadingVisible(true)
        RenviLinPromotionStatsManager.getInstance().reportNewUserClick(1)
    }

    /**
     * Fetching here rather than in onCreate reloads the data every time the screen returns to the
     * foreground, for example after a routed page is closed.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getHunterPromotionInfo()
    }

    override fun getActionBarTitle(): String {
        return "猎人推广服务"
    }

    private fun initActionBarAndRule() {
        // The help icon opens the same H5 page as the agreement link in the rule text.
        actionBarView.setTitleColor(Color.parseColor("#333333")).setRightIcon(R.drawable.promotion_iv_help).setRightClickListener { _ ->
            SkeletonDI.appCmp().getWebRouter().openH5Page(
                    this@HunterPromotionServiceActivity, "http://m.app.example/about.html#/spread")
        }
        // The rule text is a grey prefix followed by the blue agreement title, and the click span
        // opens the agreement page.
        findViewById<TextView>(R.id.tv_promotion_rule).setText(SpannableStringUtils.Builder()
                .append("开始推广表示已阅读并同意").setForegroundColor(Color.parseColor("#aaaaaa"))
                .append("《应用推广服务协议》").setForegroundColor(Color.parseColor("#4A90E2"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        SkeletonDI.appCmp().getWebRouter().openH5Page(
                                this@HunterPromotionServiceActivity, "http://m.app.example/about.html#/spread")
                    }

                    // super runs first so the default link paint is applied, and then its colour
                    // and underline are overwritten to match the blue text.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#4A90E2")
                        ds.isUnderlineText = false// 不要加下划线
                    }
                }).create())
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the agreement link would not respond.
        findViewById<TextView>(R.id.tv_promotion_rule).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The three navigation views route through promotionRouter, while the two operate buttons hand
     * the toggle to the presenter with this activity as the context.
     */
    private fun initClickListeners() {
        findViewById<TextView>(R.id.tv_charge_account).setOnClickListener { _ ->
            SkeletonDI.appCmp().promotionRouter().closeCouponPage(this@HunterPromotionServiceActivity)
        }
        findViewById<FrameLayout>(R.id.fl_my_promotion_btn).setOnClickListener { _ ->
            SkeletonDI.appCmp().promotionRouter().showCouponTips(this@HunterPromotionServiceActivity)
        }
        findViewById<FrameLayout>(R.id.fl_my_push_new_user_btn).setOnClickListener { _ ->
            SkeletonDI.appCmp().promotionRouter().showCouponEmpty(this@HunterPromotionServiceActivity)
        }
        findViewById<TextView>(R.id.tv_operate_promotion).setOnClickListener { _ ->
            mPresenter.toggleSpreadStatus(this@HunterPromotionServiceActivity)
        }
        findViewById<TextView>(R.id.tv_operate_push_new_user).setOnClickListener { _ ->
            mPresenter.toggleNewUserPush(this@HunterPromotionServiceActivity)
        }
    }

    /**
     * Does nothing while promotionInfo is null. The balance is divided by 100 and formatted to two
     * decimals, so spreadWallet 12345 shows as "123.45元". The method then calls hideLoading and
     * clearContent, so this one callback renders the whole screen.
     */
    override fun showLoading() {
        mPresenter.promotionInfo?.let {
            findViewById<TextView>(R.id.tv_account_value).text =
                    String.format("%.2f", it.spreadWallet / 100f) + "元"
            hideLoading()
            findViewById<TextView>(R.id.tv_guess_ranking_content).text = it.rank
            findViewById<TextView>(R.id.tv_guess_show_content).text = it.exposure
            findViewById<TextView>(R.id.tv_can_push_content).text = "${it.pushNumber}人"
            clearContent()
        }
    }

    /**
     * Renders the promotion toggle. spreadStatus 1 shows the "promoting" badge and a red-outlined
     * pause button. Any other value, or null info, hides the badge and shows the start button with
     * white text.
     */
    override fun hideLoading() {
        val info = mPresenter.promotionInfo
        if (info != null && info.spreadStatus == 1) {
            findViewById<TextView>(R.id.tv_promoting).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_operate_promotion).text = "暂停推广"
            findViewById<TextView>(R.id.tv_operate_promotion).setBackgroundResource(R.drawable.shape_ff2741_str_r100)
            findViewById<TextView>(R.id.tv_operate_promotion).setTextColor(resources.getColor(R.color.c_ff2741))
        } else {
            findViewById<TextView>(R.id.tv_promoting).visibility = View.GONE
            findViewById<TextView>(R.id.tv_operate_promotion).text = "开始推广"
            findViewById<TextView>(R.id.tv_operate_promotion).setBackgroundResource(R.drawable.bg_start_use_btn)
            findViewById<TextView>(R.id.tv_operate_promotion).setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * Applies the same two-state rendering to the new-user push toggle, driven by
     * newUserPushStatus, where only 1 counts as active.
     */
    override fun clearContent() {
        val info = mPresenter.promotionInfo
        if (info != null && info.newUserPushStatus == 1) {
            findViewById<TextView>(R.id.tv_pushing).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_operate_push_new_user).text = "暂停使用"
            findViewById<TextView>(R.id.tv_operate_push_new_user).setBackgroundResource(R.drawable.shape_ff2741_str_r100)
            findViewById<TextView>(R.id.tv_operate_push_new_user).setTextColor(resources.getColor(R.color.c_ff2741))
        } else {
            findViewById<TextView>(R.id.tv_pushing).visibility = View.GONE
            findViewById<TextView>(R.id.tv_operate_push_new_user).text = "开始使用"
            findViewById<TextView>(R.id.tv_operate_push_new_user).setBackgroundResource(R.drawable.bg_start_use_btn)
            findViewById<TextView>(R.id.tv_operate_push_new_user).setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * Retry opens the same routed page as the new-user push button rather than reloading data.
     */
    override fun showRetry() {
        SkeletonDI.appCmp().promotionRouter().showCouponEmpty(this@HunterPromotionServiceActivity)
    }

    /**
     * Two fixed requirement lines are appended to content. When the positive callback fires, the
     * wrapper is stored and rightClickListener is installed as its negative listener. The negative
     * callback only clears the stored wrapper.
     */
    override fun showDialog(content: String, leftText: String, rightText: String, rightClickListener: View.OnClickListener) {
        SkeletonDI.appCmp().dialogManager().showDialog(this@HunterPromotionServiceActivity,
                ConfirmDialogBuilder()
                        .setCancelable(true).setContent(content + "\n1.已售时长≥2小时\n2.获得5星好评的订单数≥1单")
                        .let {
                            // A non-empty rightText gives two buttons with a red right one. An
                            // empty rightText, e.g. "", gives a single red button labelled with
                            // leftText.
                            if (rightText.isNotEmpty()) {
                                it.setLeftText(leftText)
                                it.setRightText(rightText)
                                it.setRightTextColor(Color.parseColor("#FF2741"))
                            } else {
                                it.setSingleText(leftText)
                                it.setSingleTextColor(Color.parseColor("#FF2741"))
                            }
                            // 3 == Gravity.LEFT
                            it.setContentGravity(3)
                                    .setTitleGravity(3)
                        },
                object : DialogCallback2 {
                    override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                        dialog = iBuilderDialog
                        dialog?.setNegativeListener(rightClickListener)
                    }

                    override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                        dialog = null
                    }
                })
    }

    /**
     * Same dialog and callback handling as showDialog, but content is shown unchanged, without the
     * appended requirement lines.
     */
    override fun showSecondaryDialog(content: String, leftText: String, rightText: String, rightClickListener: View.OnClickListener) {
        SkeletonDI.appCmp().dialogManager().showDialog(this@HunterPromotionServiceActivity,
                ConfirmDialogBuilder()
                        .setCancelable(true).setContent(content)
                        .let {
                            // The button layout is chosen the same way as in showDialog: two
                            // buttons when rightText is non-empty, otherwise one.
                            if (rightText.isNotEmpty()) {
                                it.setLeftText(leftText)
                                it.setRightText(rightText)
                                it.setRightTextColor(Color.parseColor("#FF2741"))
                            } else {
                                it.setSingleText(leftText)
                                it.setSingleTextColor(Color.parseColor("#FF2741"))
                            }
                            // 3 == Gravity.LEFT
                            it.setContentGravity(3)
                                    .setTitleGravity(3)
                        },
                object : DialogCallback2 {
                    // Stores the wrapper and installs rightClickListener as its negative listener,
                    // just as showDialog does.
                    override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                        dialog = iBuilderDialog
                        dialog?.setNegativeListener(rightClickListener)
                    }

                    override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                        dialog = null
                    }
                })
    }

    /**
     * Switches the page's status layout between its loading view and its content. onCreate starts
     * it in loading.
     */
    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            findViewById<AllStatusLayout>(R.id.layout_all_status).showLoading()
        } else {
            findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        }
    }

    /**
     * Shows or hides a modal progress dialog with the "修改状态中" text through the shared dialog
     * manager, separate from the page's status layout.
     */
    override fun setEmptyVisible(visible: Boolean) {
        if (visible) {
            SkeletonDI.appCmp().dialogManager().showLoading(this@HunterPromotionServiceActivity, "修改状态中")
        } else {
            SkeletonDI.appCmp().dialogManager().hideLoading()
        }
    }

    /**
     * The error view's retry click repeats the same fetch that onResume performs.
     */
    override fun showMessageRes(messageRes: Int) {
        findViewById<AllStatusLayout>(R.id.layout_all_status).showError(messageRes) { _ ->
            mPresenter.getHunterPromotionInfo()
        }
    }

    /**
     * Differs from showSecondaryDialog in two ways: the gravity is left at the builder's default,
     * and rightClickListener may be null.
     */
    override fun showOptionalDialog(content: String, leftText: String, rightText: String, rightClickListener: View.OnClickListener?) {
        SkeletonDI.appCmp().dialogManager().showDialog(this@HunterPromotionServiceActivity,
                ConfirmDialogBuilder()
                        .setCancelable(true).setContent(content)
                        .let {
                            if (rightText.isNotEmpty()) {
                                it.setLeftText(leftText)
                                it.setRightText(rightText)
                                it.setRightTextColor(Color.parseColor("#FF2741"))
                            } else {
                                it.setSingleText(leftText)
                                it.setSingleTextColor(Color.parseColor("#FF2741"))
                            }
                            // let yields its block's last expression, so the builder is returned
                            // explicitly for showDialog to receive.
                            it
                        },
                object : DialogCallback2 {
                    override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                        dialog = iBuilderDialog
                        // With a null listener the wrapper is still stored, but no negative
                        // listener is installed on it.
                        if (rightClickListener != null) {
                            dialog?.setNegativeListener(rightClickListener)
                        }
                    }

                    override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                        dialog = null
                    }
                })
    }
}
