/*
 * Runs a complaint screen where the user picks a tag, writes up to 200 characters, may attach
 * images and may choose one of the user's orders. On creation it binds the presenter, wires the
 * views and asks the presenter for tags and complainable orders, which arrive back through the
 * ComplainView callbacks. The order chosen in the dialog, or the order that matches the intent's
 * order id, is kept in selectedOrder. Submitting passes the form to the presenter. After a
 * successful result, showComplainForm builds a customer-service message with image entries, opens
 * the customer-service chat and closes the screen.
 */
package com.privetix.hunter.order.view.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.ComplainOrder
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia
import com.privetix.skeleton.modules.medialibrary.entity.QnUploadTask
import com.privetix.skeleton.modules.order.entity.TagEntity
import com.privetix.ui.view.FlowLayout
import com.luck.picture.lib.pictruehelper.PictureConfigBuilderImp
import com.luck.picture.lib.pictruehelper.PictureSelectorHelper

import unnamed.AddImageDelegate
import unnamed.ComplainOrderDialog
import unnamed.ComplainView
import unnamed.ComplaintPresenter
import unnamed.DisplayFormatUtil
import unnamed.DateUtils2
import unnamed.EventBusHelper
import unnamed.ImMessageResolver
import unnamed.LocalMediaBinder
import unnamed.Logger2
import unnamed.MultiItemTypeAdapter
import unnamed.OrderComponentHolder
import unnamed.OrderParamKeys
import unnamed.SkeletonDI
import unnamed.StringHolder

class ComplaintActivity : IMBaseActivity(), ComplainView {

    /**
     * Resolved on first use, which is the attachView call in onCreate, so the presenter exists
     * before any view callback can arrive.
     */
    private val presenter: ComplaintPresenter
        by lazy { OrderComponentHolder.getOrderComponent().complaintPresenter() }
    /**
     * Intent extras are read lazily on first access. A missing string extra becomes an empty
     * string instead of null.
     */
    private val bid: String by lazy { this.intent.getStringExtra(OrderParamKeys.bidKey).orEmpty() }
    private val nickname: String by lazy { this.intent.getStringExtra(OrderParamKeys.nicknameKey).orEmpty() }
    private val orderId: String by lazy { this.intent.getStringExtra(OrderParamKeys.orderIdKey).orEmpty() }
    /**
     * Defaults to -1 when the extra is absent, so the rowId > 0 check in showComplainForm skips
     * order reporting in that case.
     */
    private val rowId: Long by lazy { this.intent.getLongExtra(OrderParamKeys.rowIdKey, -1) }
    private val orderDialog: ComplainOrderDialog by lazy { ComplainOrderDialog(this).apply {
        setOnItemClickListener(object : ComplainOrderDialog.OnOrderSelectedListener {
            override fun onOrderSelected(complainOrder: ComplainOrder?, position: Int) {
                // A null pick is ignored, so an earlier selection is kept rather than cleared.
                if (complainOrder != null) {
                    displaySelectedOrder(complainOrder)
                    selectedOrder = complainOrder
                }
            }
        })
    } }
    private val adapter: MultiItemTypeAdapter<LocalMedia>
        by lazy {
            // Starts with a single placeholder item whose path is null, which is the add-image
            // slot. Real images are items with a non-empty path.
            MultiItemTypeAdapter(this, mutableListOf(LocalMedia(null, 0L, 0, null))).apply {
                addItemViewDelegate(LocalMediaBinder(
                        deleteAction = { index ->
                            // keep an empty add-image slot after removing an image
                            var lastPath: LocalMedia? = null
                            val reverseIt = data.listIterator(data.size)
                            while (reverseIt.hasPrevious()) {
                                // Scans from the end for a placeholder. With a full grid of 9
                                // images there is none, so one is appended before the removal. For
                                // example, deleting index 3 from 9 images leaves 8 images plus an
                                // add slot. When a placeholder already exists, the item is only
                                // removed.
                                val previous = reverseIt.previous()
                                if (TextUtils.isEmpty(previous?.path)) {
                                    lastPath = previous
                                    break
                                }
                            }
                            if (lastPath == null) {
                                data.add(LocalMedia(null, 0L, 0, null))
                            }
                            data.removeAt(index)
                            notifyDataSetChanged()
                                       },
                        clickAction = { position ->
                            this@ComplaintActivity.startActivity(SkeletonDI.appCmp()
                                    .mediaModule()
                                    .createPicturePreviewIntent(
                                            this@ComplaintActivity, data
                                            .filterNot { TextUtils.isEmpty(it.compressPath) }
                                            .map { it.compressPath },
                                            position))
                        }))
                // Opens the picker with the current real images preselected. Request code 0xca is
                // the one that onActivityResult checks to take the new selection.
                addItemViewDelegate(AddImageDelegate(
                        callback = {
                            PictureSelectorHelper.startPictureActivityForResult(this@ComplaintActivity,
                                PictureConfigBuilderImp()
                                        .setSelectMedia(data.filterNot { TextUtils.isEmpty(it.path) }),
                                    0xca)
                                      }))
            }
        }

    /**
     * Null until an order is picked in the dialog or matches the intent's order id, and it may be
     * submitted as null.
     */
    private var selectedOrder: ComplainOrder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_complaint)

        // Attaching happens before loadInitialData, so the tag and order results have a view to
        // report to.
        presenter.attachView(this.presenterManager, this)
        setupViews()
        loadInitialData()
    }

    override fun getActionBarTitle(): String {
        return "客服中心"
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.tv_hunter_name).text = nickname
        findViewById<FlowLayout>(R.id.fl_tag).isSingle = true

        val accountManager = SkeletonDI.appCmp().accountManager
        val userInfo = accountManager.userInfo
        if (accountManager.isVip) {
            findViewById<ImageView>(R.id.iv_im_server)
                .setImageResource(R.drawable.order_icon_im_server_vip)
            (findViewById<View>(R.id.tv_im_server) as TextView).text = "VIP专属客服"
        }
        else {
            (findViewById<View>(R.id.iv_im_server) as ImageView)
                .setImageResource(R.drawable.order_icon_im_server)
            (findViewById<View>(R.id.tv_im_server) as TextView).text = "在线客服"
        }




        // The listener is set without a check here. updateSubmitButton only toggles isEnabled,
        // which stops clicks while no tag is selected or the text is empty.
        findViewById<TextView>(R.id.btn_commit).setOnClickListener { submitComplaint() }
        findViewById<TextView>(R.id.tv_select_order).setOnClickListener { orderDialog.show() }
        findViewById<LinearLayout>(R.id.ll_online_cs).setOnClickListener {
            SkeletonDI.appCmp().orderMod().openChat(
                this@ComplaintActivity, "10000000005")
        }
        findViewById<LinearLayout>(R.id.ll_cs_hot_line).setOnClickListener{
            SkeletonDI.appCmp().orderMod().callPhone(this@ComplaintActivity)
        }
        findViewById<FlowLayout>(R.id.fl_tag).setOnTagClick { updateSubmitButton() }
        // Using textWatcher here triggers its lazy creation, which runs after setContentView, so
        // the views it looks up exist.
        findViewById<EditText>(R.id.et_input_review).addTextChangedListener(textWatcher)
        // The 200-character cap matches the "/200" counter written in afterTextChanged.
        findViewById<EditText>(R.id.et_input_review)
            .filters = arrayOf(InputFilter.LengthFilter(200))

        // Four images per row, and at most 9 images plus the add slot, as enforced in
        // onActivityResult and in deleteAction.
        findViewById<RecyclerView>(R.id.rv_add_img).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_add_img).adapter = adapter

        // While the text can scroll, the parent is told not to intercept touches, so drags scroll
        // the edit box instead of the page. The block is lifted again on ACTION_UP.
        findViewById<EditText>(R.id.et_input_review).setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val et = findViewById<EditText>(R.id.et_input_review)
                if (canScroll(et)) {
                    v?.parent?.requestDisallowInterceptTouchEvent(true)
                    if (event?.getAction() == MotionEvent.ACTION_UP) {
                        v?.parent?.requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText still handle the event itself, for cursor
                // placement and scrolling.
                return false
            }
        })
    }

    // whether the text inside the edit box can scroll vertically
    private fun canScroll(editText: EditText):Boolean{
        val value = editText.scrollY
        // The scroll range is the laid-out text height minus the visible content height. For
        // example, a text layout of 500, a view of 300 and paddings of 20+20 give 500 - 260 = 240.
        // With scrollY 0 the result is true because 0 < 239. When the text is shorter, the range
        // is negative: with a layout of 100 the range is -160, and scrollY 0 gives false.
        val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        if(scrollRange != 0 && (value > 0 || value < scrollRange - 1)) return true
        return false
    }

    private fun loadInitialData() {
        presenter.loadTags()
        presenter.loadOrders(bid)
    }

    /**
     * A progress dialog is shown here. It is dismissed in showTip or showComplainForm, whichever
     * the presenter calls.
     */
    private fun submitComplaint() {
        val accountManager = SkeletonDI.appCmp()
        accountManager.getProgressHelper().show(this@ComplaintActivity, "投诉中...")
        // Placeholder items are filtered out by their empty path, so only real images are
        // submitted.
        presenter.submitComplaint(
                bid, selectedOrder, findViewById<FlowLayout>(R.id.fl_tag).tagInfo,
                findViewById<EditText>(R.id.et_input_review).text.toString(),
                adapter.data.filterNot { TextUtils.isEmpty(it.path) }
        )
    }

    override fun showLoading() {
        findViewById<FlowLayout>(R.id.fl_tag).visibility = View.GONE
    }

    override fun hideLoading() {
        Logger2.debug(TAG, "获取可投诉订单失败")
    }

    override fun showTip(tip: String?) {
        val accountManager = SkeletonDI.appCmp()
        accountManager.getProgressHelper().dismiss()
        toast(tip)
    }

    override fun showSelectedTags(tags: List<TagEntity>?) {
        // A null or empty tag list hides the tag layout entirely.
        if (tags != null && tags.isNotEmpty()) {
            findViewById<FlowLayout>(R.id.fl_tag).visibility = View.VISIBLE
            findViewById<FlowLayout>(R.id.fl_tag).setTags(tags
                .map { FlowLayout.TagItem(it.value, it.name, false, 0) })
        }
        else {
            findViewById<FlowLayout>(R.id.fl_tag).visibility = View.GONE
        }
    }

    override fun showComplainOrders(it: List<ComplainOrder>) {
        // The dialog gets the intent's order id. The order with that id, if present, is also shown
        // in the selector text and is the order complained about.
        orderDialog.showOrders(it, orderId)
        // The lambda's it shadows the list parameter. The comparison uses the intent's order id,
        // and with an empty id a match needs an order whose id is also empty.
        it
            .firstOrNull { TextUtils.equals(it.orderId, orderId) }
            ?.let {
                displaySelectedOrder(it)
                selectedOrder = it
            }
    }

    override fun showComplainForm(tag: FlowLayout.TagItem, details: String,
                                  order: ComplainOrder?,
                                  images: List<LocalMedia>?,
                                  imageQnTasks: List<QnUploadTask>?) {
        val accountManager = SkeletonDI.appCmp()
        accountManager.getProgressHelper().dismiss()
        // The format is filled in order with the nickname, the shortened bid, the chosen tag's
        // name and the details text.
        val defaultMessage = String.format(SkeletonDI.appCmp().application()
            .getString(R.string.complaint_text_message),
            nickname, DisplayFormatUtil.shortenNumberString(bid), tag.tagName, details)
        // The order sentence is appended only when an order was chosen. Otherwise the message is
        // just the base text.
        val message = order?.let {
            defaultMessage + String.format(SkeletonDI.appCmp().application()
            .getString(R.string.complaint_text_message_order), it.orderId)
        } ?: defaultMessage

        // Each upload task is paired with the image whose compressPath equals the task's file
        // path, which supplies the width and height. Tasks with no match are dropped, and a null
        // task list yields an empty list.
        val imageItems =
            imageQnTasks?.mapNotNull { task ->
                images?.find { it.compressPath == task.filePath }?.let {
                    mapOf(
                            OrderParamKeys.imgPathKey to task.filePath,
                            OrderParamKeys.imgUrlKey to task.url,
                            OrderParamKeys.imgWidthKey to it.width,
                            OrderParamKeys.imgHeightKey to it.height)
                }
            } ?: arrayListOf()
        // The report and the order-id event happen only when an order is set and the intent
        // carried a positive rowId.
        if (order != null) {
            if (rowId > 0) {
                reportOrderUsage()
                EventBusHelper.post(StringHolder().apply { value = order.orderId })
            }
        }

        SkeletonDI.appCmp().orderMod().openCustomerService(this, message, imageItems)
        // The screen closes right after handing off to customer service.
        finish()
    }

    private fun displaySelectedOrder(complainOrder: ComplainOrder) {
        val dateTime = DateUtils2.formatDateTime(complainOrder.orderTime)
        // Only isRapid equal to 1 adds the prefix. The label then reads the date, a space, the
        // optional prefix, and then category, service type, number and unit with no separators.
        val rapidDesc =
                if (complainOrder.isRapid == 1) { "快单-" } else { "" }
        (findViewById<View>(R.id.tv_select_order) as TextView).text =
            "${dateTime} " +
                "${rapidDesc}${complainOrder.categoryName}${complainOrder.serviceType}" +
                "${complainOrder.number}${complainOrder.unit}"
    }

    private fun updateSubmitButton() {
        // Called on tag clicks and on every text change. The button is enabled only when the text
        // is non-empty and at least one tag is selected.
        val tags = findViewById<FlowLayout>(R.id.fl_tag).tagInfo?.filter { it.isSelected }
        findViewById<TextView>(R.id.btn_commit).isEnabled =
                !TextUtils.isEmpty(findViewById<EditText>(R.id.et_input_review).text)
                    && tags != null && tags.isNotEmpty()
    }

    private val textWatcher: TextWatcher
            by lazy {
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // The box background switches between two drawables depending on whether
                        // the box holds any text.
                        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_input_review).text)) {
                            findViewById<LinearLayout>(R.id.ll_et)
                                .setBackgroundResource(R.drawable.order_shape_input_content_bg)
                        }
                        else {
                            findViewById<LinearLayout>(R.id.ll_et)
                                .setBackgroundResource(R.drawable.order_shape_input_bg)
                        }
                        updateSubmitButton()
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val textCount = findViewById<TextView>(R.id.tv_text_count)
                        // A null Editable would show "null/200".
                        textCount.text = "${s?.length}/200"
                    }

                }
            }

    private fun reportOrderUsage() {
        // Updates the status of the record at rowId, which is only called when rowId > 0.
        ImMessageResolver().updateQuickOrderStatus(rowId, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        when (requestCode) {
            0xca -> {
                data?.let {
                    // The cast is unchecked, so a result whose extra is not a list of LocalMedia
                    // would fail here.
                    val list = it.getSerializableExtra("extra_result_media")
                        as MutableList<LocalMedia>
                    // An empty result leaves the current images unchanged.
                    if (list.isNotEmpty()) {
                        // append an empty add-image slot while below the limit
                        if (list.size < 9) {
                            list.add(LocalMedia(null, 0L, 0, null))
                        }
                        adapter.data = (list)
                    }
                }
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * The log tag used by hideLoading.
         */
        var TAG = "ComplaintActivity"
    }
}
