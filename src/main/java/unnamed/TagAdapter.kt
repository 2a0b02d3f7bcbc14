/*
 * Tag strip adapter over VoiceRoomTagEntity. For each position, convert writes the tag title into
 * a TextView and mirrors isSelected onto both that TextView and an underline image. Clicks on the
 * item's RelativeLayout are routed to the base adapter's mOnItemClickListener.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomTagEntity

class TagAdapter(context: Context?, list: List<VoiceRoomTagEntity>) :
    BaseRecyclerAdapter<VoiceRoomTagEntity>(context, R.layout.item_tag_layout, list) {

    override fun convert(holder: ViewHolder?, entity: VoiceRoomTagEntity?, position: Int) {
        holder?.let {
            val tagView = it.getView<TextView>(R.id.rl_gift_tab_tag)
            // Calling toString on a null title or entity shows the literal text null.
            tagView?.setText(entity?.tagTitle.toString())
        }
        holder?.let {
            val tabView = it.getView<TextView>(R.id.rl_gift_tab_tag)
            // A null entity counts as unselected, which clears any selection a recycled row still
            // shows.
            tabView?.setSelected(entity?.isSelected ?: false)
        }

        holder?.let {
            val tabLayout = it.getView<ImageView>(R.id.rl_gift_tab_tag_line)
            tabLayout?.setSelected(entity?.isSelected ?: false)
        }

        holder?.let {
            val item = it.getView<RelativeLayout>(R.id.voice_room_item_tag)
            // The position is captured at bind time. Clicks are dropped while no listener is set.
            item?.setOnClickListener { view -> mOnItemClickListener?.onItemClick(view, holder, position) }
        }
    }
}
