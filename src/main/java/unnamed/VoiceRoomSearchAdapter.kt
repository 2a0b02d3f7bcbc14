/*
 * Binds voice-room search results (VoiceHallEntity) into list rows as a MultiType ItemViewBinder.
 * onCreateViewHolder inflates a VoiceRoomViewHolder that caches the row's views, and
 * onBindViewHolder fills them from the entity's room, user and tag lists and attaches a click
 * handler that enters the room. The attach and detach callbacks forward to reportRoomShow and
 * reportTagRecommendShow, which fetch the entity again by adapter position from the binder's
 * adapter items and report it to the mic callback of voiceRoomModule. isShowUnfollow is the only
 * binder state and is read on every bind.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity
import com.privetix.ui.R
import com.privetix.ui.view.WebPImageView
import java.io.IOException

class VoiceRoomSearchAdapter : ItemViewBinder<VoiceHallEntity, RecyclerView.ViewHolder>() {

    /**
     * Set by the owner before binding; rows bound while it is false never show the unfollow
     * layout, whatever their room status.
     */
    var isShowUnfollow = false

    /**
     * Each of the two window callbacks casts to VoiceRoomViewHolder, so this binder expects only
     * holders from inflateHolder.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder)
    {
        reportRoomShow(holder as VoiceRoomViewHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, entity: VoiceHallEntity)
    {
        bindRoomItem(holder as VoiceRoomViewHolder, entity)
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): RecyclerView.ViewHolder
    {
        return inflateHolder(layoutInflater, viewGroup)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder)
    {
        reportTagRecommendShow(holder as VoiceRoomViewHolder)
    }

    protected fun inflateHolder(layoutInflater: LayoutInflater, container: ViewGroup): VoiceRoomViewHolder
    {
        val inflate = layoutInflater.inflate(R.layout.item_view_search_voice_room, container, false)
        val voiceRoomViewHolder =  VoiceRoomViewHolder(inflate)

        return voiceRoomViewHolder
    }

    /**
     * Every branch sets visibility both ways, because recycled holders keep the state left by the
     * previous item.
     */
    protected fun bindRoomItem(holder: VoiceRoomViewHolder, entity: VoiceHallEntity)
    {
        val skeleton = SkeletonDI.appCmp()

        val voiceRoom = entity.voiceRoom

        // An absent or empty icon loads the ROOM_HEAD resource through the same rounded options
        // instead of a URL.
        val roomIcon = voiceRoom?.roomIcon
        if (roomIcon.isNullOrEmpty())
            skeleton.imageLoader.displayImageWithOptions(DisplayOptions2.ROOM_HEAD, holder.userHead as ImageView, DisplayOptions2.roundedErrorOptions(5))
        else
            skeleton.imageLoader.displayUrlWithOptions(roomIcon, holder.userHead as ImageView, DisplayOptions2.roundedErrorOptions(5))

        val img_tag = holder.imgTag
        // Only the first entry of each tag list is used; a null list, empty list or empty value
        // hides that tag view.
        val tag_image = entity.voiceRoomImageTagList?.firstOrNull()?.tagImages
        if (tag_image.isNullOrEmpty())
            img_tag.visibility = View.GONE
        else
        {
            img_tag.visibility = View.VISIBLE
            skeleton.imageLoader.displayFromUrl(tag_image, img_tag)
        }

        val text_tag = holder.textTag
        val tag_title = entity.voiceRoomTextTagList?.firstOrNull()?.tagTitle
        if (tag_title.isNullOrEmpty())
            text_tag.visibility = View.GONE
        else
        {
            text_tag.visibility = View.VISIBLE
            skeleton.imageLoader.displayFromUrl(entity.voiceRoomTextTagList?.get(0)?.tagIcon, text_tag)
        }

        holder.roomNameText.text = voiceRoom?.roomName

        val user = entity.user
        val tv_user_nick = holder.userNickText
        val nickname = user?.nickname
        // A missing nickname uses INVISIBLE rather than GONE, so the row keeps its layout space.
        if (nickname.isNullOrEmpty())
        {
            tv_user_nick.visibility = View.INVISIBLE
            tv_user_nick.text = "主持:"
        }
        else
        {
            tv_user_nick.visibility = View.VISIBLE
            // Names of more than 8 characters keep the first 8 plus "..."; a 10-character name shows
            // as 8 characters followed by "...".
            tv_user_nick.text = "主持:" +  (if (nickname.length<=8) nickname else nickname.substring(0,8) + "...")
        }

        // loadWebP can throw IOException; it is caught here so a failed icon load does not stop
        // the rest of the bind.
        try {
            var iv_people_count_icon = holder.peopleCountIcon
            if (iv_people_count_icon != null)
                iv_people_count_icon.loadWebP("voiceroom_icon_people_webp.webp", Int.MAX_VALUE, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // A null room counts as 0. For example, 0 hides both icon and text, while 12345 is passed
        // to NumberFormatter.formatCount with 10000.0 and 1.
        val visitCount = voiceRoom?.roomOnlineNum ?: 0
        if (visitCount > 0)
        {
            holder.peopleCountIcon.visibility = View.VISIBLE
            holder.visitCountText.visibility = View.VISIBLE
            holder.visitCountText.text = NumberFormatter.formatCount(visitCount, 10000.0, 1)
        }
        else
        {
            holder.peopleCountIcon.visibility = View.INVISIBLE
            holder.visitCountText.visibility = View.INVISIBLE
        }

        val userCount = voiceRoom?.roomOnlineVipNum ?: 0
        if (userCount > 0)
        {
            holder.userCountIcon.visibility = View.VISIBLE
            holder.userCountText.visibility = View.VISIBLE
            holder.userCountText.text = NumberFormatter.formatCount(userCount, 10000.0, 1)
        }
        else
        {
            holder.userCountIcon.visibility = View.INVISIBLE
            holder.userCountText.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?)
            {
                // The room is read from the entity at click time, and a missing room or empty
                // roomId makes the click do nothing.
                val room = entity.voiceRoom ?: return
                if (room.roomId.isNullOrEmpty())
                    return

                val bean = entity.voiceRoomTagRecommendRoom
                // With no tag-recommend bean the id falls back to 0, and a null presenterBid
                // becomes an empty string.
                val id = bean?.id ?: 0
                val bid = room.presenterBid ?: ""

                SkeletonDI.appCmp().voiceRoomModule.enterVoiceRoomByEntity(holder.itemView.context  as Activity, room, bid, { _, _ -> }, id, 8)
            }
        })

        val roomStatus = voiceRoom?.roomStatus
        // roomStatus is compared as the string "-1", so a null room or any other status hides the
        // layout.
        if (roomStatus == "-1" && isShowUnfollow)
            holder.unfollowLayout.visibility = View.VISIBLE
        else
            holder.unfollowLayout.visibility = View.GONE

        // When a bindKeyword is present it is shown in place of roomId. For example, a keyword
        // gives white text on the lianghao background, while no keyword gives the roomId in
        // #999999 on the normal background.
        var bindKeyword = voiceRoom?.bindKeyword
        if(bindKeyword.isNullOrEmpty())
        {
            var roomId = voiceRoom?.roomId
            holder.roomIdText.text = "ID:" + roomId
        }
        else
        {
            var roomId = voiceRoom?.bindKeyword
            holder.roomIdText.text = "ID:" + roomId
        }

        var color = if (bindKeyword.isNullOrEmpty()) Color.parseColor("#999999") else Color.parseColor("#FFFFFF")
        ViewUtils.setTextColor(holder.roomIdText, color)
        var bgId = if (bindKeyword.isNullOrEmpty()) R.drawable.icon_voice_room_lianghao_normal_bg else R.drawable.icon_voice_room_lianghao_bg
        holder.roomIdText.setBackgroundResource(bgId)
    }

    /**
     * Calls the superclass detach first, then reports the detached row through onMicStateChanged.
     */
    protected fun reportTagRecommendShow(holder: VoiceRoomViewHolder)
    {
        super.onViewDetachedFromWindow(holder)

        // adapterPosition can be -1 when the holder is no longer tied to the adapter, and the
        // items may have changed, so the bounds check guards the list lookup.
        var position = holder!!.adapterPosition
        var adapter = adapter
        if (position < adapter.items.size && position >= 0)
        {
            // The safe cast yields null for items of another type, which falls through to the
            // defaults id 0, roomId "" and bid "0".
            var entity = adapter.items[position] as? VoiceHallEntity
            val bean = entity?.voiceRoomTagRecommendRoom
            var id = bean?.id ?: 0
            var roomId = entity?.voiceRoom?.roomId
            var bid = entity?.user?.bid ?: "0"
            SkeletonDI.appCmp().voiceRoomModule.getMicCallback().onMicStateChanged(id, roomId ?: "", bid, 8)
        }
    }

    /**
     * Calls the superclass attach first, then reports the room through onMicUserChanged, using the
     * same bounds check as the detach path.
     */
    protected fun reportRoomShow(holder: VoiceRoomViewHolder)
    {
        super.onViewAttachedToWindow(holder)

        var position = holder!!.adapterPosition
        var adapter = adapter
        if (position < adapter.items.size && position >= 0)
        {
            var entity = adapter.items[position] as? VoiceHallEntity
            var roomId = entity?.voiceRoom?.roomId
            SkeletonDI.appCmp().voiceRoomModule.getMicCallback().onMicUserChanged(roomId ?: "", 8)
        }
    }

    /**
     * Looks up each view once when the holder is created, so binds reuse these references rather
     * than searching the layout again.
     */
    class VoiceRoomViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val userHead: ImageView = itemView.findViewById(R.id.iv_user_head)
        val imgTag: ImageView = itemView.findViewById(R.id.iv_img_tag)
        val textTag: ImageView = itemView.findViewById(R.id.iv_text_tag)
        val userCountText: TextView = itemView.findViewById(R.id.tv_user_count)
        val roomNameText: TextView = itemView.findViewById(R.id.tv_voice_room_name)
        val peopleCountIcon: WebPImageView = itemView.findViewById(R.id.iv_people_count_icon)
        val userNickText: TextView = itemView.findViewById(R.id.tv_user_nick)
        val userCountIcon: ImageView = itemView.findViewById(R.id.iv_user_count_icon)
        val visitCountText: TextView = itemView.findViewById(R.id.tv_visit_count)
        val unfollowLayout: RelativeLayout = itemView.findViewById(R.id.rl_unfollow)
        val unfollowText: TextView = itemView.findViewById(R.id.tv_unfollow)
        val roomIdText: TextView = itemView.findViewById(R.id.tv_voice_room_lianghao)
    }
}
