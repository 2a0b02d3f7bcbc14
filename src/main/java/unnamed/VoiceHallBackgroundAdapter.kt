/*
 * Builds a grid of background choices for a multitype list, where each cell takes half the
 * parent's width and height and shows a local default image or a screen-matched downloaded image.
 * onCreateViewHolder sizes the cell and onBindViewHolder fills it in. Every tap passes the bound
 * item to the constructor callback.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallBackground

class VoiceHallBackgroundAdapter(val callback: (VoiceHallBackground) -> Unit) :
    ItemViewBinder<VoiceHallBackground, VoiceHallBackgroundAdapter.BackgroundViewHolder>() {

    override fun onBindViewHolder(holder: BackgroundViewHolder, item: VoiceHallBackground) {
        bindBackground(holder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BackgroundViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BackgroundViewHolder {
        val itemView = inflater.inflate(R.layout.voicehall_item_background, parent, false)
        // Each side is half the parent's measured size minus 20dp, so the parent must already be
        // measured; e.g. a 1000px height at 3x density gives (1000 - 60) / 2 = 470px.
        val itemViewHeight = (parent.measuredHeight - DensityUtils.dpToPx(parent.context, 20f)) / 2
        itemView.layoutParams.height = itemViewHeight
        itemView.layoutParams.width = (parent.measuredWidth - DensityUtils.dpToPx(parent.context, 20f)) / 2
        return BackgroundViewHolder(itemView)
    }

    protected fun bindBackground(holder: BackgroundViewHolder, item: VoiceHallBackground) {
        val isSelect = item!!.isSelect
        // An id of "0" marks the default background, drawn from a local resource instead of the
        // URL.
        val isDefault = item!!.id.equals("0")
        val scale = DensityUtils.getDisplayWidth(holder.itemView.context)
        // The 1080x2160 image is used only when screen height divided by display width equals 2
        // (e.g. 2160 / 1080); any other ratio gets the 720x1280 one.
        val url = if (DensityUtils.getScreenHeight(holder.itemView.context) / scale == 2) {
            item!!.imgFormat.android_1080_2160
        } else {
            item!!.imgFormat.android_720_1280
        }
        // Both tags are set on every bind so a recycled holder can't keep a previous item's
        // visibility.
        holder.defaultTagView.visibility = if (isDefault) View.VISIBLE else View.GONE
        holder.selectTagView.visibility = if (isSelect) View.VISIBLE else View.GONE
        if (isDefault) {
            val resId = VoiceRoomManager.getRoomInfoManager().getRoomBackground()
            holder.backgroundView.setImageResource(resId)
        } else {
            SkeletonDI.appCmp().imageLoader.displayFromUrl(url, holder.backgroundView)
        }
        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }
    }

    class BackgroundViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val backgroundView = convertView.findViewById<ImageView>(R.id.iv_background)
        val defaultTagView = convertView.findViewById<ImageView>(R.id.iv_tag_default)
        val selectTagView = convertView.findViewById<ImageView>(R.id.iv_tag_select)
    }
}
