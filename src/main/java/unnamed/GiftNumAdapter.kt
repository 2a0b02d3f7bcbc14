/*
 * Binds a gift quantity option, its number and its description, into a list row. The style
 * argument picks the layout: 0 gives the voice-room layout and any other value gives the gift
 * layout. A tap on the row's content area is passed to the item listener with the bound position.
 */
package unnamed

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.VoiceRoomGiftNumEntity

class GiftNumAdapter(val context: Context?, val mDatas: MutableList<VoiceRoomGiftNumEntity>, val style: Int = 0) : BaseRecyclerAdapter<VoiceRoomGiftNumEntity>(context, if (style == 0) R.layout.voiceroom_item_gift_num_list else R.layout.gift_item_gift_num_list, mDatas) {
    override fun convert(holder: ViewHolder?, entity: VoiceRoomGiftNumEntity?, position: Int) {
        holder?.getView<TextView>(R.id.tv_num)?.text = "${entity?.giftNum}"
        holder?.getView<TextView>(R.id.tv_num_desc)?.text = entity?.giftDesc
        // The listener is called with ?., so a tap does nothing when no listener is set.
        holder?.getView<ConstraintLayout>(R.id.cons_content)?.setOnClickListener {
            mOnItemClickListener?.onItemClick(it, holder, position)
        }
    }

}
