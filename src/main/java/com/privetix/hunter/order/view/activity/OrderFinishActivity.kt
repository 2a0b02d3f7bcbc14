/*
 * Shows a finished-order screen filled from intent extras, and checks whether a free-order share
 * offer applies. onCreate starts that check with isFirstLoad true and then binds the views. The
 * check's result sets dataLoaded and sharingStatus and writes the cached share flag. The close
 * button finishes at once if the check is done; otherwise it starts the check again, and that
 * result closes the page. closePage opens the share flow only for a new user with sharingStatus
 * true. The review button skips it and finishes directly. One Disposable field holds the running
 * check, and it is replaced on each query and disposed in onDestroy.
 */
package com.privetix.hunter.order.view.activity

import unnamed.DisplayOptions2
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import unnamed.OrderComponentHolder
import unnamed.ClickGuard
import unnamed.IntentBuilder
import unnamed.OrderParamKeys
import unnamed.SkeletonDI

class OrderFinishActivity : IMBaseActivity() {

    companion object Navigator {
        /**
         * The caller's Bundle must carry the OrderParamKeys extras read below.
         * FLAG_ACTIVITY_NEW_TASK lets the start work from a Context that is not an Activity.
         */
        fun start(context: Context, params: Bundle) {
            val intent = IntentBuilder.build(context, OrderFinishActivity::class.java)
            intent.putExtras(params)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Each lazy field reads its extra once, on first access.
     */
    private val bid: String by lazy {
        intent.getStringExtra(OrderParamKeys.bidKey)
    }

    private val title: String by lazy {
        intent.getStringExtra(OrderParamKeys.titleKey)
    }

    private val orderId: String by lazy {
        intent.getStringExtra(OrderParamKeys.orderIdKey)
    }

    private val userImg: String by lazy {
        intent.getStringExtra(OrderParamKeys.userImgKey)
    }

    private val nickname: String by lazy {
        intent.getStringExtra(OrderParamKeys.nicknameKey)
    }

    private val orderTitle: String by lazy {
        intent.getStringExtra(OrderParamKeys.orderTitleKey)
    }

    private val mark: String by lazy {
        intent.getStringExtra(OrderParamKeys.orderMarkKey)
    }

    /**
     * Only used when closePage opens the share flow.
     */
    private val userInfo: BaseUserInfo by lazy {
        intent.getParcelableExtra<BaseUserInfo>(OrderParamKeys.baseUserInfoKey)
    }

    /**
     * sharingStatus stays false until a check succeeds. dataLoaded tells the close button whether
     * to close now or query first.
     */
    private var sharingStatus = false
    private var dataLoaded = false

    /**
     * Holds the current check only, so a new query or onDestroy can cancel it.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_dialog_order_status_finish)
        // The check starts before the views are bound, and initViews does not depend on its
        // result.
        loadShareStatus(true)

        initViews()
    }

    override fun isShowActionBar(): Boolean = false

    /**
     * On the first load, an error leaves dataLoaded false so a later close retries. On a retry,
     * both success and error set dataLoaded and close the page. The cached sharing flag is always
     * written, as false on error.
     */
    fun loadShareStatus(isFirstLoad: Boolean) {
        // Cancelling the earlier check means that only the newest result updates the state or
        // closes the page.
        disposable?.dispose()
        disposable = OrderComponentHolder.getOrderComponent().getOrderBusiness().checkFreeOrder(orderId).subscribeBy(onError = {
            if (isFirstLoad) {
                dataLoaded = false
                SkeletonDI.appCmp().cacheManager.put("is_show_share_for_free_order", false)
            } else {
                dataLoaded = true
                SkeletonDI.appCmp().cacheManager.put("is_show_share_for_free_order", false)
                closePage()
            }
        }, onNext = {
            if (isFirstLoad) {
                dataLoaded = true
                sharingStatus = it.sharingStatus
                SkeletonDI.appCmp().cacheManager.put("is_show_share_for_free_order", it.sharingStatus)
            } else {
                dataLoaded = true
                sharingStatus = it.sharingStatus
                SkeletonDI.appCmp().cacheManager.put("is_show_share_for_free_order", it.sharingStatus)
                closePage()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    private fun closePage() {
        // Both conditions must hold. After a failed check, sharingStatus is still false, so the
        // page just finishes.
        if (SkeletonDI.appCmp().renviLinSwitchManager.isNewUser && sharingStatus) {
            SkeletonDI.appCmp().orderMod().openShareForFree(this@OrderFinishActivity, userInfo, orderId)
        }
        finish()
    }

    fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_nickname).text = nickname
        findViewById<TextView>(R.id.tv_order_title).text = orderTitle

        OrderComponentHolder.getOrderComponent().getImageLoader().displayImageWithOptions(userImg, findViewById<ImageView>(R.id.iv_user_icon), DisplayOptions2.whiteBorderDefaultOptions())

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // When ClickGuard reports a fast double click for this view id, the click is ignored,
            // so a second tap cannot start another query or close twice.
            if (ClickGuard.isFastDoubleClickById(it.id, 1000L)) {
                return@setOnClickListener
            }
            if (dataLoaded) {
                closePage()
            } else {
                // share status not known yet: query it again, the result closes the page
                loadShareStatus(false)
            }
        }

        findViewById<TextView>(R.id.tv_to_review).setOnClickListener {
            // The review screen gets orderId, bid, mark and true. This path finishes without
            // closePage, so the share flow is never opened from here.
            SkeletonDI.appCmp().orderMod().openOrderReview(this@OrderFinishActivity, orderId, bid, mark, true)

            finish()
        }

        // The gift tip and the mark text are shown only when mark is not empty.
        findViewById<ImageView>(R.id.iv_reveiw_gift_tips).visibility = if (!mark.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        findViewById<TextView>(R.id.tv_gift_mark).visibility = if (!mark.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (mark.isNotEmpty()) {
            val gVSpannableString = SpannableString("完成评价后将获得 $mark")
            // The prefix "完成评价后将获得 " is 8 characters plus a space, so the span starts at index 9
            // and colors only the mark. For example, a 4-character mark gives length 13 and a span
            // from 9 to 13.
            gVSpannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ff9c00")), 9, gVSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_gift_mark).text = gVSpannableString
        }
    }
}
