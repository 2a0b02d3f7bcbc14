/*
 * Binds voice room list rows, where each row shows either an occupied room or an empty-seat
 * placeholder. convert picks the layout by whether the entity has a nickname. Both paths load the
 * avatar through loadAvatar. loadAvatar sizes the SeatView and starts an image load, and its
 * SeatAvatarLoadListener paints the loaded bitmap onto the seat as a mantle. Clicks on occupied
 * rows go to mEvent, which must be set through setOnClickListener first, or taps do nothing.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.BaseVoiceRoomListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomListEntity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.hh.app.room.seat.SeatView

import java.text.DecimalFormat

class VoiceRoomListItem : ItemViewDelegate<BaseVoiceRoomListEntity> {

    /**
     * Keeps one decimal place, so 12345 / 10000 = 1.2345 shows as "1.2".
     */
    val decimalFormat: DecimalFormat = DecimalFormat("#.0")

    var mEvent: VoiceRoomListItem.OnRoomClickListener? = null

    fun setOnClickListener(event: VoiceRoomListItem.OnRoomClickListener) {
        mEvent = event
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.voicehall_item_voiceroom_list
    }

    override fun isForViewType(item: BaseVoiceRoomListEntity?, position: Int): Boolean {
        // A null item never matches, and any other item matches only when its viewType equals this
        // row's layout id.
        return item != null && item.viewType == getItemViewLayoutId()
    }


    override fun convert(holder: ViewHolder?, item: BaseVoiceRoomListEntity?, position: Int) {
        // Every item this delegate claims must be a VoiceRoomListEntity; null or another subtype
        // throws here.
        val curItem = item as VoiceRoomListEntity
        // A present nickname marks an occupied room; otherwise the row is drawn as an empty seat.
        if (curItem.nickname != null) {
            holder?.getView<TextView>(R.id.tv_id)?.let {
                it.text = "${curItem.id}"
            }
            // A missing portraits object or a missing normal_140 gives an empty string, which
            // still goes to loadAvatar as a String.
            val borderUrl = if (null != curItem.portraits) {
                curItem.portraits?.normal_140 ?: ""
            } else {
                ""
            }
            loadAvatar(holder, borderUrl)
            holder?.getView<TextView>(R.id.tv_name)?.let {
                it.text = curItem.nickname
            }
            holder?.setImageUrl(R.id.iv_lable, curItem.levelIcon)
            holder?.getView<ImageView>(R.id.iv_lable)?.let {
                it.visibility = View.VISIBLE
            }
            holder?.getView<TextView>(R.id.tv_value)?.let {
                it.visibility = View.VISIBLE
            }

            val valueFormatStr = curItem.valueFormat
            // A null valueFormat counts as 0; text that is not an integer makes parseInt throw.
            val value: Int = if (valueFormatStr != null) {
                Integer.parseInt(valueFormatStr)
            } else {
                0
            }
            // For example, 9999 shows "9999", 123456 gives 12.3456 and shows "12.3万", and 25000000
            // gives 2.5 and shows "2.5千万".
            val showValue = when {
                value < 10000 -> value.toString()
                value < 10000000 -> decimalFormat.format(value / 10000f) + "万"
                else -> decimalFormat.format(value / 10000000f) + "千万"
            }

            holder?.getView<TextView>(R.id.tv_value)?.let {
                it.text = curItem.getValueFormat(showValue)
            }
            // Holders are recycled, so the listener is set again on every bind; a null roleType is
            // sent as 0, and isBack is true only when it equals 1.
            holder?.itemView?.setOnClickListener {
                mEvent?.onRoomItemClick(
                    curItem.bid,
                    curItem.nickname ?: "",
                    curItem.roleType ?: 0,
                    curItem.isBack == 1
                )
            }
        } else {
            bindEmptySeat(holder, "虚位以待", "${curItem.id}")
            // Replaces any room listener left on a recycled holder, so taps on an empty seat do
            // nothing.
            holder?.itemView?.setOnClickListener(EmptySeatClickListener)
        }
    }

    /**
     * Hides the value and label views, which is why the occupied path sets them back to VISIBLE.
     */
    fun bindEmptySeat(holder: ViewHolder?, status: String, id: String) {
        holder?.getView<TextView>(R.id.tv_id)?.let {
            it.text = id
        }
        loadAvatar(holder, R.drawable.voicehall_ic_iv_sofa_80)
        holder?.getView<TextView>(R.id.tv_name)?.let {
            it.text = status
        }
        holder?.getView<TextView>(R.id.tv_value)?.let {
            it.visibility = View.GONE
        }
        holder?.getView<ImageView>(R.id.iv_lable)?.let {
            it.visibility = View.GONE
        }

    }

    /**
     * Sets the seat configs before the load starts, so the image is sized for the scaled seat.
     */
    fun loadAvatar(holder: ViewHolder?, any: Any) {
        val seatView: SeatView? = holder?.getView(R.id.iv_user_head)
        seatView?.configs?.headHeight = 42
        seatView?.configs?.size = 43
        seatView?.configs?.scaleByDensity()
        val options = ImageRequestOptions<Bitmap>().apply {
            setCacheKey(0, "#ffffff")
            setLoadingResId(R.drawable.base_transparent_bg)
                .setRetryCount(R.drawable.base_transparent_bg)
                .setErrorResId(R.drawable.base_transparent_bg)
                .setRequestListener(SeatAvatarLoadListener(seatView, holder))
        }
        // Only an Int resource id or a String starts a load; a value of any other type loads
        // nothing.
        when (any) {
            is Int -> SkeletonDI.appCmp().imageLoader().loadImage(any, seatView, options)
            is String -> SkeletonDI.appCmp().imageLoader().loadImage(any, seatView, options)
        }
    }


    object EmptySeatClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            //do nothing
        }
    }

    /**
     * Holds the seat view and holder so the loaded bitmap can be drawn with the row's resources.
     */
    class SeatAvatarLoadListener(
        private val seatView: SeatView?,
        private val holder: ViewHolder?
    ) : ImageLoadListener2<Bitmap> {

        override fun onResourceReady(
            resource: Bitmap,
            model: Any?,
            target: ImageRequestListener<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return applyBitmap(
                resource as Bitmap,
                model,
                target,
                dataSource,
                isFirstResource
            )
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: ImageRequestListener<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {
            // A failed load leaves the seat's mantle unchanged.
            return false
        }

        fun applyBitmap(
            resource: Bitmap?,
            model: Any?,
            target: ImageRequestListener<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Wraps the bitmap using the item view's resources; if the holder is null, those
            // resources are null.
            seatView?.setMantle(
                4,
                BitmapDrawable(holder?.itemView?.context?.resources, resource)
            )
            return false
        }

    }

    /**
     * Takes the room's bid, display name, role type and back flag for a tapped occupied row.
     */
    interface OnRoomClickListener {
        fun onRoomItemClick(bid: String?, name: String, type: Int, isBack: Boolean)
    }
}
