/*
 * Binds the home-page item whose viewType is 10 as a banner: the whole layout opens the banner URL
 * through the router, and the background image loads with an empty placeholder.
 */
package unnamed

import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean

class CarnivalBannerDelegate(listener: CategoryListPresenter2?) : HomePageDelegate(listener) {
    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 10
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_carnival
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        // The URL and the image both come from bean.activityBanner, and when either is null, null
        // is passed on unchanged.
        holder?.getView<ConstraintLayout>(R.id.delegate_home_carnival)?.let {
            it.setOnClickListener {
                SkeletonDI.appCmp().router.openUrl(holder.getContext(), bean?.activityBanner?.bannerUrl)
            }
        }
        SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(bean?.activityBanner?.bannerBackgroundImage, holder?.getView<ImageView>(R.id.iv_carnival_banner),
                ImageOptions.emptyPlaceholderOptions())
    }
}
