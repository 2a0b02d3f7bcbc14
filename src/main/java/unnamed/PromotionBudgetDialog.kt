/*
 * A dialog fragment at the bottom of the screen where the user picks an unlimited promotion budget
 * or a daily one, sets the daily amount on a ruler or a number keyboard, and saves it through a
 * presenter. Once the view exists, setupListeners wires the controls and asks the presenter to
 * load settings. The presenter then calls back into the view methods: showSettingInfo fills the
 * ruler and price text, and the status methods switch layout_all_status. Fragment lifecycle events
 * are passed to presenterManager, and the outcome of a save reaches the host only through
 * Callback2.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionSettingInfoEntity
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.ui.view.RulerView

/**
 * 推广预算设置对话框
 */
class PromotionBudgetDialog : DialogFragment(), PromotionSettingEditView {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect if it is called before the dialog is created, so it is called
        // in onCreate.
        setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, com.privetix.hunter.promotionlibrary.R.style.dialog_dim)



    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent, so the root's layout params are dropped; the window
        // size is set in onViewCreated instead.
        return inflater.inflate(R.layout.layout_dialog_promotion_budget_setting, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Anchors the window to the bottom at full width with wrap-content height. The dialog is
        // null when the fragment is not shown as a dialog, which is why the calls use ?.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // setupListeners dereferences view!!, so it must run only after onCreateView has returned
        // a view.
        setupListeners()

    }


    /**
     * presenter 生命周期管理
     */
    private val presenterManager: LifecycleDispatcher by lazy { LifecycleDispatcherImpl() }

    /**
     * presenter代理
     */
    private val mPresenter: PromotionSettingEditPresenter by lazy {
        // The presenter is built lazily and attached on first use. That first use is
        // loadPromotionSetting in setupListeners, which runs before onStart dispatches start.
        PromotionSettingEditPresenter().apply { attachView(presenterManager, this@PromotionBudgetDialog) }
    }

    override fun onStart() {
        super.onStart()
        presenterManager.dispatchStart()
    }

    override fun onResume() {
        super.onResume()
        presenterManager.dispatchResume()
    }

    override fun onPause() {
        super.onPause()
        presenterManager.dispatchPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroy is dispatched when the view is torn down rather than in onDestroy, so the
        // presenter never outlives the views it updates.
        presenterManager.dispatchDestroy()
    }

    /**
     * Holds the keyboard that is currently open so its own listener callbacks can dismiss it; each
     * tap on the price replaces it.
     */
    private var keyboardDialog: NumberKeyboardDialog? = null

    private fun setupListeners() {
        view!!.findViewById<TextView>(R.id.tv_budget_help).setOnClickListener {
            showBudgetInfoDialog()
        }

        // The loaded entity comes back through showSettingInfo, and that is where the daily
        // option's click handler is installed. Until then fl_daily does nothing.
        mPresenter.loadPromotionSetting()
        view!!.findViewById<RulerView>(R.id.ruler_view_budget).setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChangeEnd(rulerValue: Float) {

            }

            override fun onValueChange(rulerValue: Float) {
                // Shows the ruler value as Float.toString, so 50 appears as "50.0". Save later
                // parses this text.
                view?.findViewById<TextView>(R.id.tv_budget_price)?.text = rulerValue.toString()
            }
        })

        // Visibility of iv_unlimited is the mode flag that the save handler reads.
        view!!.findViewById<FrameLayout>(R.id.fl_unlimited).setOnClickListener {
            view!!.findViewById<ImageView>(R.id.iv_unlimited).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_daily).visibility = View.INVISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_setting).visibility = View.INVISIBLE
        }
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            callback?.onCancel()
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Unlimited is saved as -1f. Otherwise the price text must parse as a float, or
            // toFloat throws.
            if (view!!.findViewById<ImageView>(R.id.iv_unlimited).visibility == View.VISIBLE) {
                mPresenter.savePrice(-1f)
            } else {
                mPresenter.savePrice(view!!.findViewById<TextView>(R.id.tv_budget_price)?.text.toString().toFloat())
            }
        }
    }

    /**
     * Set by the info dialog's positive callback and cleared by its negative one; tv_know closes
     * the dialog only while this is set.
     */
    private var builderDialog: DialogWrapper? = null

    private fun showBudgetInfoDialog() {

        var budgetInfoView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_promotion_budget_info, null)


        // Loading again here asks the presenter for the settings a second time, and the answer
        // arrives through the view callbacks.
        mPresenter.loadPromotionSetting()

        val builder =
            ConfirmDialogBuilder().setContentView(budgetInfoView)
                .setCancelable(true)
        SkeletonDI.appCmp().dialogManager().showBuilderDialog(activity, builder, object : DialogCallback2 {

            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                builderDialog = iBuilderDialog
            }

            override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
                builderDialog = null
            }
        })

        // Until onPositiveClick has stored the wrapper, builderDialog is null and tapping tv_know
        // has no effect.
        budgetInfoView.findViewById<TextView>(R.id.tv_know).setOnClickListener { builderDialog?.cancel() }


    }


    /**
     * Kept so the keyboard callbacks can read the min and max bounds; they fall back to 0f when
     * this is still null.
     */
    private var settingInfo: PromotionSettingInfoEntity? = null
    override fun showSettingInfo(promotionSettingInfoEntity: PromotionSettingInfoEntity) {
        this.settingInfo = promotionSettingInfoEntity

        view!!.findViewById<FrameLayout>(R.id.fl_daily).setOnClickListener {
            view!!.findViewById<ImageView>(R.id.iv_unlimited).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.iv_daily).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_setting).visibility = View.VISIBLE
            // The ruler's first value is whichever is larger, unitPriceFormat or
            // minBudgetLimitFormat. For example, unit price 5 with a minimum of 10 gives 10, with
            // a fixed lower bound of 0 and an upper bound of maxPriceLimitFormat.
            view!!.findViewById<RulerView>(R.id.ruler_view_budget).setValue(
                if (promotionSettingInfoEntity.unitPriceFormat < promotionSettingInfoEntity.minBudgetLimitFormat) promotionSettingInfoEntity.minBudgetLimitFormat else promotionSettingInfoEntity.unitPriceFormat,
                0f, promotionSettingInfoEntity.maxPriceLimitFormat, promotionSettingInfoEntity.minScaleFormat, promotionSettingInfoEntity.minScaleFormat
            )
            // Clamps the budget up to the minimum. A spread budget of 30 with a minimum of 20
            // gives 30, while 0 gives 20. The listener captures this call's entity, so a later
            // load replaces it by installing a new listener.
            val value = if(promotionSettingInfoEntity.spreadBudgetFormat.toFloat() > promotionSettingInfoEntity.minBudgetLimitFormat)  promotionSettingInfoEntity.spreadBudgetFormat.toFloat() else promotionSettingInfoEntity.minBudgetLimitFormat
            view!!.findViewById<TextView>(R.id.tv_budget_price)?.text =value.toString()
            view!!.findViewById<RulerView>(R.id.ruler_view_budget).setSelectorValue(value)


        }

        // Applies the same clamp to the initial price text before the mode is chosen.
        view!!.findViewById<TextView>(R.id.tv_budget_price)?.text =if(promotionSettingInfoEntity.spreadBudgetFormat.toFloat() > promotionSettingInfoEntity.minBudgetLimitFormat)  promotionSettingInfoEntity.spreadBudgetFormat.toString() else promotionSettingInfoEntity.minBudgetLimitFormat.toString()
        // Only a positive stored budget opens in daily mode. Zero, or the -1 that save sends for
        // unlimited, opens in unlimited mode.
        if (promotionSettingInfoEntity.spreadBudgetFormat.toFloat() > 0) {
            view!!.findViewById<ImageView>(R.id.iv_unlimited).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.iv_daily).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_setting).visibility = View.VISIBLE
            view!!.findViewById<RulerView>(R.id.ruler_view_budget).setValue(
                if (promotionSettingInfoEntity.unitPriceFormat < promotionSettingInfoEntity.minBudgetLimitFormat) promotionSettingInfoEntity.minBudgetLimitFormat else promotionSettingInfoEntity.unitPriceFormat,
                0f, promotionSettingInfoEntity.maxPriceLimitFormat, promotionSettingInfoEntity.minScaleFormat, promotionSettingInfoEntity.minScaleFormat
            )
            // The selector is placed at the stored budget itself.
            view!!.findViewById<RulerView>(R.id.ruler_view_budget).setSelectorValue(promotionSettingInfoEntity.spreadBudgetFormat.toFloat())


        } else {
            view!!.findViewById<ImageView>(R.id.iv_unlimited).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_daily).visibility = View.INVISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_setting).visibility = View.INVISIBLE

        }

        view!!.findViewById<TextView>(R.id.tv_budget_price)?.setOnClickListener {

            keyboardDialog = NumberKeyboardDialog.newInstance(view!!.findViewById<TextView>(R.id.tv_budget_price).text.toString(), true)
            keyboardDialog?.show(fragmentManager, "keyboardDialog")
            // fl_root stays hidden while the keyboard is open. onInput, onDismiss and onSubmit
            // each make it visible again.
            view!!.findViewById<FrameLayout>(R.id.fl_root).visibility = View.INVISIBLE
            // The maximum is truncated to an Int, so 999.9 becomes 999.
            keyboardDialog?.setMaxNumber(promotionSettingInfoEntity.maxPriceLimitFormat.toInt())
            keyboardDialog?.setListener(object : NumberKeyboardDialog.OnKeyboardListener {
                override fun onInput(key: String?) {
                    view!!.findViewById<FrameLayout>(R.id.fl_root).visibility = View.VISIBLE
                    keyboardDialog?.dismiss()
                    // A null key is checked as "0". Only a value that passes validation moves the
                    // ruler and replaces the text; otherwise the previous price stays.
                    if (mPresenter.validateBudget(key ?: "0",settingInfo?.minBudgetLimitFormat?:0f,settingInfo?.maxPriceLimitFormat?:0f)) {
                        view!!.findViewById<RulerView>(R.id.ruler_view_budget).setSelectorValue(key?.toFloatOrNull() ?: 0f)
                        view!!.findViewById<TextView>(R.id.tv_budget_price).text = key
                    }

                }

                override fun onDelete(key: String?) {

                }

                override fun onDismiss() {
                    view!!.findViewById<FrameLayout>(R.id.fl_root).visibility = View.VISIBLE

                }

                override fun onSubmit(price: String) {
                    view!!.findViewById<FrameLayout>(R.id.fl_root).visibility = View.VISIBLE
                    keyboardDialog?.dismiss()

                    // Same rule as onInput. A string that passes validation but does not parse as
                    // a float moves the ruler to 0 while the text keeps the string.
                    if (mPresenter.validateBudget(price,settingInfo?.minBudgetLimitFormat?:0f,settingInfo?.maxPriceLimitFormat?:0f)) {
                        view!!.findViewById<RulerView>(R.id.ruler_view_budget).setSelectorValue(price.toFloatOrNull() ?: 0f)
                        view!!.findViewById<TextView>(R.id.tv_budget_price).text = price
                    }


                }

                override fun onClose() {
                }
            })


        }



    }

    /**
     * Reports confirmation to the host callback and then closes this dialog.
     */
    override fun showLoading() {
        callback?.onConfirm()
        dismiss()
    }

    /**
     * Shows or hides the dialog manager's shared loading dialog; false dismisses whatever dialog
     * the manager is showing.
     */
    override fun setLoadingVisible(show: Boolean) {

        if (show) {
            SkeletonDI.appCmp().dialogManager().showLoading(activity, "保存中")
        } else {
            SkeletonDI.appCmp().dialogManager().dismissDialog()
        }

    }

    /**
     * True shows the loading state over the content, and false returns to the content.
     */
    override fun setAutoRenew(enabled: Boolean) {
        val layoutAllStatus = view?.findViewById<AllStatusLayout>(R.id.layout_all_status)
        if (enabled) {
            layoutAllStatus?.showLoadingStatus()
        } else {
            layoutAllStatus?.showContent()
        }
    }

    /**
     * True shows the empty state, and false returns to the content.
     */
    override fun setNotifyEnabled(enabled: Boolean) {

        if (enabled) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showEmptyStatus()
        } else {
            val layoutAllStatus = view?.findViewById<AllStatusLayout>(R.id.layout_all_status)
            layoutAllStatus?.showContent()
        }


    }

    override fun setPushEnabled(enabled: Boolean) {
        val layoutAllStatus = view?.findViewById<AllStatusLayout>(R.id.layout_all_status)

        if (enabled) {
            // The retry click on the network error reloads the settings, which comes back through
            // showSettingInfo.
            layoutAllStatus?.setNetworkErrorEmptyStatus(View.OnClickListener { mPresenter.loadPromotionSetting() })
        } else {
            layoutAllStatus?.showContent()
        }

    }

    override fun setVisible(visible: Boolean) {

    }

    override fun updateSettingState(show: Boolean, messageRes: Int) {
        val layoutAllStatus = view?.findViewById<AllStatusLayout>(R.id.layout_all_status)

        if (show) {
            // Shows the error message resource with a retry that reloads the settings.
            layoutAllStatus?.setErrorStatus(messageRes, View.OnClickListener {
                mPresenter.loadPromotionSetting()

            })
        } else {
            layoutAllStatus?.showContent()
        }
    }

    override fun showSettingMessage(content: String) {
        SkeletonDI.appCmp().toastManager().toast(content)
    }

    companion object Factory {

        /**
         * 推广--计划设置对话框
         */
        fun newInstance(activity: Activity): PromotionBudgetDialog {

            // Returns a dialog with no arguments; the host must call setCallback separately to
            // receive confirm or cancel.
            return PromotionBudgetDialog()
        }

    }

    /**
     * Nullable, so cancel and showLoading notify the host only after setCallback has been called.
     */
    private var callback: PromotionBudgetDialog.Callback2? = null

    fun setCallback(callback: PromotionBudgetDialog.Callback2) {
        this.callback = callback
    }


    /**
     * Both methods have empty default bodies, so implementers override only the ones they need.
     */
    interface Callback2 {
        fun onConfirm() {}
        fun onCancel() {}
    }


}
