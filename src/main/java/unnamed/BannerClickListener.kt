/*
 * Handles a click on one banner image: banners without an open value do nothing, otherwise a stats
 * event is reported before the open handler receives that value.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import com.privetix.lieyoudynamic.entity.DynamicBannerEntity

class BannerClickListener(
    private val entity: DynamicBannerEntity,
    private val group: ViewGroup
) : DebouncedClickListener()
{
    override fun onSingleClick(v: View)
    {
        entity.openValue?.let {
            BannerStats.reportBannerEvent(2, "", entity.id.toString(), 5)
            SkeletonDI.appCmp().adOpenHandler.openAd(group.context, it)
        }
    }
}
