/*
 * Adapter for a row of voice-room tags, using a layout fixed in the constructor. Each bind colors
 * the tag title by its selected flag and mirrors that flag onto the text and its underline image.
 * Taps on the item container are passed on to the adapter's item click listener.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity

class VoiceRoomTagDelegate constructor(var context: Context?, list: List<VoiceRoomTagEntity>) : BaseRecyclerAdapter<VoiceRoomTagEntity>(context, R.layout.item_tag_layout, list) {

    override fun convert(holder: ViewHolder?, entity: VoiceRoomTagEntity?, position: Int) {
        // A null entity or a null isSelected counts as not selected in all three places that use
        // it.
        if (entity?.isSelected == true) {
            holder?.getView<TextView>(R.id.rl_gift_tab_tag)?.setTextColor(Color.parseColor("#ff2741"))
        } else {
            holder?.getView<TextView>(R.id.rl_gift_tab_tag)?.setTextColor(Color.parseColor("#9d9d9d"))
        }
        holder?.getView<TextView>(R.id.rl_gift_tab_tag)?.text = "${entity?.tagTitle}"
        holder?.getView<TextView>(R.id.rl_gift_tab_tag)?.isSelected = entity?.isSelected ?: false
        holder?.getView<ImageView>(R.id.rl_gift_tab_tag_line)?.isSelected = entity?.isSelected == true
        // The listener captures the holder and the position as they were at bind time.
        holder?.getView<RelativeLayout>(R.id.voice_room_item_tag)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If no item click listener has been set, the tap does nothing.
                mOnItemClickListener?.onItemClick(view, holder, position)
            }
        })
    }

}
