/*
 * Feeds voice room banners to a pager that loops endlessly when there are two or more, keeping one
 * cached view per banner index. Each instantiateItem call rebinds the cached view with the room
 * icon, a wing animation, an optional activity label, the marquee title and a click handler that
 * reports stats and enters the room. destroyItem only detaches views, so the cache keeps them for
 * the next page at the same index.
 */
package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomBannerEntity
import com.privetix.ui.view.WebPImageView
import com.privetix.lieyoudynamic.view.widget.MarqueeTextView

class VoiceRoomBannerAdapter(
    val context: Context,
    var banners: List<HomePageVoiceRoomBannerEntity>
) : PagerAdapter() {

    /**
     * One cached view per banner index, sized from the list given at construction. A position with
     * the same index reuses that view unless it is still attached to the pager.
     */
    private val bannerViews = arrayOfNulls<View>(banners.size)

    /**
     * This compares the view with the page object returned by instantiateItem, which is the cached
     * view itself.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    // Endless paging when there is more than one banner
    override fun getCount() = if (banners.size > 1) Integer.MAX_VALUE else banners.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Because the count is Integer.MAX_VALUE, positions wrap onto the list; for example,
        // position 7 with 3 banners gives index 1.
        val index = position % banners.size
        // Inflate once per index, or again while the cached view is still attached, and rebind on later calls.
        if (bannerViews[index] == null || bannerViews[index]?.parent != null) {
            bannerViews[index] =
                LayoutInflater.from(context).inflate(R.layout.home_page_voice_room_banner_item, container, false)
        }
        // getOrNull yields null for an index outside the list, and every later read of banner goes
        // through a safe call.
        val banner = banners.getOrNull(index)

        SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
            banner?.voiceRoom?.roomIcon,
            bannerViews[index]?.findViewById<ImageView>(R.id.iv_banner_icon),
            ImageOptions.errorOptionsSized(3, 15)
        )

        bannerViews[index]?.apply {
            // A failure while loading the wing animation is printed and ignored, so the label,
            // title and click binding still run.
            try {
                findViewById<WebPImageView>(R.id.iv_banner_icon_wing)?.let {
                    it.loadWebP("hompe_page_banner_wing.webp", Int.MAX_VALUE, 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The label shows only when an activity URL is present. Otherwise it is set to GONE, which
        // also hides a label left over from an earlier binding of the same reused view.
        if (!NumberFormatter.isEmpty(banner?.indexVoiceRoomBanner?.activityUrl)) {
            bannerViews[index]?.apply {
                findViewById<ImageView>(R.id.iv_banner_label)?.visibility = View.VISIBLE
            }
            SkeletonDI.appCmp().imageLoader.displayFromUrl(
                banner?.indexVoiceRoomBanner?.activityUrl,
                bannerViews[index]?.findViewById<ImageView>(R.id.iv_banner_label)
            )
        } else {
            bannerViews[index]?.apply {
                findViewById<ImageView>(R.id.iv_banner_label)?.visibility = View.GONE
            }
        }

        bannerViews[index]?.apply {
            findViewById<MarqueeTextView>(R.id.tv_banner_title)?.text = banner?.indexVoiceRoomBanner?.title
        }

        bannerViews[index]?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A click reports the banner with type 7 and then enters the room. A missing cocos
                // room id falls back to an empty string, and a missing room type falls back to 2.
                BannerStats.reportBannerEvent(
                    2, "", banner?.indexVoiceRoomBanner?.voiceRoomBannerId.toString(), 7
                )
                SkeletonDI.appCmp().voiceRoomService.enterVoiceRoom(
                    SkeletonDI.appCmp().activityStackManager.currentActivity,
                    banner?.voiceRoom?.cocosRoomId ?: "",
                    banner?.voiceRoom?.roomId.toString(),
                    banner?.voiceRoom?.roomType?.toInt() ?: 2,
                    "",
                    0
                )
            }

        })

        // The view added here is the one returned below, so isViewFromObject can match it to its
        // page.
        container.addView(bannerViews[index])
        return bannerViews.getOrNull(index) ?: View(context)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // With an empty list every child is removed; otherwise only the given page view is
        // detached and stays in the cache.
        if (banners.isEmpty()) {
            container.removeAllViews()
        } else {
            container.removeView(obj as? View)
        }
    }
}
