/*
 * Turns a list of banner entities into clickable image pages for an auto-sliding pager base class.
 * The base class asks for the item count, a wait time and each page view. Replacing dataList
 * notifies the adapter so pages are rebuilt. Each page shows the banner image, and on a debounced
 * click it reports banner and stats events, then opens the banner's target. reportPosition is read
 * at click time, so a later setReportPosition also affects pages that were already built.
 */
package com.privetix.renvilin.homepagelib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageBannerEntity
import com.privetix.ui.viewgroup.BaseAutoSlideViewPager
import unnamed.BannerStats
import unnamed.DebouncedClickListener
import unnamed.DisplayOptions2
import unnamed.EventParams
import unnamed.OrderStatsManager
import unnamed.SkeletonDI
import unnamed.StatsReporter

@Deprecated("废弃，自动滚动有问题")
class HomePageSlideViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseAutoSlideViewPager(context, attrs, defStyleAttr) {
    /**
     * Assigning a new list triggers notifyDataSetChanged on the inner ViewPager's adapter, if one
     * is set.
     */
    var dataList: ArrayList<HomePageBannerEntity>? = arrayListOf()
        set(value) {
            field = value
            viewPager?.adapter?.notifyDataSetChanged()
        }

    /**
     * Nullable, but setReportPosition only stores non-null values. A null value would make click
     * reports fall back to 1.
     */
    var reportPosition: Int? = 0

    fun setReportPosition(reportPosition: Int) {
        this.reportPosition = reportPosition
    }

    override fun getDataCount(): Int {
        return dataList?.size ?: 0
    }

    override fun getWaitTime(): Long {
        // The base class uses this as its wait time between slides.
        return 3000
    }

    override fun createItemView(position: Int): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_focus_pager, viewPager, false)
        // For a null or empty list, the inflated view is returned without an image or click
        // handler.
        dataList?.takeIf { it.isNotEmpty() }?.let {
            // The modulo maps any position onto the list, so getOrNull stays in range. For
            // example, with size 3, position 7 maps to index 1.
            val bannerBean = it.getOrNull(position % it.size)
            view?.run {
                val imageView = findViewById<ImageView>(R.id.iv_focus_img)
                // picUrlV2 is preferred, and picUrl is used only when picUrlV2 is null or empty.
                if (bannerBean?.picUrlV2.isNullOrEmpty()) {
                    SkeletonDI.appCmp().imageManager().display(bannerBean?.picUrl, imageView, DisplayOptions2.roundedOptions(7))
                } else {
                    SkeletonDI.appCmp().imageManager().display(bannerBean?.picUrlV2, imageView, DisplayOptions2.roundedOptions(7))
                }
                findViewById<TextView>(R.id.tv_focus_tag).visibility = GONE
                imageView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(v: View) {
                        BannerStats.reportBannerEvent(2,"",bannerBean?.id.toString(),reportPosition?:1)
                        StatsReporter.reportEvent("", EventParams("130730000002","首页_轮播图_点击")
                            .withParam("id", bannerBean?.id))
                        bannerBean?.openValue?.also { openValue ->
                            if(openValue.openType == 10){
                                OrderStatsManager.getInstance().openFocusPage()
                            }
                            SkeletonDI.appCmp().adOpenHandler.openAd(this@HomePageSlideViewPager.context, openValue)
                        }
                    }
                })
            }
        }

        return view
    }
}
