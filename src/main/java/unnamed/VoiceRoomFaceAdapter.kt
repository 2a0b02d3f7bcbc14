/*
 * Binds expression entries through BaseRecyclerAdapter's convert hook, showing each entry's name,
 * static picture and optional tag. Locked entries are dimmed and marked with a lock icon, and
 * clicks are forwarded to the listener together with an availability state.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressEntity

class VoiceRoomFaceAdapter(
    context: Context,
    data: MutableList<VoiceRoomExpressEntity>,
    val listener: FaceClickListener? = null) : BaseRecyclerAdapter<VoiceRoomExpressEntity>
    (context, R.layout.voice_room_item_face, data) {


    override fun convert(holder: ViewHolder?, item: VoiceRoomExpressEntity?, position: Int) {

        item?.let {
            var ivCover = holder?.getView<ImageView>(R.id.iv_face_cover)
            var rootView = holder?.getView<RelativeLayout>(R.id.rl_content)
            holder?.setText(R.id.tv_face_name, item.expressName)
            SkeletonDI.appCmp().imageLoader().displayImage(item.staticPic, ivCover)
            // Free items (priceType 0) and paid items with lockExpress 1 show at full opacity. For
            // example, priceType 1 with lockExpress 0 gives 0.4, and the lock icon then appears.
            rootView?.alpha = if (item.priceType == 0) 1f else if (item.priceType == 1 && item.lockExpress == 1) 1f else 0.4f
            holder?.setVisible(R.id.iv_face_lock, 1f != rootView?.alpha)

            // A null label name fails this length check, so the tag stays visible.
            if(item.expressLabelName?.length==0){
                holder?.setVisible(R.id.tv_tag,false)
            }else  {
                holder?.setVisible(R.id.tv_tag,true)
                holder?.setText(R.id.tv_tag, item.expressLabelName)
            }
            holder?.itemView?.setOnClickListener {
                // Uses the same rule as the alpha: 0 means usable and 1 means locked. The value is
                // sent as the listener's second argument, not as a position.
                var state: Int = if (item.priceType == 0) 0 else if (item.priceType == 1 && item.lockExpress == 1) 0 else 1

                listener?.onItemClick(item, state)
            }
        }

    }


    interface FaceClickListener {
        fun onItemClick(entity: VoiceRoomExpressEntity, index: Int)
    }
}
