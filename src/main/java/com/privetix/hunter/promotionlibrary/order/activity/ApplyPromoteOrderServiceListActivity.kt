/*
 * Shows a pull-to-refresh, paged list of promotion activities and acts as the view half of a
 * presenter pair. onCreate attaches the activity to PromotePresenter and wires the list, the
 * refresh gesture and the load-more gesture. onResume and refresh call reload, and load-more calls
 * loadNextPage. The presenter calls back through PromoteServiceView: refreshServices takes
 * categoryList and keyword from it, rebinds the rows and sizes the header image, while
 * showServices, hideServices and selectService show the empty state, end load-more or show an
 * error with a retry. Each row is bound in the adapter's convert, styled by applyStatus.
 */
package com.privetix.hunter.promotionlibrary.order.activity

import unnamed.DisplayOptions2
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromoteOrderCategoryListBean
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import java.text.SimpleDateFormat
import unnamed.BaseRecyclerAdapter
import unnamed.DensityUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.WebUrls
import unnamed.PromotePresenter
import unnamed.PromoteServiceView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.SimpleImageLoadingListener
import unnamed.SkeletonDI
import unnamed.SpaceItemDecoration
import unnamed.ViewHolder

class ApplyPromoteOrderServiceListActivity : BaseActivity(), PromoteServiceView {
    /**
     * Created lazily on first use in onCreate; attachView there must run before any reload or
     * loadNextPage call reaches this presenter.
     */
    private val mPresenter by lazy { PromotePresenter() }
    /**
     * Starts with an empty list, so no rows appear until refreshServices hands it the presenter's
     * categoryList.
     */
    private val mAdapter by lazy { createAdapter() }

    private fun createAdapter(): BaseRecyclerAdapter<PromoteOrderCategoryListBean> {
        return object :
            BaseRecyclerAdapter<PromoteOrderCategoryListBean>(
                this,
                R.layout.item_promote_service,
                ArrayList()
            ) {
            /**
             * Holders are recycled, so each status branch sets the visibility and labels it needs
             * instead of relying on the defaults from the layout file.
             */
            override fun convert(holder: ViewHolder, t: PromoteOrderCategoryListBean, position: Int) {
                SkeletonDI.appCmp().imageManager().display(
                    t.hunterPromotion.backgroundImg,
                    holder.getView<View>(R.id.iv_promotion_service_bg),
                    DisplayOptions2.errorOptionsSized(5, 3)
                )
                holder.getView<TextView>(R.id.tv_promote_service_title).text =
                    t.hunterPromotion.activityName
                holder.getView<TextView>(R.id.tv_promote_type).text =
                    String.format(getString(R.string.promote_type, t.hunterPromotion.discountTypeMsg))
                holder.getView<TextView>(R.id.tv_promote_time).text =
                    String.format(getString(R.string.promote_time, t.hunterPromotion.startTimeFormat, t.hunterPromotion.endTimeFormat))
                val applyBtn = holder.getView<TextView>(R.id.tv_apply_promote_service)
                val applyStopTime = holder.getView<TextView>(R.id.tv_promote_service_stop_time)
                val btnMargin = holder.getView<View>(R.id.v_bottom_margin)
                /*****设置人数****/
                val promotePeopleCount = "${t.hunterPromotion.joinNumber} / ${t.hunterPromotion.limitNumber}人"
                val promotePeopleCountSpan = SpannableString(promotePeopleCount)
                // The string literal always contains a slash, so indexOf cannot return -1 here.
                val peopleCountSplitLoc = promotePeopleCount.indexOf("/")
                // Colours indices 0 up to the slash, which covers the joined count and the space
                // after it, with the red resource colour.
                promotePeopleCountSpan.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.c_ff2741)),
                    0,
                    peopleCountSplitLoc,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Colours only the slash itself with a fixed hex colour; the limit part keeps the
                // TextView's own colour.
                promotePeopleCountSpan.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ecc6c6")),
                    peopleCountSplitLoc,
                    peopleCountSplitLoc + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.getView<TextView>(R.id.tv_promote_service_people_count).text = promotePeopleCountSpan
                // Reset before the switch because a recycled holder may still carry the GONE set
                // by the -2 branch for another row.
                applyBtn.visibility = View.VISIBLE
                applyStopTime.visibility = View.VISIBLE
                // -1 shows an unselected apply button plus the deadline; 0 and 1 show a selected
                // button with different labels and hide the deadline; -2 hides the button, the
                // deadline and the margin.
                when (t.applyStatus) {
                    -1 -> {
                        applyBtn.setSelected(false)
                        applyBtn.setText(R.string.apply_now)
                        // Leave out the year when the deadline falls in the current year
                        val nowDateTimeStamp = SimpleDateFormat("yyyy")
                        // applyEndTime is handled as seconds and multiplied by 1000 to give the
                        // milliseconds SimpleDateFormat takes; only the year is formatted here.
                        val applyEndDateTimeStamp = nowDateTimeStamp.format(t.hunterPromotion.applyEndTime.times(1000L))
                        val begin = nowDateTimeStamp.format(System.currentTimeMillis())
                        // When both years match, the deadline prints as month.day hours:minutes;
                        // otherwise the year is put in front.
                        var dateFormatter = if (begin == applyEndDateTimeStamp) "MM.dd HH:mm" else "yyyy.MM.dd HH:mm"
                        // SimpleDateFormat uses the device's default locale and time zone for this
                        // text.
                        val dateFormat = SimpleDateFormat(dateFormatter)
                        applyStopTime.visibility = View.VISIBLE
                        btnMargin.visibility = View.GONE
                        applyStopTime.text =
                            String.format(getString(R.string.apply_stop_time), dateFormat.format(t.hunterPromotion.applyEndTime * 1000L))
                    }
                    0 -> {
                        applyBtn.setSelected(true)
                        applyBtn.setText(R.string.checking_apply)
                        applyStopTime.visibility = View.GONE
                        btnMargin.visibility = View.VISIBLE
                    }
                    1 -> {
                        applyBtn.setSelected(true)
                        applyBtn.setText(R.string.joined_promote)
                        applyStopTime.visibility = View.GONE
                        btnMargin.visibility = View.VISIBLE
                    }
                    -2 -> {
                        applyBtn.visibility = View.GONE
                        applyStopTime.visibility = View.GONE
                        btnMargin.visibility = View.GONE
                        // Replaces the image display started at the top of convert with the
                        // rounded options for this status.
                        SkeletonDI.appCmp().imageManager().display(
                            t.hunterPromotion.backgroundImg,
                            holder.getView<View>(R.id.iv_promotion_service_bg),
                            DisplayOptions2.roundedErrorOptions(5)
                        )
                    }
                }
                // The button and the whole row open the same promotion detail through the router,
                // keyed by promotionId.
                applyBtn.setOnClickListener({
                    SkeletonDI.appCmp().promotionRouter().showCouponMessage(this@ApplyPromoteOrderServiceListActivity, t.hunterPromotion.promotionId)
                })
                holder.getConvertView().setOnClickListener({
                    SkeletonDI.appCmp().promotionRouter().showCouponMessage(this@ApplyPromoteOrderServiceListActivity, t.hunterPromotion.promotionId)
                })
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_promote_order_service_list)
        // Attached before initViews so the refresh listeners and onResume's reload talk to a
        // presenter that already has this view.
        mPresenter.attachView(getPresenterManager(), this)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate on the first show and again on each return to the screen, so the
        // list reloads every time.
        mPresenter.reload()
    }

    override fun getActionBarTitle(): String {
        return getString(R.string.apply_promote_order_service)
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.rcy_promote_service_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_promote_service_list).adapter = mAdapter
        // Keeps a second spacing decoration from being stacked on the same RecyclerView; the gap
        // is 5dp converted to pixels.
        if (findViewById<RecyclerView>(R.id.rcy_promote_service_list).itemDecorationCount <= 0) {
            findViewById<RecyclerView>(R.id.rcy_promote_service_list).addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(this, 5f)))
        }
        findViewById<TextView>(R.id.tv_more).setOnClickListener({
            SkeletonDI.appCmp().pageRouter().openUrl(this, WebUrls.promotionTipsUrl)
        })
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.reload()
            }

        })
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPresenter.loadNextPage()
            }

        })
    }

    override fun refreshServices() {
        // The header image is fetched asynchronously from the presenter's keyword; the list below
        // is updated without waiting for it.
        SkeletonDI.appCmp().asyncImageLoader.loadImageAsync(mPresenter.keyword, object : SimpleImageLoadingListener() {


            override fun onLoadComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                // The callback can arrive after the activity is destroyed, and its views are then
                // left alone.
                if (!this@ApplyPromoteOrderServiceListActivity.isDestroyed) {
                    val height = loadedImage?.height ?: 0
                    val width = loadedImage?.width ?: 0
                    // Fit the header to the screen width, keeping the image's aspect ratio
                    var finalHeight = if (width > 0) DensityUtils.getScreenWidth(this@ApplyPromoteOrderServiceListActivity) * height / width else 0
                    val layoutParam = findViewById<RelativeLayout>(R.id.rl_top_intro).layoutParams
                    layoutParam.height = finalHeight
                    findViewById<RelativeLayout>(R.id.rl_top_intro).setLayoutParams(layoutParam)
                    findViewById<ImageView>(R.id.iv_intro_img).setImageBitmap(loadedImage)
                }
            }

            // Load failures are ignored, so the header keeps whatever size and image it had
            // before.
            override fun onLoadError(imageUri: String?, view: View?, errorMsg: String?) {}

        })
        // Replaces the adapter's data with the presenter's current categoryList and redraws every
        // row.
        mAdapter.setData(mPresenter.categoryList)
        mAdapter.notifyDataSetChanged()
        // Ends both animations, so the same callback serves a pull-to-refresh and a load-more
        // alike.
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).finishLoadMore()
        findViewById<AllStatusLayout>(R.id.asl_view).showContent()
    }

    override fun showServices() {
        // Switches the status layout to its empty state with a fixed message in place of the list.
        findViewById<AllStatusLayout>(R.id.asl_view).showEmpty("暂无优惠活动可申请")
    }

    override fun hideServices() {
        // Only stops the load-more animation; the list and the status layout stay as they are.
        findViewById<RenviLinSmartRefreshLayout>(R.id.srl_refresh).finishLoadMore()
    }

    override fun selectService(type: Int) {
        // type is passed straight to the status layout to choose the error display; retry reloads
        // and shows the loading state until the presenter calls back.
        findViewById<AllStatusLayout>(R.id.asl_view).showError(type, object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.reload()
                findViewById<AllStatusLayout>(R.id.asl_view).showLoading()
            }

        })
    }
}
