/*
 * Pages a list of home-page banners by inflating one item view per page and wiring clicks to stats
 * reporting and ad opening. Each page object is the inflated view itself: instantiateItem adds it
 * to the container and destroyItem removes it. Assigning banners, including the assignment in
 * init, tells the pager to refresh.
 */
package unnamed

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageBannerEntity

import java.util.ArrayList

class FocusBannerAdapter(
        data: List<HomePageBannerEntity>,
        val bannerType: Int,
        val roundedStyle: Boolean
) : PagerAdapter() {

    /**
     * The setter calls notifyDataSetChanged on every assignment, so the pager rebuilds its pages
     * whenever the list is replaced.
     */
    var banners: List<HomePageBannerEntity> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        banners = data
    }

    override fun getCount(): Int {
        // An empty list yields zero pages; otherwise there is one page per banner.
        return if (banners.isNotEmpty()) banners.size else 0
    }

    override fun getItemPosition(obj: Any): Int {
        return if (!banners.contains(obj)) {
            POSITION_NONE
        } else super.getItemPosition(obj)

    }

    /**
     * Pages are matched by identity, because instantiateItem returns the inflated view as the page
     * object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(container.context).inflate(R.layout.item_focus_pager, container, false)
        if (banners.isNotEmpty()) {
            // The modulo keeps the index inside the list; for example, position 5 with 3 banners
            // shows banner 2.
            val banner = banners[position % banners.size]

            val imageView = itemView.findViewById<View>(R.id.iv_focus_img) as ImageView
            // A non-empty picUrlV2 takes priority over picUrl. roundedStyle picks the
            // empty-placeholder options; otherwise roundedErrorOptions(7) is used.
            if (banner.picUrlV2.isNullOrEmpty()) {
                if (roundedStyle) {
                    SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(banner.picUrl, imageView, ImageOptions.emptyPlaceholderOptions())
                } else {
                    SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(banner.picUrl, imageView, ImageOptions.roundedErrorOptions(7))
                }
            } else {
                if (roundedStyle) {
                    SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(banner.picUrlV2, imageView, ImageOptions.emptyPlaceholderOptions())
                } else {
                    SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(banner.picUrlV2, imageView, ImageOptions.roundedErrorOptions(7))
                }
            }
            val tagView = itemView.findViewById<View>(R.id.tv_focus_tag) as TextView
            // The tag text view is always hidden on these banners.
            tagView.visibility = View.GONE
            imageView.setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    // 点击Banner上报信息
                    BannerStats.reportBannerEvent(2, "", banner.id.toString(), bannerType)
                    StatsReporter.reportEvent("", EventParams("130730000002", "首页_轮播图_点击")
                            .withParam("id", banner.id))

                    // Stats are reported on every click, but navigation happens only when the
                    // banner has an open value. An open type of 10 also notifies OrderStatsManager
                    // before the ad handler opens it.
                    if (banner.openValue != null) {
                        val openValue = banner.openValue
                        if (openValue.openType == 10) {
                            OrderStatsManager.getInstance().openFocusPage()
                        }
                        SkeletonDI.appCmp().adOpenHandler.openAd(container.context, banner.openValue)
                    }
                }
            })
        }
        // The view is added even when the list is empty, so the container still gets a blank item.
        container.addView(itemView)
        return itemView
    }

}
