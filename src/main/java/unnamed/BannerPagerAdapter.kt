/*
 * Shows banner entities as ViewPager pages. Each page is an inflated image view that loads the
 * banner picture and opens the banner's target when tapped. instantiateItem inflates and fills the
 * page, adds it to the container, and returns the view itself as the page key. isViewFromObject
 * and destroyItem both depend on that key being the view.
 */
package unnamed

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageBannerEntity

class BannerPagerAdapter(bannerList: List<HomePageBannerEntity>) : PagerAdapter() {
    private val banners: List<HomePageBannerEntity> = bannerList

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Taking the position modulo the list size keeps the index inside the list, e.g. position
        // 5 with 3 banners gives index 2.
        var banner = banners.get(position % banners.size)
        var view: View = LayoutInflater.from(container.context).inflate(R.layout.item_category_operating,null, false)

        Logger2.debug("HomePageCategoryOperationAdapter", "banner url is " + banner.picUrlV2)
        Logger2.debug("HomePageCategoryOperationAdapter", "展示 banner ")

        var imageUrl = banner.picUrlV2
        var imageView = view.findViewById<ImageView>(R.id.itemCategoryOperatingImage)
        // The check is case-sensitive, so a URL ending in ".GIF" goes to displayFromUrl instead.
        if (imageUrl.endsWith(".gif")) {
            SkeletonDI.appCmp().imageLoader.displayImage(imageUrl, imageView)
        } else {
            SkeletonDI.appCmp().imageLoader.displayFromUrl(imageUrl, imageView)
        }
        view.setOnClickListener({ v -> banner.openValue?.takeIf { it != null }?.apply {
            SkeletonDI.appCmp().adOpenHandler.openAd(container.context, this) }
        })
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
