/*
 * Shows a share screen for a free order: it reads a user info parcel and an order id from the
 * launching intent, and a tap on the share icon asks the presenter for share data. The presenter
 * answers through showShareContent or showError, and the entity is then handed to the payment
 * helper's share routine. The activity closes on a close tap and on share cancel, failure or
 * success. Other code opens it through the companion's launch with a bundle of extras.
 */
package com.privetix.hunter.order.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity
import unnamed.AppNavigator
import unnamed.Logger2
import unnamed.OrderParamKeys
import unnamed.ShareCallback
import unnamed.ShareOrderPresenter
import unnamed.ShareView
import unnamed.SkeletonDI
import unnamed.IntentBuilder

/**
 * 免费订单分享页面
 */
class ShareForFreeOrderActivity :IMBaseActivity(),ShareView{
   /**
    * Built on first access, which is the share-icon tap, and attached to presenterManager with
    * this activity as its view, so results come back through the ShareView methods below.
    */
   private val mPresenter: ShareOrderPresenter by lazy {
       val shareOrderPresenter:ShareOrderPresenter = ShareOrderPresenter()
        shareOrderPresenter.attachView(presenterManager, this)
       return@lazy shareOrderPresenter
    }
    private var userInfo: BaseUserInfo? = null
    /**
     * Empty string stands for a missing order id, since getStringExtra's null is mapped to "" in
     * onCreate.
     */
    private var orderInfo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.view_dialog_share_for_free_order)
        userInfo = intent?.getParcelableExtra(OrderParamKeys.baseUserInfoKey)
        orderInfo = intent?.getStringExtra(OrderParamKeys.orderIdKey) ?: ""
        initViews()
    }

    override fun isShowActionBar(): Boolean {
        return false
    }


    fun initViews() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_share_icon).setOnClickListener {
            // The request is skipped only when both the user info and the order id are missing;
            // with user info alone, loadShareInfo still runs with orderInfo as read.
            if (userInfo == null && orderInfo == "") {
                toast("订单信息为空")
            } else {
                mPresenter.loadShareInfo(orderInfo)
            }

        }
    }

    override fun showShareContent(baseShareEntity: BaseShareEntity) {
        // These fields on the entity from the presenter are overwritten before sharing, so the
        // share always goes out as this content type and page type.
        baseShareEntity.shareContentType = "webPage"
        baseShareEntity.sharePageType = 2
        val userCenterMod: AppNavigator = SkeletonDI.appCmp().userCenterMod()
        userCenterMod.getPaymentHelper().shareBaseEntity(this, baseShareEntity, object : ShareCallback {
            override fun onCancel() {
                finish()
            }

            // Unlike the other outcomes, an error is only logged and the screen stays open.
            override fun onError(errorMsg: String?) {
                Logger2.info("burning",errorMsg)
            }

            override fun onFailure(failureMsg: String?) {
                finish()
            }

            override fun onSuccess(successMsg: String?) {
                finish()
            }
        })
    }

    override fun showError(error: String) {
       toast(error)
    }

    companion object Launcher{
        fun launch(context: Context, params: Bundle) {
            val intent = IntentBuilder.buildIntent(context, ShareForFreeOrderActivity::class.java)
            intent.putExtras(params)
            // NEW_TASK lets launch be called with a non-activity Context such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
