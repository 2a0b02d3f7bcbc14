/*
 * Runs the promotion account top-up screen: it shows the balance, a grid of preset charge amounts,
 * a coupon row and a WeChat or Alipay choice, then creates an order and pays it. Data flows one
 * way through the presenter: loading the account calls back showAccountInfo, which selects the
 * first amount, which asks for coupons, whose answer in showCouponInfo picks a coupon and computes
 * the payable sum. The fields chargeMoney, selectedCoupon and payMethod hold the current choice
 * and are read when the recharge button creates the order. The presenter answers createOrder with
 * showAccountBalance, which hands the order to PayManager, and a successful payment reloads the
 * account. The remaining view callbacks switch layout_all_status between loading, empty, network
 * error and error states.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.ChargeMoneyEntity
import com.privetix.skeleton.modules.promotion.entity.PromotionAccountInfoEntity
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponInfoEntity
import com.privetix.tools.view.SpannableStringUtils
import kotlinx.android.synthetic.main.activity_my_promotion_account.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import unnamed.PayManager
import unnamed.PackageUtils
import unnamed.ChargeMoneyAdapter
import unnamed.ClickGuard
import unnamed.MultiItemTypeAdapter
import unnamed.PromotionOrderPresenter
import unnamed.NumberFormatter
import unnamed.PayApi
import unnamed.PromotionAccountView
import unnamed.LoginCallback
import unnamed.SkeletonDI
import unnamed.ToastUtils3
import unnamed.WebUrls

class MyPromotionAccountActivity : BaseActivity(), PromotionAccountView {
    /**
     * Required by the view interface; this screen ignores it.
     */
    override fun setVisible(visible: Boolean) {
    }

    /**
     * Assigned in setupChargeList, which onCreate runs before loadAccountInfo, so presenter
     * callbacks find it initialised.
     */
    private lateinit var mChargeMoneyAdapter : ChargeMoneyAdapter
    //选中的充值金额
    private var chargeMoney: Float = 0F
    /**
     * Null until coupons load; an empty entity with seleceRedPacketType 0 stands for no usable
     * coupon, and the coupon list screen can replace it.
     */
    private var selectedCoupon : PromotionCouponEntity?=null
    /**
     * Created and attached to presenterManager with this activity as its view on first access,
     * which is the loadAccountInfo call in onCreate.
     */
    private val mPresenter: PromotionOrderPresenter by lazy { PromotionOrderPresenter().apply { attachView(presenterManager, this@MyPromotionAccountActivity) }
    }

    /**
     * Defaults to WeChat and is overwritten from the cache in setupViews.
     */
    private var payMethod = PAY_WECHAT

    /**
     * Bound in onCreate, its dialog dismissed in onPause and unbound in onDestroy.
     */
    private val payAction: PayManager by lazy { PayManager() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_promotion_account)
        // Views and the adapter are set up before the first load, because showAccountInfo writes
        // into both.
        payAction.bindService(this)
        setupViews()
        setupChargeList()
        loadAccountInfo()
    }

    override fun initActionBarView() {
        setActionBarCustomView(ActionBarView(this)
                .setTitleText("推广账户")
                .setTitleTextColor(Color.parseColor("#333333"))
                .setRightText("充值记录")
                .setRightTextColor(Color.parseColor("#999999"))
                .setRightClickListener(View.OnClickListener {
                    // The right-hand action opens the navigator's showCouponRules page.
                    SkeletonDI.appCmp().getPromotionNavigator().showCouponRules(this@MyPromotionAccountActivity)
                }))
    }

    private fun setupViews() {
        // Builds two coloured segments, the second clickable to open the agreement page.
        tv_tips.text = SpannableStringUtils.Builder()
                .append("支付表示已阅读并同意")
                .setForegroundColor(Color.parseColor("#aaaaaa"))
                .append("《猎游推广服务协议》")
                .setForegroundColor(Color.parseColor("#4A90E2"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        SkeletonDI.appCmp().getWebRouter().openH5Page(this@MyPromotionAccountActivity,WebUrls.spreadUrl)
                    }
                    // Keeps the link colour and removes the default underline that ClickableSpan
                    // draws.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#4A90E2")
                        ds.isUnderlineText = false
                    }
                })
                .create()
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tv_tips.movementMethod = LinkMovementMethod.getInstance()

        //红包选择不可用
        tv_red_packet.setTextColor(Color.parseColor("#999999"))
        // Restores the last choice from cache key "promotion_pay_method"; for an unknown value the
        // marks show WeChat while payMethod keeps the cached string.
        payMethod = SkeletonDI.appCmp().getCache().get("promotion_pay_method", PAY_WECHAT)
        when(payMethod){
            PAY_ALIPAY->{
                iv_wechat_select.visibility = View.INVISIBLE
                iv_alipay_select.visibility = View.VISIBLE
            }
            PAY_WECHAT->{
                iv_wechat_select.visibility = View.VISIBLE
                iv_alipay_select.visibility = View.INVISIBLE
            }
            else->{
                iv_wechat_select.visibility = View.VISIBLE
                iv_alipay_select.visibility = View.INVISIBLE
            }
        }
        //微信可以点击选择和没安装微信无法选择
        fl_wechat.setOnClickListener {
            // WeChat is selectable only when its app is installed; otherwise a toast is shown and
            // payMethod stays unchanged.
            if (isWeChatInstalled()){
                iv_wechat_select.visibility = View.VISIBLE
                iv_alipay_select.visibility = View.INVISIBLE
                payMethod = PAY_WECHAT
                SkeletonDI.appCmp().getCache().put("promotion_pay_method",payMethod)
            }else{
                showSettingMessage("请先安装微信客户端")
            }
        }
        //支付宝可以点击选择
        fl_alipay.setOnClickListener {
            iv_wechat_select.visibility = View.INVISIBLE
            iv_alipay_select.visibility = View.VISIBLE
            payMethod = PAY_ALIPAY
            // Persisted so the next visit restores Alipay.
            SkeletonDI.appCmp().getCache().put("promotion_pay_method",payMethod)
        }
        // Stays disabled until selectChargeMoney enables it once an amount is chosen.
        fl_red_packet.isEnabled = false
        //点击红包选择
        fl_red_packet.setOnClickListener {
            //选择红包,跳转到红包列表界面
            SkeletonDI.appCmp().getPromotionNavigator().showCouponDiscount(this,chargeMoney,selectedCoupon)
        }
        // ClickGuard drops repeated taps on this view id within 2000 ms. The coupon id is sent as
        // text only when a coupon exists and its ownCouponId is not 0, e.g. 57 gives "57";
        // otherwise an empty string is sent.
        tv_recharge.setOnClickListener {view->
            if(!ClickGuard.isFastDoubleClickById(view.id,2000)){
                //向服务端发送充值请求
                mPresenter.createOrder(chargeMoney, if (selectedCoupon != null && selectedCoupon?.ownCouponId!=0) selectedCoupon?.ownCouponId.toString() else "")
            }
        }

        //默认支付金额为0
        tv_charge_value.text = "¥0.00"
        // Both the text and the icon open the same help page.
        tv_profit_exchange.onClick { openRechargeHelp() }
        iv_profit_exchange.onClick { openRechargeHelp() }
    }

    /**
     * 校验登录后打开网页
     */
    private fun openRechargeHelp() {
        // The page opens only from onLoggedIn, with "?4" appended to the URL.
        SkeletonDI.appCmp().getLoginHelper().checkLogin(this, object : LoginCallback {
            override fun onLoggedIn() {
                SkeletonDI.appCmp().getWebRouter().openH5Page(this@MyPromotionAccountActivity,WebUrls.withdrawalAltUrl+"?4",false,false)
            }
        })
    }

    /**
     * 设置充值列表
     */
    private fun setupChargeList() {
        // Starts empty; showAccountInfo replaces the data with the server list.
        mChargeMoneyAdapter = ChargeMoneyAdapter(this,mutableListOf<ChargeMoneyEntity>())
        rv_charge_money_list.adapter = mChargeMoneyAdapter
        // Three amounts per row; nested scrolling is off so the grid does not scroll on its own
        // inside the page.
        rv_charge_money_list.layoutManager = GridLayoutManager(this,3)
        rv_charge_money_list.isNestedScrollingEnabled = false
        mChargeMoneyAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                selectChargeMoney(position)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                // Long presses are not consumed.
                return false
            }
        })
    }


    /**
     * 显示账户信息
     * @param promotionAccountInfoEntity
     */
    override fun showAccountInfo(promotionAccountInfoEntity: PromotionAccountInfoEntity) {
        tv_balance.text = promotionAccountInfoEntity.spreadWallet
        tv_red_packet.text = promotionAccountInfoEntity.couponMsg
        // The list needs at least one entry, since index 0 is selected right after.
        mChargeMoneyAdapter?.data = promotionAccountInfoEntity.chargeMoneyList
        mChargeMoneyAdapter.notifyDataSetChanged()
        //默认选择第一个充值额度
        selectChargeMoney(0)
    }

    /**
     * Clears every selected flag, marks the tapped entry, records its amount and requests coupons
     * for it, so each amount change resets the coupon through showCouponInfo.
     */
    private fun selectChargeMoney(position: Int) {
        //更新充值按钮和红包使用按钮可以点击
        tv_recharge.isEnabled = true
        fl_red_packet.isEnabled = true
        mChargeMoneyAdapter.data.forEach {
            it.isSelected = false
        }
        mChargeMoneyAdapter.data[position].isSelected = true
        mChargeMoneyAdapter.notifyDataSetChanged()
        chargeMoney = mChargeMoneyAdapter.data[position].money
        mPresenter.loadCoupons(chargeMoney)
    }

    /**
     * 显示可用优惠券信息
     * @param entity
     */
    override fun showCouponInfo(entity: PromotionCouponInfoEntity) {
        // With no usable coupon a placeholder of type 0 is kept instead of null, so the coupon
        // screen still receives an entity.
        if (entity.usableList.isEmpty()){
            //如果无可用红包优惠券
            tv_red_packet.setTextColor(Color.parseColor("#999999"))
            tv_red_packet.text = "无可用"
            tv_charge_value.text = "¥"+NumberFormatter.formatUnit5(chargeMoney)
            selectedCoupon = PromotionCouponEntity()
            selectedCoupon?.seleceRedPacketType = 0
        }else{
            // The first usable coupon is applied automatically.
            selectedCoupon = entity.usableList[0]
            selectedCoupon?.seleceRedPacketType = 1
            tv_red_packet.text = "-￥"+entity.usableList[0].valueFormat
            tv_red_packet.setTextColor(Color.parseColor("#ff2741"))
            // Payable is the amount truncated to a whole number minus the coupon value:
            // chargeMoney 100.5 with valueFormat "10" gives 100 - 10 = 90, while the no-coupon
            // branch keeps the fraction.
            tv_charge_value.text = "¥"+NumberFormatter.formatUnit5(chargeMoney.toInt()-(selectedCoupon?.valueFormat?.toFloat() ?: 0F))
        }
    }

    /**
     * 设置充值中Loading状态
     * @param loadingVisible
     */
    override fun setLoadingVisible(loadingVisible: Boolean) {
        if (loadingVisible)
            SkeletonDI.appCmp().getLoadingHelper().show(this,"充值中")
        else
            SkeletonDI.appCmp().getLoadingHelper().dismiss()
    }

    /**
     * 检测是否安装微信
     */
    private fun isWeChatInstalled(): Boolean {
        // Checks for WeChat's package name.
        return PackageUtils.isPackageInstalled(this, "com.tencent.mm")
    }

    override fun onPause() {
        super.onPause()
        // Closes any payment dialog when the screen leaves the foreground.
        payAction.dismissDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 10018 with RESULT_OK carries the picked coupon; every other result, including
        // 10018 without RESULT_OK, is passed to PayManager.
        if (requestCode==10018&&resultCode== Activity.RESULT_OK){
            //返回结果更新红包显示和实际支付金额
            selectedCoupon = data?.getParcelableExtra<PromotionCouponEntity>("COUPON_ENTITY")
            selectedCoupon?.let {
                if (it.seleceRedPacketType==0){
                    tv_red_packet.setTextColor(Color.parseColor("#999999"))
                    tv_red_packet.text = "不使用"
                    tv_charge_value.text = "¥"+NumberFormatter.formatUnit5(chargeMoney)
                }else{
                    tv_red_packet.text = "-￥"+it.valueFormat
                    tv_red_packet.setTextColor(Color.parseColor("#ff2741"))
                    // Same arithmetic as showCouponInfo, e.g. 50.0 with a coupon of "5" shows 45.
                    tv_charge_value.text = "¥"+NumberFormatter.formatUnit5(chargeMoney.toInt().toFloat()-(selectedCoupon?.valueFormat?.toFloat() ?: 0F))
                }
            }
        }else{
            payAction.onActivityResult(requestCode,resultCode,data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindService in onCreate.
        payAction.unbindService(this)
    }

    /**
     * 接收到订单信息
     * @param payCenterId
     * @param sign
     */
    override fun showAccountBalance(payCenterId: String, sign: String,amount:Long) {
        // Passes the order id, signature, amount, the chosen payMethod and two fixed code strings;
        // the result arrives through PayCallback.
        payAction.payWithOrder(this, payCenterId, sign, amount, payMethod, "12205", "12200", object : PayApi.PayCallback{
            override fun onPaySuccess(payType :String?,msg :Int,url :String?) {
                ToastUtils3.show(this@MyPromotionAccountActivity,"充值成功")
                SkeletonDI.appCmp().userCenterMod().checkPermission(this@MyPromotionAccountActivity,"你的账号还未绑定手机，存在较大安全风险，是否先绑定手机？")
                // After the phone-binding prompt, the balance and amount list are reloaded, which
                // also reselects the first amount.
                mPresenter.loadAccountInfo()
            }

            override fun onPayError(msg :Int,url :String?) {
                // Shows the url argument as the message, or an empty toast when it is null.
                ToastUtils3.show(this@MyPromotionAccountActivity,url?:"")
            }
        })
    }

    /**
     * 切换状态布局
     */
    override fun setAutoRenew(isAutoOrder: Boolean) {
        // Shows or hides the loading status rather than changing any renew setting.
        if (isAutoOrder){
            layout_all_status?.showLoadingStatus()
        }else{
            layout_all_status?.hideStatus()
        }
    }

    override fun setNotifyEnabled(isNotify: Boolean) {
        if (isNotify){
            // Shows the empty status.
            layout_all_status.showEmptyStatus()
        }else{
            layout_all_status?.hideStatus()
        }
    }

    /**
     * 展示网络错误状态，重新加载
     */
    override fun setPushEnabled(isPush: Boolean) {
        if (isPush){
            // The network error status offers a retry that reloads the account.
            layout_all_status?.setNetworkErrorEmptyStatus(View.OnClickListener{loadAccountInfo()})
        }else{
            layout_all_status?.hideStatus()
        }
    }

    /**
     * 展示错误状态，点击重新加载
     */
    override fun updateSettingState(isSupported: Boolean, drawableRes: Int) {
        if (isSupported){
            // The error status uses the given drawable and retries the account load on tap.
            layout_all_status?.showErrorStatus(drawableRes,View.OnClickListener{ loadAccountInfo()})
        }else{
            layout_all_status?.hideStatus()
        }
    }

    /**
     * 显示提示消息
     */
    override fun showSettingMessage(msg: String) {
        ToastUtils3.show(this@MyPromotionAccountActivity,msg)
    }

    /**
     * Used by onCreate and by both retry buttons.
     */
    private fun loadAccountInfo(){
        mPresenter.loadAccountInfo()
    }

    companion object {
        /**
         * Stored in the cache and passed to payWithOrder as the pay method.
         */
        const val PAY_WECHAT = "wechat"
        const val PAY_ALIPAY = "alipay"
    }
}
