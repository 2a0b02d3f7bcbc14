/*
 * Supplies pages that loop endlessly over notice cards: with more than one card the count is
 * Int.MAX_VALUE and each page index wraps onto a card by modulo. Card views are inflated lazily
 * into viewArray, reused by card position, and only detached when a page is destroyed.
 */
package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMarqueeCard
import com.privetix.lieyoudynamic.view.widget.MarqueeTextView

class VoiceRoomNoticePagerAdapter : PagerAdapter {

    private var data: List<VoiceRoomMarqueeCard>

    val context: Context

    private val viewArray: ArrayList<View> = ArrayList()

    constructor(context: Context, data: List<VoiceRoomMarqueeCard>) {
        this.context = context
        this.data = data
    }

    fun setData(data:List<VoiceRoomMarqueeCard>){
        this.data = data
    }

    fun getData():List<VoiceRoomMarqueeCard>{
        return this.data
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * One card or an empty list gives its true size, so one card does not scroll and an empty list
     * shows no page.
     */
    override fun getCount(): Int {
        return if (this.data.size > 1) Int.MAX_VALUE else this.data.size
    }

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        // With 3 cards, page 7 maps to card 1.
        val position = i % data.size
        var view: View? = null
        while (position >= viewArray.size) {
            view = LayoutInflater.from(context).inflate(R.layout.voice_room_notice_item, container, false)
            viewArray.add(view)
        }
        // With 2 cards, live pages 3 and 5 both map to card 1, so the cached view is still
        // attached and a fresh one replaces it in the cache.
        if (viewArray[position].parent != null) {
            viewArray[position] = LayoutInflater.from(context).inflate(R.layout.voice_room_notice_item, container, false)
        }

        view = viewArray[position]
        if (view != null) {
            SkeletonDI.appCmp().imageLoader.displayImage(
                data.getOrNull(position)?.icon,
                view.findViewById(R.id.iv_voice_room_info_icon), DisplayOptions2.whiteBorderDefaultOptions()
            )

            var nickname: String? = null
            // Nicknames over 8 characters become the first 8 plus "..."; the result replaces
            // %nickname in msg, and a null nickname becomes an empty string.
            nickname = if((data.getOrNull(position)?.nickname?.length ?: 0) > 8){
                data.getOrNull(position)?.nickname?.substring(0, 8) + "..."
            }else{
                data.getOrNull(position)?.nickname
            }
            view.findViewById<MarqueeTextView>(R.id.tv_voice_room_tip).text =
                data.getOrNull(position)?.msg?.replace("%nickname", nickname?:"", false)
        }
        container.addView(viewArray[position])
        return viewArray[position];
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only this page's view is detached here. Cached views stay in viewArray for reuse.
        container.removeView(obj as? View)
    }
}
