/*
 * Opens the banner's link when the view is clicked.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.gift.entity.WorldBannerEvent

/**
 *  打开链接
 */
class BannerOpenClickListener(private val event: WorldBannerEvent) : View.OnClickListener {
    override fun onClick(v: View) {
        // Passes the current activity and the banner's openValue, which is null when the event
        // carries no banner.
        SkeletonDI.appCmp().adOpenHandler.openAd(
            SkeletonDI.appCmp().activityStackManager.currentActivity,
            event.banner?.openValue
        )
    }
}
