/*
 * Binds VoiceHallEntity rows into square room cards showing an icon, an image tag, a name, the
 * online count with an optional VIP part, a text tag, a tap-to-enter action and an optional
 * unfollow button. Attach and detach callbacks report each visible room to the voice room module's
 * mic callback, and call the superclass themselves. A successful unfollow posts a collection event
 * and then removes the row from datas.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomCollectionEvent

@Deprecated("没有使用")
class VoiceRoomAdapter(
    context: Context,
    val sourceType:Int? = 0
) : BaseRecyclerAdapter<VoiceHallEntity>(
    context,
    R.layout.voicehall_item_voice_room_square,
    ArrayList()
) {

    /**
     * Read at bind time, so changing it only affects cards that are bound afterwards.
     */
    var unfollowEnabled = false
    private val repository = VoiceRoomService.getInstance()
    /**
     * Cached once at construction and used for every card's side length.
     */
    private val screenWidth = DensityUtils.getScreenWidth(context)


    override fun convert(holder: ViewHolder, item: VoiceHallEntity, position: Int) {
        bindEntity(holder,item as VoiceHallEntity,position)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        trackExposure(holder as ViewHolder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        trackUnexposure(holder as ViewHolder)
    }

    protected fun bindEntity(holder: ViewHolder, item: VoiceHallEntity, position: Int) {
        val context = holder.context
        //把控件 改成正方形
        val layout = holder.getView<RelativeLayout>(R.id.rl_room_item_root)
        val layoutParams = layout.layoutParams
        // Copying the current params keeps the item's other layout rules while only the size
        // changes.
        val params = RelativeLayout.LayoutParams(layoutParams)
        // Side = (screen width - 32dp) / 2; e.g. 1080px at 3x density gives (1080 - 96) / 2 =
        // 492px, and width is then set to match.
        params.height = (screenWidth - DensityUtils.dpToPx(context, 16f) * 2) / 2
        params.width = params.height
        layout.layoutParams = params
        layout.requestLayout()
        val imageLoader = SkeletonDI.appCmp().imageLoader
        imageLoader.displayImageWithOptions(
            item.voiceRoom?.roomIcon,
            holder.getView(R.id.iv_user_head),
            DisplayOptions2.roundedErrorOptions(3)
        )
//        标签图
        val imgTag = holder.getView<ImageView>(R.id.iv_img_tag)
        val voiceRoomImageTagEntity =
            item.voiceRoomImageTagList?.takeIf { it.isNotEmpty() }?.get(0)
        val imageTagUrl = voiceRoomImageTagEntity?.tagImages
        if (!imageTagUrl.isNullOrEmpty()) {
            imgTag.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader.displayFromUrl(imageTagUrl, imgTag)
        } else {
            imgTag.visibility = View.GONE
        }
//        房间名
        holder.getView<TextView>(R.id.tv_voice_room_name).text =
            item.voiceRoom?.roomName
//        在线人数
        val tvPeopleCount = holder.getView<TextView>(R.id.tv_people_count)
        val imgPeopleCount: ImageView = holder.getView(R.id.iv_people_count_icon)
        // Elvis binds tighter than the comparison, so a missing count counts as 0 and hides the
        // count views.
        if (item.voiceRoom?.roomOnlineNum?:0 > 0) {
            tvPeopleCount.visibility = View.VISIBLE
            imgPeopleCount.visibility = View.VISIBLE
            val roomOnlineNum = item.voiceRoom?.roomOnlineNumFormat?:0
            val roomOnlineVipNum = item.voiceRoom?.roomOnlineVipNum?:0
            // With VIP users, e.g. format "1.2k" and 5 VIPs, the text is "1.2k / 头 5"; the 头
            // character is a placeholder that the ImageSpan below draws as an icon.
            val content = if (roomOnlineVipNum > 0) "$roomOnlineNum / 头 $roomOnlineVipNum" else "$roomOnlineNum "
            val spannableString = SpannableString(content)
            if (roomOnlineVipNum > 0) {
                val drawable =
                    context.resources.getDrawable(R.drawable.ic_voice_room_vip_count)
                // Bounds must be set before the drawable goes into the ImageSpan; the minimum
                // width and height are used here.
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                val start = content.indexOf("头")
                val end = start + 1
                spannableString.setSpan(
                    ImageSpan(drawable),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                val color = Color.parseColor("#ffc91a")
                val foregroundColorSpan = ForegroundColorSpan(color)
                // The colour span runs from just after the icon to the end, so only the VIP
                // number, e.g. " 5", is tinted.
                spannableString.setSpan(
                    foregroundColorSpan,
                    end,
                    content.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.voiceroom_icon_people_count_1,imgPeopleCount)
            tvPeopleCount.text = spannableString
        } else {
            // INVISIBLE rather than GONE keeps the space, so the card layout doesn't shift between
            // rooms.
            tvPeopleCount.visibility = View.INVISIBLE
            imgPeopleCount.visibility = View.INVISIBLE
        }
//        文字标签
        val tvTagDesc = holder.getView<TextView>(R.id.tv_text_tag)
        val voiceRoomTextTagEntity =
            item.voiceRoomTextTagList?.takeIf { it.isNotEmpty() }?.get(0)
        val tagDesc = voiceRoomTextTagEntity?.tagTitle
        if (!tagDesc.isNullOrEmpty()) {
            tvTagDesc.visibility = View.VISIBLE
            tvTagDesc.text = tagDesc
            // A missing colour falls back to the default red; parseColor also tolerates values
            // without a leading '#'.
            val tagColor: String = item.voiceRoomTextTagList?.get(0)?.tagColor?:"#ff2741"
            tvTagDesc.setTextColor(parseColor(tagColor))
        } else {
            tvTagDesc.visibility = View.GONE
        }
//        点击进房间
        holder.getView<ImageView>(R.id.iv_user_head).setOnClickListener {
            // isNullOrEmpty is also true when voiceRoom is null, so the !! below only runs on a
            // non-null room.
            if (item.voiceRoom?.roomId.isNullOrEmpty()) return@setOnClickListener
            val id = item.voiceRoomTagRecommendRoom?.id?:0
            // The holder's context must be an Activity or this cast throws; the recommend id
            // defaults to 0 and bid to "0".
            SkeletonDI.appCmp().voiceRoomModule.enterVoiceRoomByEntity(
                holder.context as Activity,
                item.voiceRoom!!,
                item.user?.bid?:"0",
                { _, _ -> },
                id,
                sourceType
            )
        }
//        取消收藏
        if(item.voiceRoom?.roomStatus == "-1" && unfollowEnabled) {
            val ivMore:RelativeLayout = holder.getView(R.id.rl_unfollow)
            ivMore.visibility = View.VISIBLE
            ivMore.setOnClickListener {

            }
            val tvCancelFollow: TextView = holder.getView(R.id.tv_unfollow)
            tvCancelFollow.setOnClickListener { view ->
                val roomId = item.voiceRoom?.roomId?:""
                // collectRoom is called with 0 for this room; a response code of 0 counts as
                // success, and any other code shows its message in a toast.
                val observable = repository.collectRoom(roomId,0)
                RxUtils.subscribe(observable, onError = {
                    it.printStackTrace()
                    SkeletonDI.appCmp().toaster.showToast("取消收藏失败，请稍后再试")
                }, onNext = {
                    if (it.code == 0) {
                        EventBusHelper.post(VoiceRoomCollectionEvent(roomId,false))
                        SkeletonDI.appCmp().toaster.showToast("取消收藏成功")
                        // The item is removed by equality and the whole list is rebound, not just
                        // the one row.
                        datas.remove(item)
                        notifyDataSetChanged()
                    } else {
                        SkeletonDI.appCmp().toaster.showToast("取消收藏失败（${it.message}）")
                    }
                })
            }
        }else{
            holder.getView<RelativeLayout>(R.id.rl_unfollow).visibility = View.GONE
        }
    }

    /**
     * Adds a '#' when it is missing, e.g. "ff2741" becomes "#ff2741"; any parse failure is logged
     * and yields the default red.
     */
    fun parseColor(strColor: String): Int {
        return try {
            if (!strColor.startsWith("#")) {
                Color.parseColor("#$strColor")
            } else {
                Color.parseColor(strColor)
            }
        } catch (e: Exception) {
            Logger2.info("jdoe","VoiceRoomAdapter.parseColor color error $strColor")
            Color.parseColor("#ff2741")
        }
    }

    fun trackExposure(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val adapterPosition = holder.adapterPosition
        // The position can be -1 for a holder not bound to a row, or out of range after a removal,
        // so those cases report nothing.
        if (adapterPosition >= datas.size || adapterPosition < 0) {
            return
        }
        val room = datas[adapterPosition]
        room.hashCode()
        val recommendId = room.voiceRoomTagRecommendRoom?.id?:0
        val roomId = room.voiceRoom?.roomId?:""
        val bid = room.user?.bid?:"0"
        // Reports the recommend id (0 if absent), room id ("" if absent) and bid ("0" if absent),
        // with source type 7 when sourceType is null.
        SkeletonDI.appCmp().voiceRoomModule.getMicCallback().onMicStateChanged(recommendId, roomId,bid,sourceType?:7)
    }
    fun trackUnexposure(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val adapterPosition = holder.adapterPosition
        if (adapterPosition >= datas.size || adapterPosition < 0) {
            return
        }
        val room = datas[adapterPosition]
        val roomId = room.voiceRoom?.roomId?:""
        // Only the room id is reported on detach, and the source type falls back to 0 here instead
        // of 7.
        SkeletonDI.appCmp().voiceRoomModule.getMicCallback().onMicUserChanged(roomId,sourceType?:0)
    }
}
