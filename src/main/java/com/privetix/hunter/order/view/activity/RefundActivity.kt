/*
 * Lets the user request a refund on an order, with two layouts chosen by the isHunter Intent
 * extra. All order details are read lazily from the launching Intent; onCreate builds the views,
 * attaches the presenter and asks it to set up the refund and load the reasons. Reasons come back
 * through showTags into a three-column single-choice grid, and tapping one stores its label in
 * reasonType. submitRefund sends that label as it is, or sends the typed text when the label is
 * "其他". The presenter also supplies rule lines, kept as a dialog builder that showDialog reuses,
 * and messages whose confirm button closes the screen after a short delay.
 */
package com.privetix.hunter.order.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.SingleCheckDataSource

import java.util.ArrayList

import kotlinx.android.synthetic.main.order_activity_refund_order.*

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DialogWrapper
import unnamed.MultiItemTypeAdapter
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.ReasonItemBinder
import unnamed.RefundPresenter
import unnamed.SkeletonDI
import unnamed.TagListView

class RefundActivity : IMBaseActivity(), TagListView {
    override fun getActionBarTitle() = "退款"
    /**
     * Resolved on first use, which is the attachView call in onCreate.
     */
    private val presenter: RefundPresenter by lazy { OrderComponentHolder.getOrderComponent().refundPresenter() }
    private val bid by lazy { intent.getStringExtra(OrderParamKeys.bidKey) }
    private val nickName by lazy { intent.getStringExtra(OrderParamKeys.nicknameKey) }
    private val uerImg by lazy { intent.getStringExtra(OrderParamKeys.userImgKey) }
    private val orderInfo by lazy { intent.getStringExtra(OrderParamKeys.formattedOrderInfoKey) }
    /**
     * payMoney and originalPrice both default to 0 when the extra is absent, so with neither extra
     * the struck-through original price stays hidden.
     */
    private val payMoney by lazy { intent.getLongExtra(OrderParamKeys.payMoneyKey, 0) }
    private val payMoneyFormat by lazy { intent.getStringExtra(OrderParamKeys.payMoneyFormatKey) }
    private val originalPrice by lazy { intent.getLongExtra(OrderParamKeys.orderOriginalPriceKey, 0) }
    private val orderId by lazy { intent.getStringExtra(OrderParamKeys.orderIdKey) }
    private val mHandler by lazy { Handler() }
    private val isHunter by lazy { intent.getBooleanExtra(OrderParamKeys.isHunterKey, false) }
    /**
     * Stays null until showSelectedTags runs, and until then tapping the rule row does nothing.
     */
    private var dialogBuilder: ConfirmDialogBuilder? = null
    private var dialog: DialogWrapper? = null
    /**
     * Empty until a reason is tapped; submitting before any tap passes this empty string to the
     * presenter.
     */
    private var reasonType: String = ""

    private val reasonAdapter by lazy {
        val adapter = MultiItemTypeAdapter<SingleCheckDataSource>(this, ArrayList<SingleCheckDataSource>())
        // Single choice: check only the tapped reason and show the free-text field for "其他"
        adapter.addItemViewDelegate(ReasonItemBinder { position ->
            for (i in adapter.data.indices) {
                // Every item's flag is rewritten, so exactly one stays checked: tapping position 2
                // of four gives false, false, true, false.
                adapter.data[i].isChecked = (i == position)
            }
            adapter.notifyDataSetChanged()
            reasonType = adapter.data[position].data.toString()
            this@RefundActivity.et_reason!!.setVisibility(if (reasonType == "其他") View.VISIBLE else View.GONE)
            // The user-side button is enabled on any selection; for "其他" the typed text is only
            // checked in submitRefund.
            this@RefundActivity.tv_refund_user!!.setEnabled(true)
            // With "其他" the hunter button needs text already typed; the TextWatcher in initViews
            // keeps it in step afterwards.
            this@RefundActivity.tv_refund_hunter!!.setEnabled(if (reasonType == "其他") !et_reason.getText().isEmpty() else true)
        })
        adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_refund_order)
        // The window pans instead of resizing when the keyboard opens, and the keyboard stays
        // closed when the screen first appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Views and the grid adapter are set up before the presenter gets this activity as its
        // view, so the TagListView callbacks below find them ready.
        initViews()
        presenter.attachView(this.presenterManager, this)
        presenter.initRefund(orderId, isHunter)
        presenter.loadRefundReasons()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        tv_user_name.setText(nickName)
        tv_order_info.setText(orderInfo)
        if (uerImg.isNotEmpty()) {
            SkeletonDI.appCmp().iImageLoader().load(uerImg, iv_hunter_normal)
        }
        // The hunter limit is 21, one more than allowed, so afterTextChanged can see a 21st
        // character, warn and cut back; the user limit is 200.
        et_reason.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(if (isHunter) 21 else 200)))
        if (isHunter) {
            et_reason.hint = "这里填写退款理由，最多填写20个字。"
            this.et_reason.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Tracks only whether any text exists, whatever reason is selected.
                    this@RefundActivity.tv_refund_hunter!!.setEnabled(charSequence.toString().length > 0)
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Typing a 21st character resets the text to its first 20 and puts the cursor
                    // at the end; the setText call re-enters this watcher with length 20, so it
                    // does not repeat.
                    if (!editable.isNullOrEmpty() && editable.toString().length == 21) {
                        this@RefundActivity.toast("最多输入20个字")
                        et_reason.setText(editable.toString().substring(0, 20))
                        et_reason.setSelection(20)
                    }
                }
            })
        }
        this.fl_refund_reason!!.setLayoutManager(GridLayoutManager(this, 3))
        this.fl_refund_reason!!.setAdapter(reasonAdapter)
        // The hunter sees only the refund amount and its own button; the user sees the paid
        // amount, the pay count and possibly the original price.
        if (isHunter) {
            tv_refund_money_hunter.visibility = View.VISIBLE
            tv_refund_money_hunter.text = "¥" + payMoneyFormat
            tv_count.visibility = View.VISIBLE
            v_hunter_refund_btn.visibility = View.VISIBLE
        } else {
            rl_refund_user.visibility = View.VISIBLE
            tv_refund_money.visibility = View.VISIBLE
            tv_refund_money.text = "¥" + payMoneyFormat
            // Shown only when the original price is higher, for example 1999 against a payMoney of
            // 1500.
            if (originalPrice > payMoney) {
                tv_original_price.visibility = View.VISIBLE
                // The price is shown with two decimal places, so an originalPrice of 1999 shows
                // as "¥19.99".
                tv_original_price.text = "¥" + (originalPrice / 100) + "." + "%02d".format(originalPrice % 100)
                tv_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            tv_pay_count.visibility = View.VISIBLE
            tv_pay_count.text = "¥" + payMoneyFormat
        }
        if (isHunter) {
            // Tapping either the name or the avatar opens the profile built from bid.
            tv_user_name.setOnClickListener { startActivity(SkeletonDI.appCmp().userCenterMod().buildIntentByTag(this@RefundActivity, bid)) }
            iv_hunter_normal.setOnClickListener { startActivity(SkeletonDI.appCmp().userCenterMod().buildIntentByTag(this@RefundActivity, bid)) }
        }
        // Both buttons go to the same submit path, and only the one for the current layout is made
        // visible.
        this.tv_refund_user!!.setOnClickListener { submitRefund() }
        this.tv_refund_hunter!!.setOnClickListener { submitRefund() }
        this.ll_refund_rule_user!!.setOnClickListener { showDialog() }
    }

    private fun submitRefund() {
        // For "其他" the typed text replaces the label. The user side rejects empty text and
        // anything under 4 characters, so a 3-character reason only shows a toast. The hunter side
        // sends the text unchecked, since its button is disabled while the field is empty.
        if (reasonType == "其他") {
            if (isHunter) {
                presenter.submitRefund(et_reason.text.toString())
            } else {
                if (et_reason.text.toString() == "") {
                    toast("请填写具体退款原因")
                    return
                }
                if (et_reason.text.toString().length < 4) {
                    toast("退款原因至少要4个字哦~")
                    return
                }
                presenter.submitRefund(et_reason.text.toString())
            }

        } else {
            presenter.submitRefund(reasonType)
        }
    }

    private fun showDialog() {
        if (null != dialogBuilder) {
            // The returned dialog is kept so the neutral listener can cancel it.
            dialog = SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, dialogBuilder)
            if (null != dialog) {
                dialog!!.setNeutralListener({ dialog?.cancel() })
            }
        }
    }

    override fun showTags(reason: List<String>) {
        // An empty list leaves any current reasons in place; new ones all start unchecked.
        if (reason.isNotEmpty()) {
            reasonAdapter.replaceData(reason.map { SingleCheckDataSource(it, false) })
            reasonAdapter.notifyDataSetChanged()
        }
    }

    override fun goBack() {
        // Finishes the screen 300 ms after the call instead of at once.
        mHandler.postDelayed({ finish() }, 300)
    }


    override fun showSelectedTags(ruleDesc: List<String>) {
        // Only the first two entries are used, numbered "1." and "2."; a list with fewer than two
        // throws an index error.
        val contents = "1." + ruleDesc[0] + "\n2." + ruleDesc[1]
        // The builder is only stored here and is shown when the user taps the rule row.
        dialogBuilder = ConfirmDialogBuilder()
                .setContent(contents)
                .setNeutralText("我知道了")
                .setNeutralTextColor(Color.parseColor("#FF0076FF"))
                .setShowLeftButton(false)
                .setShowTitle(false)
                .setShowRightButton(false)
                .setShowNeutralButton(true)
                .setContentGravity(Gravity.LEFT)
    }

    /**
     * Shows msg with a single confirm button, which dismisses the dialog and then closes the
     * screen through goBack.
     */
    override fun showTip(msg: String) {
        val builder = ConfirmDialogBuilder()
                .setContent(msg)
                .setNeutralText("确认")
                .setNeutralTextColor(Color.parseColor("#FF0076FF"))
                .setShowLeftButton(false)
                .setShowTitle(false)
                .setShowRightButton(false)
                .setShowNeutralButton(true)
                .setContentGravity(Gravity.CENTER)
        val dialog = SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder)
        dialog.setNeutralListener({
            dialog.cancel()
            goBack()
        })
    }


    /**
     * Builds the same centered one-button dialog as showTip, so confirming also closes the screen.
     */
    override fun showCategoryTitle(msg: String) {
        val builder = ConfirmDialogBuilder()
                .setContent(msg)
                .setNeutralText("确认")
                .setNeutralTextColor(Color.parseColor("#FF0076FF"))
                .setShowLeftButton(false)
                .setShowTitle(false)
                .setShowRightButton(false)
                .setShowNeutralButton(true)
                .setContentGravity(Gravity.CENTER)
        val dialog = SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder)
        dialog.setNeutralListener({
            dialog.cancel()
            goBack()
        })
    }

}
