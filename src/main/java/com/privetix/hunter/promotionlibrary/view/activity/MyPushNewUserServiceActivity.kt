/*
 * Runs a screen for a push-new-user promotion service. It loads the service state through
 * MyPushNewUserServicePresenter, shows push counts and a horizontal list of buyable packs, and
 * lets the user toggle the service or pay for a pack. The presenter reports back through the
 * PromotionPromptView overrides. Loading state and errors go to asl_view, data rendering goes to
 * showLoading, and confirmations go to the two dialog methods. Rendering reads the presenter's
 * shared pushNewUserInfo, so the presenter must have set it before showLoading. A reload happens
 * on error retry and on any activity result with RESULT_OK.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PushNewUserRechargeListItemEntity

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_push_new_user_service.*

import unnamed.BaseRecyclerAdapter
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DialogCallback2
import unnamed.DialogWrapper
import unnamed.MyPushNewUserServicePresenter
import unnamed.PromotionPromptView
import unnamed.SkeletonDI
import unnamed.ViewHolder

class MyPushNewUserServiceActivity : BaseActivity(), PromotionPromptView {
    /**
     * Builds a confirm dialog for the presenter. A non-empty rightText gives a two-button dialog,
     * and an empty rightText gives a single button labelled leftText; in both cases the right or
     * single button gets the accent color.
     */
    override fun showOptionalDialog(content: String, leftText: String, rightText: String, rightClickListener: View.OnClickListener?) {
        val builder = ConfirmDialogBuilder().setCancelable(true).setContent(content)

        if (rightText.isNotEmpty()) {
            builder.setLeftText(leftText)
            builder.setRightText(rightText)
            builder.setRightTextColor(Color.parseColor("#FF2741"))
        }else{
            builder.setSingleText(leftText)
            builder.setSingleTextColor(Color.parseColor("#FF2741"))
        }


        // The positive callback keeps the wrapper in the dialog field and attaches
        // rightClickListener only when it is non-null; the negative callback drops the stored
        // wrapper.
        SkeletonDI.appCmp().dialogManager().showDialog(this, builder, object : DialogCallback2{
            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                dialog = iBuilderDialog
                if (rightClickListener != null) {
                    dialog?.setPositiveListener(rightClickListener)
                }
            }

            override fun onNegativeClick(iBuilderDialog: DialogWrapper) {

                dialog = null

            }


        })
    }

    /**
     * Created lazily, so the first touch in onCreate (attachView) builds it before any load is
     * requested.
     */
    private val mPresenter: MyPushNewUserServicePresenter by lazy {
        MyPushNewUserServicePresenter()
    }
    /**
     * Holds the wrapper from the last positive click of either dialog method, and is cleared on a
     * negative click.
     */
    private var dialog: DialogWrapper? = null
    /**
     * Starts with an empty list; showLoading replaces the data once the presenter has loaded it.
     */
    private val mAdapter by lazy {
        object : BaseRecyclerAdapter<PushNewUserRechargeListItemEntity>(this,
                R.layout.item_push_new_user_buy_pack, ArrayList<PushNewUserRechargeListItemEntity>()) {

            override fun convert(holder: ViewHolder, item: PushNewUserRechargeListItemEntity, position: Int) {


                // For number 25 the text is "25人", length 3: characters 0–1 are bold and the last
                // character is set to 12dp (the true flag means dip units).
                val peopleCount = SpannableString(item.number.toString() + "人")
                peopleCount.setSpan(StyleSpan(Typeface.BOLD), 0, peopleCount.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                peopleCount.setSpan(AbsoluteSizeSpan(12, true), peopleCount.length - 1,
                        peopleCount.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                holder.getView<TextView>(R.id.tv_people_count).text = peopleCount

                val morePeople = holder.getView<TextView>(R.id.tv_more_people)

                // Visibility is set in both branches because recycled holders may still show a
                // previous item's state.
                if (item.addition > 0) {
                    morePeople.visibility = View.VISIBLE
                    morePeople.text = "+送" + item.addition + "人"
                } else {
                    morePeople.visibility = View.GONE
                }

                // Price is stored in hundredths and divided by 100f. For example, 990 gives "9.9"
                // and 1000 gives "10", because "#.##" drops trailing zeros and keeps at most two
                // decimals.
                val df = DecimalFormat("#.##")

                holder.getView<TextView>(R.id.tv_buy_pack_btn).text = "￥${df.format(item.price/100f)}购买"


                // Opens payment with the item's nameFormat and price, then reports the item's
                // clickType to the statistics manager.
                holder.getView<TextView>(R.id.tv_buy_pack_btn).setOnClickListener {

                    SkeletonDI.appCmp().orderMod().openPayPushNewUser(this@MyPushNewUserServiceActivity, item.nameFormat, item.price)
                    RenviLinPromotionStatsManager.getInstance().reportNewUserClick(item.clickType)
                }

                // An empty showIcon hides the tag; otherwise the image manager loads it into the
                // same view.
                if(item.showIcon.isNotEmpty()){
                    holder.getView<ImageView>(R.id.iv_hot_sell_tag).visibility = View.VISIBLE
                    SkeletonDI.appCmp().imageManager().display(item.showIcon, holder.getView<ImageView>(R.id.iv_hot_sell_tag))
                }else{
                    holder.getView<ImageView>(R.id.iv_hot_sell_tag).visibility = View.GONE
                }
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Must come before initViews, because the synthetic view properties resolve against this
        // layout.
        setContentView(R.layout.activity_my_push_new_user_service)

        initViews()
        initListeners()

        // The view is attached before the load so that the presenter's callbacks have a target;
        // the loading state is shown until the result arrives.
        mPresenter.attachView(presenterManager, this)
        setLoadingVisible(true)
        mPresenter.loadPushNewUserInfo()
        RenviLinPromotionStatsManager.getInstance().reportNewUserClick(3)
    }

    /**
     * Switches asl_view between its loading and content states.
     */
    override fun setLoadingVisible (isVisible : Boolean ){
        if(isVisible){
            asl_view.showLoading()
        }else{
            asl_view.showContent()
        }
    }


    /**
     * Despite its name, this shows or dismisses a blocking loading dialog rather than an empty
     * state.
     */
    override fun setEmptyVisible (isVisible : Boolean){
        if(isVisible){
            SkeletonDI.appCmp().dialogManager().showLoadingDialog(this, "修改状态中")
        }else{
            SkeletonDI.appCmp().dialogManager().dismissLoadingDialog()
        }
    }




    override fun getActionBarTitle(): String {
        return "推送新用户服务"
    }


    //初始化所有视图
    private fun initViews() {


        actionBarView.setTitleColor(Color.parseColor("#333333"))
                .setRightImage(R.drawable.promotion_iv_help)
                .setRightClickListener(View.OnClickListener {
                    SkeletonDI.appCmp().webRouter().openH5Page(this, "http://m.appsite.example/about.html#/spread")
                })




        // Packs scroll horizontally, in non-reversed order.
        rcy_service_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcy_service_list.adapter = mAdapter
    }




    private fun initListeners() {
        tv_operation_btn.setOnClickListener {
            // Passes this activity to the presenter, which decides how to change the state and may
            // call back into the dialog methods.
            mPresenter.changePushNewUser(this)
        }

        cl_push_record.setOnClickListener {
            SkeletonDI.appCmp().promotionRouter().showCouponLoading(this)
       }
    }


    override fun showLoading() {

        // Does nothing while pushNewUserInfo is null. For pushNewUserInfo 8, "8人" is bold for "8",
        // and the last character is 18dp.
        mPresenter.pushNewUserInfo?.apply {
            var count = "${pushNumber}人"

            val spanableInfo = SpannableString(count)


            spanableInfo.setSpan(StyleSpan(Typeface.BOLD), 0, count.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanableInfo.setSpan(AbsoluteSizeSpan(18, true), count.length - 1,
                    count.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            tv_can_push_content.text = spanableInfo


            // Reused here to refresh the toggle button label from the newly loaded pushStatus.
            hideLoading()

            tv_pushed_count.text = "已推荐${mPresenter.pushNewUserInfo?.pushedNumber}人"

            // A null rechargeList falls back to an empty list, which clears the packs shown.
            mAdapter.setData(mPresenter.pushNewUserInfo?.rechargeList ?: ArrayList<PushNewUserRechargeListItemEntity>())
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun hideLoading() {
        // Only pushStatus 1 gets the first label; any other value, or missing info, gets the
        // second.
        if (mPresenter.pushNewUserInfo?.pushStatus == 1) {

            tv_operation_btn.text = "暂停\n使用"
        } else {
            tv_operation_btn.text = "开始\n使用"

        }
    }


    override fun showDialog(content: String, leftText: String, rightText: String, rightClickListener: View.OnClickListener) {
        val builder = ConfirmDialogBuilder().setCancelable(true).setContent(content)

        if (rightText.isNotEmpty()) {
            builder.setLeftText(leftText)
            builder.setRightText(rightText)
            builder.setRightTextColor(Color.parseColor("#FF2741"))
        }else{
            builder.setSingleText(leftText)
            builder.setSingleTextColor(Color.parseColor("#FF2741"))
        }

        // 3 == Gravity.LEFT
        val leftAlignedBuilder = builder.setContentGravity(3).setTitleGravity(3)


        // Same flow as showOptionalDialog, but the listener is non-null and always attached, and
        // the content and title are left-aligned.
        SkeletonDI.appCmp().dialogManager().showDialog(this, leftAlignedBuilder, object : DialogCallback2 {
            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                dialog = iBuilderDialog
                dialog?.setPositiveListener(rightClickListener)
            }

            override fun onNegativeClick(iBuilderDialog: DialogWrapper) {

                dialog = null

            }


        })
    }

    override fun showMessageRes(res: Int) {
        // Puts asl_view into an error state with the given message resource, and its retry click
        // reloads the data.
        asl_view.showError(res, View.OnClickListener {
            mPresenter.loadPushNewUserInfo()
        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code with RESULT_OK triggers a reload, so counts and pack data reflect
        // whatever the returning screen changed.
        if (resultCode == Activity.RESULT_OK) {
            mPresenter.loadPushNewUserInfo()
        }
    }
}
