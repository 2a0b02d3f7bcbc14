/*
 * Lets the user pick a coin recharge amount from a grid, optionally offset it with wallet balance,
 * choose a third-party pay channel and submit the order. The presenter loads data and calls back
 * the CoinRechargeView methods, which fill the shared fields chargeFaceList, mCurrentSelectItem,
 * balance and payChannel. Changing the selected amount, the balance switch or the balance calls
 * updatePayCount, which sets thirdPayCount; that field's observer shows or hides the channel
 * checkmarks. The pay service is bound in onCreate, gets activity results forwarded and is unbound
 * in onDestroy.
 */
package com.privetix.hunter.order.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CoinRechargeInfo
import com.privetix.hunter.order.data.entity.CoinRechargeInfoResponse
import com.privetix.hunter.order.data.entity.CoinRechargeOrder
import com.privetix.ui.view.switchbutton.SwitchButton
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.properties.Delegates
import unnamed.PackageUtils
import com.jakewharton.rxbinding2.view.RxView
import unnamed.CoinRechargeItem
import unnamed.CoinRechargeView
import unnamed.MultiItemTypeAdapter
import unnamed.LoginCallback
import unnamed.OrderComponentHolder
import unnamed.PayApi
import unnamed.PayChannelKeys
import unnamed.SkeletonDI
import unnamed.WebUrls
import org.jetbrains.anko.sdk25.coroutines.onClick

class CoinRechargeActivity : IMBaseActivity(), CoinRechargeView {

  private val presenter by lazy {
    OrderComponentHolder.getOrderComponent().coinRechargePresenter()
  }

  private val payAction: PayApi by lazy {
    OrderComponentHolder.getOrderComponent().getPayApi()
  }

  private var balance = 0L
  private var chargeFaceList: List<CoinRechargeInfo>? = null

  /**
   * Starts as a placeholder with money 0 until showRechargeInfo or a grid tap sets a real item;
   * the observer recomputes the amount to pay only when the new value is not equal to the old one.
   */
  private var mCurrentSelectItem: CoinRechargeInfo
      by Delegates.observable(CoinRechargeInfo("", 0, 0, false)) { _, old, new ->
        if (new != old) updatePayCount()
      }

  /**
   * Shows the current channel's checkmark only when the amount goes from 0 to non-zero, and hides
   * both when it drops to 0; a change from one non-zero amount to another leaves the checkmarks
   * alone.
   */
  private var thirdPayCount: Int by Delegates.observable(0) { _, old, new ->
    if (old == 0 && new != 0) {
      if (payChannel == PayChannelKeys.wechatChannel) {
        findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
      } else {
        findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
      }
    } else if (new == 0) {
      findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
      findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
    }
  }

  private var payChannel = PayChannelKeys.wechatChannel

  private val mAdapter by lazy {
    MultiItemTypeAdapter(this, mutableListOf<CoinRechargeInfo>()).apply {
      // Clears every item's select flag before marking the tapped one, so at most one item is
      // selected; if position is out of range, all items end up unselected and mCurrentSelectItem
      // keeps its old value.
      addItemViewDelegate(CoinRechargeItem { position ->
        chargeFaceList?.forEach { it.select = false }
        chargeFaceList?.getOrNull(position)?.apply {
          select = true
          // Assigning here fires the observable, which recomputes the amount to pay.
          mCurrentSelectItem = this
        }
        notifyDataSetChanged()
      })
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.order_activity_coin_recharge)
    // The presenter is attached before loadRechargeInfo, so its callbacks have a view to reach.
    presenter.attachView(presenterManager, this)
    payAction.bindService(this)
    presenter.loadRechargeInfo()
    setupViews()

  }

  override fun getActionBarTitle(): String {
    return "猎游币充值"
  }

  private fun setupViews() {
    actionBarView.setRightText("收支明细")
    actionBarView.setRightClickListener {
      SkeletonDI.appCmp().router.openUrl(this, "https://m.wallet.example/view/wallet/charge_page#/lyblog")
    }

    findViewById<RecyclerView>(R.id.rv_recharge_number).apply {
      layoutManager = GridLayoutManager(this@CoinRechargeActivity, 3)
      adapter = mAdapter
    }

    findViewById<SwitchButton>(R.id.sb_use_balance).setOnCheckedChangeListener { _, _ -> updatePayCount() }

    // Returning true consumes the touch, so the switch cannot be toggled while the balance is 0;
    // the toast fires only on ACTION_DOWN, so one gesture gives one toast.
    findViewById<SwitchButton>(R.id.sb_use_balance).setOnTouchListener { _, event ->
      if (balance == 0L) {
        if (event.action == MotionEvent.ACTION_DOWN) toast("先去钱包充值吧")
        true
      } else {
        false
      }
    }

    findViewById<ConstraintLayout>(R.id.rl_wechat_pay).setOnClickListener {
      if (isWeChatInstalled()) {
        findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
        payChannel = PayChannelKeys.wechatChannel
        // When the balance covers the whole amount, no channel would be charged, so choosing a
        // channel turns the balance switch off and recomputes so a third-party amount appears.
        if (thirdPayCount == 0) {
          findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
          updatePayCount()
        }
      } else {
        toast("请先安装微信客户端")
      }
    }

    findViewById<ConstraintLayout>(R.id.rl_alipay).setOnClickListener {
      findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
      payChannel = PayChannelKeys.alipayChannel
      if (thirdPayCount == 0) {
        findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = false
        updatePayCount()
      }
    }

    // throttleFirst drops any further taps within one second of the first, so a double tap does
    // not send two recharge requests.
    RxView.clicks(findViewById<TextView>(R.id.tv_recharge))
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .subscribe {
          // Caps the balance deduction at the item price, e.g. money 600 with balance 250 sends
          // 250, and with balance 1000 sends 600.
          val balanceUsed = if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) min(mCurrentSelectItem.money, balance.toInt()) else 0
          presenter.recharge(mCurrentSelectItem.renvilinCoin, SkeletonDI.appCmp().accountManager.accountBid, mCurrentSelectItem.money, balanceUsed)
        }

    findViewById<TextView>(R.id.tv_profit_exchange).onClick {
      openExchangePage()
    }

    findViewById<ImageView>(R.id.iv_profit_exchange).onClick {
      openExchangePage()
    }
  }

  private fun openExchangePage() {
    SkeletonDI.appCmp().loginHelper.checkLogin(this, object : LoginCallback {
      override fun onLoggedIn() {
        SkeletonDI.appCmp().webRouter.openH5Page(this@CoinRechargeActivity, WebUrls.withdrawalAltUrl + "?5", false, false)
      }
    })
  }

  override fun showRechargeInfo(rechargeInfoResponse: CoinRechargeInfoResponse) {
    chargeFaceList = rechargeInfoResponse.chargeFaceList
    // Marks the item whose productId matches the default; the next step then takes the first
    // selected item, so if no item is selected, mCurrentSelectItem is left unchanged.
    chargeFaceList
        ?.find {
          it.productId == rechargeInfoResponse.default
        }
        ?.apply { select = true }

    chargeFaceList?.find { it.select }?.let { mCurrentSelectItem = it }

    mAdapter.setData(chargeFaceList)
    mAdapter.notifyDataSetChanged()
  }

  override fun showCoinCount(count: Int) {
    findViewById<TextView>(R.id.tv_coin_balance).text = count.toString()
  }

  override fun showCoinBalance(walletBalance: Long) {
    balance = walletBalance
    // The switch is turned on whenever there is any balance, and the shown balance is the raw
    // value divided by 100 with integer division.
    findViewById<SwitchButton>(R.id.sb_use_balance).isChecked = walletBalance > 0
    findViewById<TextView>(R.id.tv_wallet_balance).text = (walletBalance / 100).toString()
    updatePayCount()
  }

  override fun showToast(channel: String) {
    // A request for the wechatChannel falls back to the alipayChannel when isWeChatInstalled
    // returns false; any other channel value is stored but changes no checkmark.
    val tempPayCenter = if (channel == PayChannelKeys.wechatChannel && !isWeChatInstalled()) {
      PayChannelKeys.alipayChannel
    } else {
      channel
    }

    payChannel = tempPayCenter
    when {
      tempPayCenter == PayChannelKeys.wechatChannel -> {
        findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
        payChannel = PayChannelKeys.wechatChannel
      }
      tempPayCenter == PayChannelKeys.alipayChannel -> {
        findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
        payChannel = PayChannelKeys.alipayChannel
      }
      else -> {
      }
    }
  }

  override fun showRechargeOrder(payCenterId: String, signJson: String, orderId: Long,
                                 order: CoinRechargeOrder) {
    payAction.payWithOrder(this, payCenterId, signJson, orderId, payChannel, "12204", "12200",
        object : PayApi.PayCallback {
          // showLoading reloads the recharge info, and hideLoading runs the permission check and
          // sets RESULT_OK for the caller.
          override fun onPaySuccess(p0: String?, p1: Int, p2: String?) {
            toast("充值成功")
            showLoading()
            hideLoading()
          }

          override fun onPayError(p0: Int, p1: String?) {
            toast(p1)
          }

        })
  }

  override fun showLoading() {
    presenter.loadRechargeInfo()
  }

  override fun hideLoading() {
    SkeletonDI.appCmp().userCenterMod().checkPermission(this, "你的账号还未绑定手机，存在较大安全风险，是否先绑定手机？")
    setResult(Activity.RESULT_OK)
  }

  private fun updatePayCount() {
    // Worked case: money 600, switch on, balance 250 gives thirdPay 350, shown as "￥3" because of
    // integer division, with thirdPayCount 350; a balance of 1000 gives -400, shown as "￥0" with
    // thirdPayCount 0.
    val balanceUsed = if (findViewById<SwitchButton>(R.id.sb_use_balance).isChecked) balance else 0L
    val thirdPay = mCurrentSelectItem.money - balanceUsed
    if (thirdPay <= 0) {
      findViewById<TextView>(R.id.tv_pay_count).text = "￥0"
      thirdPayCount = 0
    } else {
      findViewById<TextView>(R.id.tv_pay_count).text = "￥" + thirdPay / 100
      thirdPayCount = thirdPay.toInt()
    }
  }

  private fun isWeChatInstalled(): Boolean {
    // Checks whether the package named here is installed; the result gates the channel choice in
    // the click handler and in showToast.
    return PackageUtils.isPackageInstalled(this, "com.tencent.mm")
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results are forwarded so the pay service can finish flows it started from this activity.
    payAction.onActivityResult(requestCode, resultCode, data)
  }

  override fun onPause() {
    super.onPause()
    payAction.dismissDialog()
  }

  override fun onDestroy() {
    super.onDestroy()
    payAction.unbindService(this)
  }
}
