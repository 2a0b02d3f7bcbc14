/*
 * Shows a screen for moving an order elsewhere: the user picks or types a reason and a gender
 * preference, then the presenter is asked to make it a quick order or an IM order. onCreate builds
 * the widgets before attaching the presenter and starting its request. The OrderView callbacks
 * fill in the reason tags and gender labels, and showOrder moves on to the waiting screen. Two
 * fields carry the user's choices to the submit click: reason, which also controls whether the
 * transform button is enabled, and selectedGender.
 */
package com.privetix.hunter.order.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.SingleCheckDataSource
import com.privetix.hunter.order.view.activity.quickorder.QuickWaitingActivity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import kotlin.properties.Delegates
import unnamed.IntentBuilder
import unnamed.MultiItemTypeAdapter
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.OrderTransformPresenter
import unnamed.OrderView
import unnamed.ReasonItemBinder

class ChangeOrderActivity : IMBaseActivity(), OrderView {

    /**
     * Read from the intent with a default of 0; initViews maps 1 and 2 to the two gender buttons
     * and any other value to the "all" button.
     */
    private val gender: Int by lazy { intent.getIntExtra(OrderParamKeys.genderKey, 0) }
    private val orderInfo: String by lazy { intent.getStringExtra(OrderParamKeys.formattedOrderInfoKey) }
    private val payMoney: String by lazy { intent.getStringExtra(OrderParamKeys.payMoneyKey) }
    /**
     * Only the value 1 sends the request as a quick order; every other value, including the
     * default 0, goes to the IM order call.
     */
    private val isQuickOrder: Int by lazy { intent.getIntExtra(OrderParamKeys.isQuickOrderKey, 0) }
    private val orderId: String by lazy { intent.getStringExtra(OrderParamKeys.orderIdKey) }
    private val presenter: OrderTransformPresenter by lazy { OrderComponentHolder.cpm.orderTransformPresenter() }
    private var selectedGender: Int = 0
    /**
     * Every assignment turns the transform button on only when the reason is longer than three
     * characters: a 4-character reason enables it, a 3-character one disables it. The initial ""
     * does not run the observer, so the layout sets the first state.
     */
    private var reason: String by Delegates.observable("",
            { _, _, newValue ->
                this.findViewById<TextView>(R.id.tv_transform).isEnabled = newValue.length > 3
            })
    /**
     * Created on first use in initViews, which runs after setContentView, so the findViewById
     * calls in the click handler find their views.
     */
    private val reasonAdapter: MultiItemTypeAdapter<SingleCheckDataSource> by lazy {
        val adapter = MultiItemTypeAdapter<SingleCheckDataSource>(this, arrayListOf())
        adapter.addItemViewDelegate(ReasonItemBinder { position ->
            adapter.data.forEachIndexed { index, item -> item.isChecked = index == position }
            adapter.notifyDataSetChanged()
            // The "其他" entry lets the user type a custom reason
            if (adapter.data[position].data.toString() == "其他") {
                findViewById<EditText>(R.id.et_reason).visibility = View.VISIBLE
                // Takes any text already typed, so the button state matches the field at once; an
                // empty field disables the button.
                reason = findViewById<EditText>(R.id.et_reason).text.toString()
                // Posting waits until the newly visible field has been laid out, so the scroll
                // reaches the new bottom.
                findViewById<ScrollView>(R.id.root_scroll_view).post(object : Runnable {
                    override fun run() {
                        findViewById<ScrollView>(R.id.root_scroll_view).fullScroll(View.FOCUS_DOWN)
                    }
                })
            } else {
                reason = adapter.data[position].data.toString()
                findViewById<EditText>(R.id.et_reason).visibility = View.GONE
            }
        })
        adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_change_order)
        // Keeps the keyboard hidden on open and pans the window rather than resizing it when the
        // keyboard shows.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        initViews()
        presenter.attachView(presenterManager, this)
        presenter.setOrderId(orderId)
        // Runs after setOrderId, so the presenter already holds the id from the intent.
        presenter.transformOrder()
    }

    override fun getActionBarTitle(): String {
        return "转单"
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // Seeds the value to send if the user never touches the radio group; a gender of 5 shows
        // "all" checked but still sends 5.
        selectedGender = gender
        findViewById<TextView>(R.id.tv_order_info).text = orderInfo
        findViewById<TextView>(R.id.tv_pay_money).text = "¥$payMoney"
        when (gender) {
            1 -> findViewById<RadioButton>(R.id.rb_gender_boy).isChecked = true
            2 -> findViewById<RadioButton>(R.id.rb_gender_girl).isChecked = true
            else -> findViewById<RadioButton>(R.id.rb_gender_all).isChecked = true
        }
        // Registered after the initial check, so setting that check does not run this listener.
        findViewById<RadioGroup>(R.id.rg_gender).setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_gender_all -> selectedGender = 0
                R.id.rb_gender_boy -> selectedGender = 1
                R.id.rb_gender_girl -> selectedGender = 2
            }
        }
        // Caps the custom reason at 200 characters.
        findViewById<EditText>(R.id.et_reason).filters = arrayOf(InputFilter.LengthFilter(200))
        findViewById<EditText>(R.id.et_reason).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                reason = s.toString()
            }
        })
        // Lays out the reason tags in three columns.
        findViewById<RecyclerView>(R.id.rv_change_reason).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_change_reason).adapter = reasonAdapter
        // The button only delivers clicks while the reason is longer than three characters, and
        // both calls get the current reason and selectedGender.
        findViewById<TextView>(R.id.tv_transform).setOnClickListener {
            if (isQuickOrder == 1) {
                presenter.changeToQuickOrder(reason, selectedGender)
            } else {
                presenter.changeToIMOrder(reason, selectedGender)
            }
        }
    }

    override fun showTags(reason: List<String>) {
        // Replacing the data clears any earlier check, but the reason field keeps its last value.
        reasonAdapter.replaceData(reason.map { SingleCheckDataSource(it, false) })
        // Adds the custom-reason entry last, so it is always the final cell after the server tags.
        reasonAdapter.data.add(SingleCheckDataSource("其他", false))
        reasonAdapter.notifyDataSetChanged()
    }

    override fun showSelectedTags(gender: List<String>) {
        // Needs exactly three labels in the order all, boy, girl; with two labels the gender area
        // is hidden, but selectedGender is still sent.
        if (gender.isNullOrEmpty() || gender.size != 3) {
            findViewById<ConstraintLayout>(R.id.cl_gender_area).visibility = View.GONE
        } else {
            findViewById<RadioButton>(R.id.rb_gender_all).text = gender[0]
            findViewById<RadioButton>(R.id.rb_gender_boy).text = gender[1]
            findViewById<RadioButton>(R.id.rb_gender_girl).text = gender[2]
        }
    }

    override fun showOrder(order: OrderEntity) {
        // Passes the gender read from the intent, not selectedGender, to the waiting screen.
        startActivity(IntentBuilder.createIntent(this@ChangeOrderActivity, QuickWaitingActivity::class.java,
                arrayOf(OrderParamKeys.orderKey to order,
                        OrderParamKeys.orderTypeKey to order.serviceTypeFormat,
                        OrderParamKeys.genderKey to gender)))
        // Closes this screen so going back skips it.
        finish()
    }
}
