/*
 * Shows the sign-up screen for one promotion, using the id passed in the intent. The presenter
 * holds the loaded data in orderCategory and serviceCategory, and the PromoteSortView callbacks
 * read it from there. In showSortMenu the page is filled in from orderCategory, or an error status
 * with a retry is shown if it is null. hideSortMenu passes the loaded service categories to a
 * selection dialog.
 */
package com.privetix.hunter.promotionlibrary.order.activity

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.promotionlibrary.R
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_apply_promote_order_service.*
import unnamed.SelectApplyPromoteCategoryDialog
import unnamed.PromoteSortView
import unnamed.PromotionCategoryPresenter
import unnamed.SkeletonDI

class ApplyPromoteOrderServiceActivity : BaseActivity(), PromoteSortView {

    private val mPresenter by lazy { PromotionCategoryPresenter() }
    /**
     * Read from the intent only on first use. It is null when the extra is missing.
     */
    private val promoteServiceId by lazy { intent.getStringExtra(PROMOTE_SERVICE_ID_KEY) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_promote_order_service)
        mPresenter.attachView(presenterManager, this)
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the apply status is fetched again each time the screen comes
        // back to the foreground.
        mPresenter.loadOrderCategories(promoteServiceId)
    }

    fun initData() {
    }

    override fun showSortMenu() {
        // When orderCategory is null, the page is not filled in. selectSort(-1) shows a status
        // view whose retry calls loadServiceCategories.
        if(mPresenter.orderCategory!=null){
            // Both views are made visible first, and each status branch below then hides what it
            // does not need.
            findViewById<TextView>(R.id.tv_apply_btn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_apply_end_time).visibility = View.VISIBLE
            actionBarView.setTitle(mPresenter.orderCategory?.hunterPromotion?.activityName)
            SkeletonDI.appCmp().imageLoader().displayFromUrl(mPresenter.orderCategory?.hunterPromotion?.introduceImg,
                    findViewById<ImageView>(R.id.iv_promote_service_bg))
            findViewById<ConstraintLayout>(R.id.cl_root).setBackgroundColor(Color.parseColor(
                    mPresenter.orderCategory?.hunterPromotion?.backgroundColor?:"#ffffff"
            ))

            //-1可以报名 0正在审核中 1已经报名 -2不显示报名按钮
            if(mPresenter.orderCategory?.applyStatus == -1){
                findViewById<TextView>(R.id.tv_apply_btn).isSelected = false
                findViewById<TextView>(R.id.tv_apply_btn).setText(R.string.apply_now)
                // applyEndTime is in seconds and is multiplied by 1000 for the formatter. For
                // example, 1000 becomes 1000000 ms. A null end time becomes 0.
                val  format2 = SimpleDateFormat("yyyy")
                val timeStr = format2.format(System.currentTimeMillis())
                // The year is dropped from the shown end time only when its year matches the
                // current year.
                val  format = if (timeStr == format2.format((mPresenter.orderCategory?.hunterPromotion?.applyEndTime?:0)*1000L)){
                     SimpleDateFormat("MM.dd HH:mm")
                } else{
                     SimpleDateFormat("yyyy.MM.dd HH:mm")
                }

                findViewById<TextView>(R.id.tv_apply_end_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_apply_end_time).setText(
                        String.format(getString(R.string.apply_stop_time), format.format((mPresenter.orderCategory?.hunterPromotion?.applyEndTime?:0)*1000L))
                )
            }else if(mPresenter.orderCategory?.applyStatus == 0){
                // Both the pending and joined states mark the button as selected, while the open
                // state clears it.
                findViewById<TextView>(R.id.tv_apply_btn).isSelected = true
                findViewById<TextView>(R.id.tv_apply_btn).setText(R.string.checking_apply)
                findViewById<TextView>(R.id.tv_apply_end_time).visibility = View.GONE
            }else if(mPresenter.orderCategory?.applyStatus == 1){
                findViewById<TextView>(R.id.tv_apply_btn).isSelected = true
                findViewById<TextView>(R.id.tv_apply_btn).setText(R.string.joined_promote)
                findViewById<TextView>(R.id.tv_apply_end_time).visibility = View.GONE
            }else if(mPresenter.orderCategory?.applyStatus == -2){
                // With status -2, both the button and the end time stay hidden.
                findViewById<TextView>(R.id.tv_apply_btn).visibility = View.GONE
                findViewById<TextView>(R.id.tv_apply_end_time).visibility = View.GONE
            }
            // The listener is set for every status, and a tap always loads the service categories.
            findViewById<TextView>(R.id.tv_apply_btn).setOnClickListener {
                mPresenter.loadServiceCategories()
            }
        }else{
            selectSort(-1)
        }
    }

    override fun hideSortMenu() {
        // Missing values fall back to an empty promotionId, status -2 and end time 0. The Long
        // seconds value is narrowed to Int.
        val avs1 = SelectApplyPromoteCategoryDialog().apply {
            promoteId = mPresenter.orderCategory?.hunterPromotion?.promotionId?:""
            applyStatus = mPresenter.orderCategory?.applyStatus?:-2
            endTime = (mPresenter.orderCategory?.hunterPromotion?.applyEndTime ?: 0L).toInt()
            categoryList = mPresenter.serviceCategory }
        avs1.show(supportFragmentManager, "selectCategory")
    }

    override fun selectSort(sort: Int) {
        // The retry first switches the status view to loading, then asks the presenter to load
        // again.
        asl_view.showStatus(sort,View.OnClickListener {
            asl_view.showLoading()
            mPresenter.loadServiceCategories()
        })
    }

    companion object {
        /**
         * Callers put the promotion id into the intent under this key.
         */
        const val PROMOTE_SERVICE_ID_KEY = "intent_key_promote_service_id"
    }
}
