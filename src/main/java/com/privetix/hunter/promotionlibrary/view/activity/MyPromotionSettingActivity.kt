/*
 * Lets the user pick a promotion unit price with a ruler, a custom number keyboard and an EditText
 * kept in step with each other, then saves it through PromotionSettingPresenter. onCreate wires
 * all listeners, reads the showBudget extra and asks the presenter to load settings. The presenter
 * answers through the PromotionSettingView callbacks. showSettingInfo fills in settingInfo, the
 * ruler range, the keyboard maximum, toastLimit and the confirm-dialog builder. Prices above
 * toastLimit go through a confirm dialog before savePrice. The back key prompts to save when the
 * text differs from the reference price.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionSettingInfoEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.keyboard.NumerKeyboardView
import com.privetix.ui.view.RulerView
import kotlinx.android.synthetic.main.activity_promotion_setting.*
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DialogCallback2
import unnamed.DialogWrapper
import unnamed.LoadMoreWrapperAdapter
import unnamed.PromotionSettingPresenter
import unnamed.PromotionBudgetDialog
import unnamed.PromotionSettingView
import unnamed.SkeletonDI
import unnamed.ToastUtils3
import unnamed.WebUrls

class MyPromotionSettingActivity : BaseActivity(), PromotionSettingView {

    /**
     * Built and attached to presenterManager with this view on first access; in onCreate that
     * first access is loadSettingInfo.
     */
    private val mPresenter by lazy {
        val presenter = PromotionSettingPresenter()
        presenter.attachView(presenterManager, this)
        presenter
    }
    /**
     * lateinit and assigned only in showSettingInfo, so the over-limit confirm paths need a
     * settings load to have happened first.
     */
    private lateinit var builder: ConfirmDialogBuilder
    /**
     * Last value returned by syncPrice; a positive value means a price has been picked, otherwise
     * the keyboard falls back to settingInfo.unitPriceFormat.
     */
    private var fixedPrice: Float = 0f
    /**
     * Set only in the budget click handler, and only while it is not positive; onKeyDown uses it
     * as the reference price and as the silent-save value.
     */
    private var inputPrice: Float = 0f
    private var budgetDialog: PromotionBudgetDialog? = null
    private var loader: LoadMoreWrapperAdapter? = null
    private var settingInfo: PromotionSettingInfoEntity? = null
    /**
     * Taken from the intent; when true, showSettingInfo opens the budget dialog, and both budget
     * dialog callbacks clear it.
     */
    private var showBudget: Boolean = false
    // 价格提示
    private var toastLimit: Float = 0f

    override fun initActionBarView() {
        // The help icon opens WebUrls.spreadUrl through the app router.
        val actionbar = ActionBarView(this).setTitle("推广设置").setTitleColor(Color.parseColor("#333333")).setRightIcon(R.drawable.promotion_iv_help).setRightIconClickListener { SkeletonDI.appCmp().router.openUrl(this@MyPromotionSettingActivity, WebUrls.spreadUrl) }
        setActionBarCustomView(actionbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_setting)
        bindListeners()
        // Read before loadSettingInfo so the value is in place when showSettingInfo checks it.
        showBudget = intent.getBooleanExtra("showBudget", false)
        loadSettingInfo()
    }

    private fun bindListeners() {
        ruler_view.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                // The text follows every drag step; the keyboard is updated only for positive
                // values, so a 0 does not overwrite its content.
                edt_price.setText(value.toString())
                if  (value > 0) {
                    view_number_keyboard.setContent(value.toString())
                }
            }

            override fun onValueChangeEnd(value: Float) {
                // The drag end is the point where the previous and new values are handed to
                // syncPrice, and the result becomes fixedPrice.
                fixedPrice = mPresenter.syncPrice(fixedPrice, value)
                if (fixedPrice > 0){
                    view_number_keyboard.setContent(fixedPrice.toString())
                }else{
                    view_number_keyboard.setContent(settingInfo?.unitPriceFormat.toString())
                }

                // Strict comparison: with toastLimit 5, a value of 5 hides the tip and 5.5 shows
                // it.
                if (value > toastLimit) {
                    ll_price_tip.visibility = View.VISIBLE
                } else {
                    ll_price_tip.visibility = View.GONE
                }
            }
        })

        tv_btn.setOnClickListener {
            // Empty or non-numeric text makes the click do nothing.
            val enteredPrice = edt_price.text.toString().toFloatOrNull() ?: return@setOnClickListener
            // Above toastLimit the save goes through the builder dialog; at or below it, savePrice
            // runs at once.
            if (enteredPrice > toastLimit) {
                SkeletonDI.appCmp().dialogs().showConfirmDialog(this, builder, object : DialogCallback2 {
                    override fun onPositiveClick(dialog: DialogWrapper?) {
                        dialog?.setPositiveListener {
                            dialog?.cancel()
                        }?.setNegativeListener {
                            mPresenter.savePrice(edt_price.text.toString().toFloat())
                        }
                    }

                    override fun onNegativeClick(dialog: DialogWrapper?) {
                    }
                })
            } else {
                mPresenter.savePrice(edt_price.text.toString().toFloat())
            }
        }
        // The number keyboard is hidden before the coupon dialog opens so the two do not overlap.
        ll_pos.setOnClickListener {
            if (view_number_keyboard.visibility == View.VISIBLE) {
                view_number_keyboard.hide()
            }
            SkeletonDI.appCmp().promotionRouter.getCouponDialog()
                .show(supportFragmentManager,"posDialog")
        }
        ll_budget.setOnClickListener {
            if (view_number_keyboard.visibility == View.VISIBLE) {
                view_number_keyboard.hide()
            }
            // Seeds inputPrice with the default unit price, silently saves whatever parses from
            // the text, then opens the budget dialog.
            if (inputPrice <= 0) inputPrice = settingInfo?.unitPriceFormat ?: 0f
            edt_price.text.toString().toFloatOrNull()?.let { mPresenter.savePriceSilently(it) }
            showBudgetDialog()
        }

        // With no cursor and no long-press, the field is edited only through the custom keyboard,
        // which a tap brings up.
        edt_price.isCursorVisible = false
        edt_price.isLongClickable = false
        edt_price.setOnClickListener {
            edt_price.isCursorVisible = true
            if (view_number_keyboard.visibility != View.VISIBLE) {
                view_number_keyboard.visibility = View.VISIBLE
                // Puts the caret after the existing text so keyboard input appends.
                edt_price.setSelection(edt_price.text?.length ?: 0)
            }
        }

        // Binds the custom keyboard to edt_price and hides the keyboard's own edit text.
        view_number_keyboard.setHideEditText(true)
        view_number_keyboard.setEditTextView(edt_price)
        view_number_keyboard.setInputReceiver(object : NumerKeyboardView.InputReceiver {
            override fun onDelete(result: String?) {}

            // Called when input is confirmed. The result is checked against the min/max limits,
            // which are 0 until settings load. A valid value moves the ruler and syncs fixedPrice;
            // an invalid one resets the keyboard to fixedPrice or the default unit price.
            override fun onInput(result: String?) {
                // 隐藏数字键盘
                view_number_keyboard.visibility = View.GONE
                // 取消焦点
                edt_price.clearFocus()
                edt_price.isCursorVisible = false
                if (mPresenter.validatePrice(result
                        ?: "", settingInfo?.minPriceLimitFormat ?: 0f, settingInfo?.maxPriceLimitFormat
                        ?: 0f)
                ) {
                    ruler_view.setSelectorValue(result?.toFloatOrNull() ?: 0f)
                    fixedPrice = mPresenter.syncPrice(fixedPrice, result?.toFloatOrNull() ?: 0f)
                } else {
                    if (fixedPrice > 0){
                        view_number_keyboard.setContent(fixedPrice.toString())
                    }else{
                        view_number_keyboard.setContent(settingInfo?.unitPriceFormat.toString())
                    }
                }

                // The tip uses the raw input, even when validation failed; unparsable input counts
                // as 0.
                val price = result?.toFloatOrNull() ?: 0f
                if (price > toastLimit) {
                    ll_price_tip.visibility = View.VISIBLE
                } else {
                    ll_price_tip.visibility = View.GONE
                }
            }

            // Closing without confirming leaves the ruler alone and only resets the keyboard
            // content with the same fallback as in onInput.
            override fun onHide() {
                view_number_keyboard.visibility = View.GONE
                edt_price.clearFocus()
                edt_price.isCursorVisible = false
                if (fixedPrice > 0){
                    view_number_keyboard.setContent(fixedPrice.toString())
                }else{
                    view_number_keyboard.setContent(settingInfo?.unitPriceFormat.toString())
                }
            }
        })
    }

    /**
     * Also used as the retry action by the network-error and error states below.
     */
    private fun loadSettingInfo() {
        mPresenter.loadPromotionSetting()
    }

    override fun showSettingInfo(settingInfo: PromotionSettingInfoEntity) {
        this.settingInfo = settingInfo
        // Rank and exposure texts are written only while no price is picked, so a reload after a
        // price change leaves the shown estimates alone.
        if (this.fixedPrice <= 0) {
            tv_rank.text = SpannableStringUtils.Builder().append(settingInfo.rank).append("\n预计综合排名").setForegroundColor(Color.parseColor("#999999")).setFontSize(11, true).create()
        }
        if (this.fixedPrice <= 0) {
            tv_increment.text = SpannableStringUtils.Builder().append(settingInfo.exposure).append("\n预计曝光增长").setForegroundColor(Color.parseColor("#999999")).setFontSize(11, true).create()
        }
        tv_budget_info.text = settingInfo.spreadBudgetMsg
        // Lifts the ruler start to the minimum when the unit price is below it: unit 0.5 with min
        // 1 starts at 1, unit 3 starts at 3.
        val price = if (settingInfo.unitPriceFormat < settingInfo.minPriceLimitFormat) {
            settingInfo.minPriceLimitFormat
        } else {
            settingInfo.unitPriceFormat
        }
        ruler_view.setValue(price, 0f, settingInfo.maxPriceLimitFormat, settingInfo.minScaleFormat, settingInfo.minPriceLimitFormat)
        // Truncated to Int, so a max of 99.9 allows at most 99 on the keyboard.
        view_number_keyboard.setMaxNumber(settingInfo.maxPriceLimitFormat.toInt())

        // On a reload after a price was picked, keyboard and ruler are put back to fixedPrice and
        // estimates are requested for it.
        if (this.fixedPrice > 0) {
            view_number_keyboard.setContent(fixedPrice.toString())

            mPresenter.requestSettingForPrice(fixedPrice)

            ruler_view.setSelectorValue(fixedPrice)
        }else{
            view_number_keyboard.setContent(this.settingInfo?.unitPriceFormat.toString())
        }

        // The red dot needs both the dot flag equal to 1 and a non-empty budget message.
        iv_budget_red_dot.visibility = if (settingInfo.spreadBudgetMsgDot == 1 && settingInfo.spreadBudgetMsg.isNotEmpty()) {
            View.VISIBLE

        } else {
            View.GONE
        }

        if (showBudget) {
            showBudgetDialog()
        }

        // Set on every load; until the first load toastLimit is 0, so any positive price counts as
        // over the limit.
        toastLimit = settingInfo.toastLimit
        price_tip.text = "提示：" + settingInfo.toastLog
        builder = ConfirmDialogBuilder().setMessage(settingInfo.toastPopLog).setLeftText("取消").setRightText("确认")
    }

    /**
     * Unlike showSettingInfo, always overwrites both estimate texts.
     */
    override fun showSaveResult(settingInfo: PromotionSettingInfoEntity) {
        tv_rank.text = SpannableStringUtils.Builder().append(settingInfo.rank).append("\n预计综合排名").setForegroundColor(Color.parseColor("#999999")).setFontSize(11, true).create()
        tv_increment.text = SpannableStringUtils.Builder().append(settingInfo.exposure).append("\n预计曝光增长").setForegroundColor(Color.parseColor("#999999")).setFontSize(11, true).create()
    }

    /**
     * Returns false with no settings or empty text. Otherwise returns true when the text differs
     * by more than 1e-7 from a positive price, or from unitPriceFormat. Example: price 0, unit
     * 2.0, text "2.5" gives true; text "2.0" gives false.
     */
    private fun isPriceChanged(price: Float): Boolean {
        settingInfo?.let {
            if (TextUtils.isEmpty(edt_price.text.toString())) {
                return false
            }
            if (price > 0) {
                if (Math.abs(price - edt_price.text.toString().toFloat()) > 0.0000001) {
                    return true
                }
            }
            if (Math.abs(it.unitPriceFormat - edt_price.text.toString().toFloat()) > 0.0000001) {
                return true
            }
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the keyboard is open, back only hides it; super is not called, so the screen
            // stays.
            if (view_number_keyboard.visibility == View.VISIBLE) {
                view_number_keyboard.hide()
                return false
            }
            // Positive button saves inputPrice silently when positive and closes. Negative button
            // runs the same limit check and save as tv_btn.
            if (isPriceChanged(inputPrice)) {
                val confirmBuild = ConfirmDialogBuilder()
                confirmBuild.setLeftText("直接退出").setRightText("保存").setMessage("是否保存修改？")

                SkeletonDI.appCmp().dialogs().showConfirmDialog(this, confirmBuild).setPositiveListener {
                    if (inputPrice > 0) mPresenter.savePriceSilently(inputPrice)
                    finish()
                }.setNegativeListener {
                    if (edt_price.text.toString().toFloat() > toastLimit) {
                        SkeletonDI.appCmp().dialogs().showConfirmDialog(this, builder, object : DialogCallback2 {
                            override fun onNegativeClick(dialog: DialogWrapper?) {
                            }

                            override fun onPositiveClick(dialog: DialogWrapper?) {
                                dialog?.setPositiveListener {
                                    dialog?.cancel()
                                }?.setNegativeListener {
                                    mPresenter.savePrice(edt_price.text.toString().toFloat())
                                }
                            }
                        })
                    } else {
                        mPresenter.savePrice(edt_price.text.toString().toFloat())
                    }
                }
                return false
            }

        }
        // With no keyboard open and no change, back keeps its default behaviour.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This callback reports RESULT_OK to the caller and closes the screen.
     */
    override fun showLoading() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Creates a new dialog on each call. Confirm reloads settings and sets RESULT_OK without
     * closing; cancel only clears showBudget.
     */
    private fun showBudgetDialog() {
        budgetDialog = PromotionBudgetDialog.newInstance(this)
        budgetDialog?.show(supportFragmentManager, "预算弹窗")
        budgetDialog?.setCallback(object : PromotionBudgetDialog.Callback2 {
            override fun onConfirm() {
                showBudget = false
                ToastUtils3.show(this@MyPromotionSettingActivity, "保存成功")
                mPresenter.loadPromotionSetting()
                setResult(Activity.RESULT_OK)
            }

            override fun onCancel() {
                showBudget = false
            }
        })
    }

    /**
     * Shows or dismisses the shared loading dialog.
     */
    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            SkeletonDI.appCmp().dialogs().showLoading(this, "保存中")
        } else {
            SkeletonDI.appCmp().dialogs().dismissLoading()
        }
    }

    /**
     * These status callbacks switch layout_all_status between its empty, loading, error and
     * content states, each guarded by a null check except the hideLoading call.
     */
    override fun setAutoRenew(empty: Boolean) {
        if (empty) {
            if (layout_all_status != null) {
                layout_all_status.showEmpty()
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    override fun setNotifyEnabled(empty: Boolean) {
        if (empty) {
            layout_all_status.hideLoading()
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    override fun setPushEnabled(empty: Boolean) {
        if (empty) {
            if (layout_all_status != null) {
                // The network-error state offers a retry that reloads settings.
                layout_all_status.setNetworkErrorEmptyStatus {
                    loadSettingInfo()
                }
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    override fun updateSettingState(error: Boolean,errno: Int) {
        if (error) {
            if (layout_all_status != null) {
                // The error state shows the given errno and retries with loadSettingInfo.
                layout_all_status.showError(errno) {
                    loadSettingInfo()
                }
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.showContent()
            }
        }
    }

    /**
     * When loader is set, true marks no more data and false resets it and turns loading more back
     * on.
     */
    override fun setVisible(noMore: Boolean) {
        if (noMore) {
            if (loader != null) {
                loader?.setNoMoreData()
            }
        } else {
            if (loader != null) {
                loader?.resetState()
                loader?.setLoadMoreEnabled(true)
            }
        }
    }

    /**
     * Messages from the presenter appear through the app-wide toast.
     */
    override fun showSettingMessage(msg: String) {
        SkeletonDI.appCmp().toast.show(msg)
    }
}
