/*
 * Shows the details of one exchange code, which createIntent puts into the intent under "code".
 * onCreate shows the loading state and asks the presenter to load that code. The presenter answers
 * through showFeeDetail, which switches to content and fills the page, or through clear, which
 * shows an error whose retry loads the same code again. fillDetail sizes and binds the card only
 * when the entity has a code, and fills the bar and order sections only when those parts are
 * present. The card's colours and state stamp follow codeStatus: 1 takes the usable style and
 * every other value takes the greyed style.
 */
package com.privetix.usercenter.mine.show.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeDetailEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeEntity
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import unnamed.DateUtils2
import unnamed.DensityUtils
import unnamed.ExchangeFeeDetailPresenter
import unnamed.ExchangeFeeDetailView
import unnamed.SkeletonDI
import unnamed.ViewUtils

class ExchangeFeeDetailActivity : BaseActivity(), ExchangeFeeDetailView {

    /**
     * Created and attached to presenterManager on first use, which is the load call in onCreate;
     * later loads and retries reuse the same instance.
     */
    private val mPresenter: ExchangeFeeDetailPresenter by lazy {
        ExchangeFeeDetailPresenter().apply {
            attachView(presenterManager, this@ExchangeFeeDetailActivity)
        }
    }


    /**
     * Read from the intent on first access and then kept, so the retry in clear reloads the same
     * code the page opened with.
     */
    private val exchange_code: String by lazy {
        intent.getStringExtra("code")
    }

    override fun getActionBarTitle(): String {
        return "兑换网费详情页"
    }

    override fun showFeeDetail(detail: ExchangeFeeDetailEntity) {
        findViewById<AllStatusLayout>(R.id.asl_view).showContent()
        fillDetail(detail)
    }


    override fun clear() {
        // The retry listener reloads the same code, and the content only comes back when
        // showFeeDetail runs again.
        findViewById<AllStatusLayout>(R.id.asl_view).showError(-1, object :View.OnClickListener{
            override fun onClick(v: View?) {
                mPresenter.loadExchangeFeeDetail(exchange_code)
            }

        })
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, code: String): Intent {
            val intent = Intent(context, ExchangeFeeDetailActivity::class.java)
            intent.putExtra("code", code)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_fee_detail)
        // Loading is shown before the request, so the layout is not blank while the presenter
        // works.
        findViewById<AllStatusLayout>(R.id.asl_view).showLoading()
        mPresenter.loadExchangeFeeDetail(exchange_code)
    }

    private fun fillDetail(entity: ExchangeFeeDetailEntity) {
        entity.let {
            val code = it.code
            // Without a code, the card is neither resized nor bound, but the bar and order
            // sections below are still filled.
            if (code != null) {

                val dm = resources.displayMetrics
                // A 10 dp plus 10 dp horizontal margin is taken off the screen width. For example,
                // if each 10 dp is 30 px on a 1080 px wide screen, cardWidth is 1020 and
                // cardHeight is 1020 / 4.0795... = 250.03, truncated to 250.
                val padding = DensityUtils.dpToPx(this, 10) + DensityUtils.dpToPx(this, 10)
                val cardWidth: Int = (dm.widthPixels - padding)
                // The card keeps a fixed width-to-height ratio
                val cardHeight: Int = (cardWidth / 4.079545454545454).toInt()

                val lpCard = findViewById<View>(R.id.fl_exchange_fee_card)
                lpCard.layoutParams.width = cardWidth
                lpCard.layoutParams.height = cardHeight

                // A missing bar gives the card an empty bar name, and the card is still bound.
                bindCard(code, it.bar?.barName ?: "")
            }
            val bar = it.bar
            if (bar != null) {
                val barNameText = findViewById<TextView>(R.id.tv_bar_name)
                barNameText.text = "网吧名称：" + bar.barName
                val barAddressText = findViewById<TextView>(R.id.tv_bar_address)
                barAddressText.text = "网吧地址：" + bar.address
                val barTelText = findViewById<TextView>(R.id.tv_bar_tel)
                barTelText.text = "网吧电话：" + bar.accountPhone
            }

            val order = it.order
            if (order != null) {
                val orderNumText = findViewById<TextView>(R.id.tv_order_num)
                orderNumText.text = "订单号：" + order.orderId
                val orderDetailTv = findViewById<TextView>(R.id.tv_order_detail)
                // This is set only when an order exists; otherwise this code attaches no listener
                // to the order detail view.
                orderDetailTv.setOnClickListener(OrderDetailClickListener(order,this))
            }
        }
    }

    private fun bindCard(entity: ExchangeFeeEntity, barName: String) {
        val ivArrow = findViewById<ImageView>(R.id.iv_arrow)
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the card text does
        // not shift.
        ivArrow.visibility = View.INVISIBLE
        val exchangeMoneyText = findViewById<TextView>(R.id.tv_fee_count)
        exchangeMoneyText.text = entity.exchangeMoneyFormat
        val exchangeCodeText = findViewById<TextView>(R.id.tv_exchange_code)
        exchangeCodeText.text = "兑换码：" + entity.code
        val exchangeDeadlineText = findViewById<TextView>(R.id.tv_exchange_deadline)
        // The stored deadline is multiplied by 1000 before formatting, so a value of 1700000000
        // reaches the formatter as 1700000000000.
        exchangeDeadlineText.text = "兑换截止时间：" + DateUtils2.formatWithLocale((entity.deadline * 1000), "yyyy-MM-dd HH:mm")
        val exchangeLoactionText = findViewById<TextView>(R.id.tv_exchange_location)
        exchangeLoactionText.text = "兑换网吧：" + barName
        // Status 1 gets the usable style. Statuses 2, 3, 4 and any other value go through
        // applyCardStateStyle.
        if (entity.codeStatus == 1) {
            applyUsableStyle(entity)
        } else {
            applyCardStateStyle(entity)
        }
    }


    /**
     * Sets the active colours and hides the state stamp, which undoes what applyCardStateStyle set
     * if the page is filled again.
     */
    private fun applyUsableStyle(entity: ExchangeFeeEntity) {
        val unitText = findViewById<TextView>(R.id.tv_unit)
        ViewUtils.setTextColor(unitText, resources.getColor(R.color.c_ff2741))
        val exchangeMoneyText = findViewById<TextView>(R.id.tv_fee_count)
        ViewUtils.setTextColor(exchangeMoneyText, resources.getColor(R.color.c_ff2741))
        val codeText = findViewById<TextView>(R.id.tv_exchange_code)
        ViewUtils.setTextColor(codeText, resources.getColor(R.color.c_333333))
        val deadlineText = findViewById<TextView>(R.id.tv_exchange_deadline)
        ViewUtils.setTextColor(deadlineText, resources.getColor(R.color.c_999999))
        val locationText = findViewById<TextView>(R.id.tv_exchange_location)
        ViewUtils.setTextColor(locationText, resources.getColor(R.color.c_999999))
        val ivCardState = findViewById<ImageView>(R.id.iv_card_state)
        ivCardState.visibility = View.GONE
    }

    /**
     * Greys all the card text and makes the stamp visible before the status is checked.
     */
    private fun applyCardStateStyle(entity: ExchangeFeeEntity) {
        val unitText = findViewById<TextView>(R.id.tv_unit)
        ViewUtils.setTextColor(unitText, resources.getColor(R.color.c_999999))
        val exchangeMoneyText = findViewById<TextView>(R.id.tv_fee_count)
        ViewUtils.setTextColor(exchangeMoneyText, resources.getColor(R.color.c_999999))
        val codeText = findViewById<TextView>(R.id.tv_exchange_code)
        ViewUtils.setTextColor(codeText, resources.getColor(R.color.c_999999))
        val deadlineText = findViewById<TextView>(R.id.tv_exchange_deadline)
        ViewUtils.setTextColor(deadlineText, resources.getColor(R.color.c_999999))
        val locationText = findViewById<TextView>(R.id.tv_exchange_location)
        ViewUtils.setTextColor(locationText, resources.getColor(R.color.c_999999))
        val ivCardState = findViewById<ImageView>(R.id.iv_card_state)
        ivCardState.visibility = View.VISIBLE

        // Statuses 2, 3 and 4 each select their own stamp drawable. Any other value hides the
        // stamp again after it was made visible above.
        when (entity.codeStatus) {
            2 -> findViewById<ImageView>(R.id.iv_card_state).setImageResource(R.drawable.ic_card_state_used)
            3 -> findViewById<ImageView>(R.id.iv_card_state).setImageResource(R.drawable.ic_card_state_invaild)
            4 -> findViewById<ImageView>(R.id.iv_card_state).setImageResource(R.drawable.ic_card_state_expired)
            else -> {
                val ivCardState = findViewById<ImageView>(R.id.iv_card_state)
                ivCardState.visibility = View.GONE
            }
        }
    }

    /**
     * Holds the order and the activity, so a click opens that order's detail page through the
     * order module, with the activity as the starting context.
     */
    private class OrderDetailClickListener(val order: OrderEntity,
                                           val activity: ExchangeFeeDetailActivity)
        : View.OnClickListener {

        override fun onClick(v: View) {
            SkeletonDI.appCmp().orderMod().openOrderDetail(activity, order.orderId)
        }

    }


}
