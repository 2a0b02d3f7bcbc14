/*
 * Lists voice rooms by binding each VoiceHallEntity's room and user into a VoiceHallViewHolder,
 * which owns the view lookups and the small display rules. onBindViewHolder hands off to
 * bindItemHolder. That method calls the holder's helpers for the divider, head image, type label
 * and host text, then fills in the title and online counts. Taps on either the row or the head
 * image report the same bound position to the one listener set through setOnItemClickListener.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity

class VoiceHallListAdapter(var context: Context, var arrayList: ArrayList<VoiceHallEntity>) : RecyclerView.Adapter<VoiceHallListAdapter.VoiceHallViewHolder>() {

    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): VoiceHallViewHolder {
        return createItemHolder(viewGroup, i)
    }

    override fun getItemCount(): Int = arrayList.size

    override fun onBindViewHolder(itemHolder: VoiceHallViewHolder, position: Int) {
        bindItemHolder(itemHolder, position)
    }

    fun createItemHolder(parent: ViewGroup, i: Int): VoiceHallViewHolder {
        return VoiceHallViewHolder(LayoutInflater.from(context).inflate(R.layout.voicereceptionhall_item_voicehall_list, parent, false))
    }

    fun bindItemHolder(holder: VoiceHallViewHolder, position: Int) {
        // room and user may each be null, and every field read below goes through a safe call.
        val room = arrayList[position].voiceRoom
        val user = arrayList[position].user
        holder.updateLineVisibility(position)
        holder.loadHeadImage(room?.roomIcon)
        // roomType is a string. A null room or a non-numeric value maps to 0, which hides the
        // label.
        holder.updateLabelIcon(room?.roomType?.toIntOrNull() ?: 0)
        holder.showCompere(user)
        holder.titleText?.setText(room?.roomName)
        holder.numberText?.setText(room?.roomOnlineNumFormat)
        // A null room or a null count becomes the text "null". That text differs from "0", so the
        // VIP group is shown in that case.
        holder.vipNumberText?.setText((room?.roomOnlineVipNum).toString())
        if (holder.vipNumberText?.text == "0") {
            // INVISIBLE keeps the layout's space, so the rest of the row does not shift.
            holder.vipLayout?.visibility = View.INVISIBLE
        } else {
            holder.vipLayout?.visibility = View.VISIBLE
        }

        // The position is captured at bind time and stays current only until the list is rebound.
        holder.rootLayout?.setOnClickListener {
            listener?.onItemClick(position);
        }
        holder.headImage?.setOnClickListener {
            listener?.onItemClick(position);
        }
    }

    fun setOnItemClickListener(onItemClickListen: OnItemClickListener) {
        this.listener = onItemClickListen
    }

    class VoiceHallViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var rootLayout: RelativeLayout? = view.findViewById(R.id.rl_item)
        var headImage: ImageView? = view.findViewById(R.id.iv_head)
        var divider = view.findViewById<View>(R.id.lin_item)
        var labelImage = view.findViewById<ImageView>(R.id.iv_label)
        var statusText: TextView? = view.findViewById(R.id.tv_status)
        var titleText: TextView? = view.findViewById(R.id.tv_title)
        var compereText: TextView? = view.findViewById(R.id.tv_compere)
        var numberText: TextView? = view.findViewById(R.id.tv_number)
        val vipNumberText: TextView? = view.findViewById(R.id.tv_vip_number)
        val vipLayout: ViewGroup? = view.findViewById(R.id.ll_vip)

        /**
         * Only the first row shows the divider. Recycled holders are reset to GONE for every other
         * row.
         */
        fun updateLineVisibility(pos: Int) {
            if (pos == 0) {
                divider.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
            }
        }

        fun loadHeadImage(url: String?) {
            val options = DisplayOptions2.whiteBorderDefaultOptions()
            // Null or empty URLs fall back to a bundled head drawable, drawn with the same
            // white-border options.
            if (url == null || url.isEmpty()) {
                SkeletonDI.appCmp().imageLoader()?.displayImageWithOptions(R.drawable.voice_hall_room_head, headImage, options)
            } else {
                SkeletonDI.appCmp().imageLoader()?.displayUrlWithOptions(url, headImage, options)
            }
        }

        fun updateLabelIcon(type: Int) {
            // Type 1 shows the chat icon and type 2 the send-order icon; any other value hides the
            // label.
            when(type) {
                1 -> {
                    labelImage.setVisibility(View.VISIBLE);
                    SkeletonDI.appCmp()?.imageLoader()?.displayImage(R.drawable.voicehall_ic_chat, labelImage);
                }
                2 -> {
                    labelImage.setVisibility(View.VISIBLE);
                    SkeletonDI.appCmp()?.imageLoader()?.displayImage(R.drawable.voicehall_ic_send_order, labelImage);
                }
                else -> labelImage.setVisibility(View.GONE)
            }
        }

        fun showCompere(user: BaseUserInfo?) {
            // A missing user shows a fixed placeholder text. Otherwise the nickname follows a
            // label prefix.
            if (user == null) {
                compereText?.text = "暂无主持人"
            } else {
                compereText?.text = "主持人：" + user.nickname;
            }
        }
    }


    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

}
