/*
 * Binds VoiceHallEntity items into square grid cells for a multitype list. onBindViewHolder sizes
 * each cell from the screen width, then fills in the room name, icon, ID badge, first text tag and
 * online counts, and wires the click, long-click and unfollow handlers. The attach and detach
 * callbacks look up the item by adapter position and report its room to the voice room module's
 * mic callback. Collect changes go through repository.collectRoom, and successful ones are posted
 * on the event bus as VoiceRoomCollectionEvent instead of changing the item here.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomCollectionEvent
import com.privetix.ui.view.WebPImageView

import io.reactivex.rxkotlin.subscribeBy
import me.drakeet.multitype.ItemViewBinder

/**
 * sourceType is forwarded to enterVoiceRoomByEntity and onMicStateChanged, where 7 is used if it
 * is null. showUnfollow enables the unfollow overlay for rooms with status "-1" and changes which
 * collect event a long-click success posts.
 */
class VoiceRoomAdapter2(
        val sourceType: Int? = 0,
        val showUnfollow: Boolean = false) : ItemViewBinder<VoiceHallEntity, ViewHolder>() {

    private val repository = VoiceRoomService.getInstance()
    /**
     * Read once when the binder is created, so every bind uses this same width.
     */
    private var screenWidth = DensityUtils.screenWidth(SkeletonDI.appCmp().appContext)

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        // adapterPosition is -1 (NO_POSITION) when the holder has no current position, so the
        // range check keeps the list lookup from throwing.
        if (position < adapter.items.size && position >= 0) {
            // as? yields null for items of other types in the shared list, and the room id then
            // falls back to "".
            var entity = adapter.items[position] as? VoiceHallEntity
            var roomId = entity?.voiceRoom?.roomId
            SkeletonDI.appCmp().voiceRoomModule.getMicCallback().onMicUserChanged(roomId ?: "", 8)
        }

    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.adapterPosition
        if (position < adapter.items.size && position >= 0) {
            var entity = adapter.items[position] as? VoiceHallEntity
            // Missing values default to id 0, targetId "0" and sourceType 7 before they are
            // reported.
            var id = entity?.voiceRoomTagRecommendRoom?.id ?: 0
            var roomId = entity?.voiceRoom?.roomId
            var targetId = entity?.user?.bid ?: "0"
            SkeletonDI.appCmp().voiceRoomModule.getMicCallback().onMicStateChanged(id, roomId ?: "", targetId
                    , sourceType ?: 7)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.createViewHolder(inflater.context, parent, R.layout.voicehall_item_voice_room_square)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VoiceHallEntity) {
        var rlRoomItemRoot = holder.getView<RelativeLayout>(R.id.rl_room_item_root)
        // This is the same view as rlRoomItemRoot; its params are changed in place and then set
        // back to force a relayout.
        var iconLayoutParams = holder.getView<View>(R.id.rl_room_item_root).layoutParams
        // Two 14dp margins are removed and the rest is split into two equal square cells; e.g. a
        // width of 1080 with dp returning 42 gives (1080 - 84) / 2 = 498 for both width and
        // height.
        val itemWidth = (screenWidth - DensityUtils.dp(holder.context, 14f) * 2) / 2
        iconLayoutParams.height = itemWidth
        iconLayoutParams.width = itemWidth
        rlRoomItemRoot.layoutParams = iconLayoutParams
        rlRoomItemRoot.requestLayout()

        var tvVoiceRoomName = holder.getView<TextView>(R.id.tv_voice_room_name)

        tvVoiceRoomName.text = item.voiceRoom?.roomName
        var roomIcon = item.voiceRoom?.roomIcon
        // Holders are recycled, so the view's earlier image load is cleared before the default
        // avatar is shown.
        if (roomIcon.isNullOrEmpty()) {
            SkeletonDI.appCmp().imageLoader.clear(holder.getView(R.id.iv_user_head))
            SkeletonDI.appCmp().imageLoader.displayImageWithOptions(DisplayOptions2.DEFAULT_AVATAR, holder.getView(R.id.iv_user_head), ImageOptions.roundedErrorOptions(5))
        } else {
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(item.voiceRoom?.roomIcon, holder.getView(R.id.iv_user_head), ImageOptions.roundedErrorOptions(5))
        }

        var tvVoiceRoomLianghao = holder.getView<TextView>(R.id.tv_voice_room_lianghao)

        // A bound keyword is shown in white on the special background; otherwise the room id is
        // shown in grey on the normal background.
        var isBindKeyWorld = !item.voiceRoom?.bindKeyword.isNullOrEmpty()
        if (isBindKeyWorld) {
            tvVoiceRoomLianghao.text = "ID:${item.voiceRoom?.bindKeyword}"
        } else {
            tvVoiceRoomLianghao.text = "ID:${item.voiceRoom?.roomId}"
        }

        var color = if (isBindKeyWorld) {
            Color.parseColor("#FFFFFF")
        } else {
            Color.parseColor("#cccccc")
        }
        ViewUtils.setTextColor(tvVoiceRoomLianghao, color)

        var drawable = if (isBindKeyWorld) {
            R.drawable.icon_voice_room_lianghao_bg
        } else {
            R.drawable.icon_voice_room_lianghao_normal_bg
        }
        tvVoiceRoomLianghao.setBackgroundResource(drawable)

        var tvTextTag = holder.getView<TextView>(R.id.tv_text_tag)
        // Only the first text tag is used. Its colour defaults to #ff2741 and goes through
        // parseColor, which tolerates a missing '#'.
        var textTitle = if (item.voiceRoomTextTagList?.isNotEmpty() == true) item.voiceRoomTextTagList?.get(0)?.tagTitle else null
        if (textTitle.isNullOrEmpty()) {
            tvTextTag.visibility = View.GONE
        } else {
            tvTextTag.visibility = View.VISIBLE
            var text = item.voiceRoomTextTagList?.get(0)?.tagTitle
            tvTextTag.text = text
            var colorString = item.voiceRoomTextTagList?.get(0)?.tagColor ?: "#ff2741"
            tvTextTag.setTextColor(parseColor(colorString))
        }

        // A failure to load the animated icon is only printed, so the rest of the binding still
        // runs.
        try {
            val view = holder.getView<WebPImageView>(R.id.iv_people_count_icon)
            view?.loadWebP("voiceroom_icon_people_webp.webp", Integer.MAX_VALUE, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The separator is reset to visible on every bind and hidden again if either count is
        // zero. For example, 0 online and 5 VIP hides the people count and the separator but shows
        // the VIP count.
        holder.getView<TextView>(R.id.tv_span).visibility = View.VISIBLE
        if ((item.voiceRoom?.roomOnlineNum ?: 0) > 0) {
            holder.getView<ImageView>(R.id.iv_people_count_icon).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_visit_count).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_visit_count).text = NumberFormatter.format((item.voiceRoom?.roomOnlineNum
                    ?: 0), 10000.0, 1)
        } else {
            holder.getView<ImageView>(R.id.iv_people_count_icon).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_visit_count).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_span).visibility = View.GONE
        }

        if ((item.voiceRoom?.roomOnlineVipNum ?: 0) > 0) {
            holder.getView<ImageView>(R.id.iv_user_count_icon).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_user_count).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_user_count).text = NumberFormatter.format((item.voiceRoom?.roomOnlineVipNum
                    ?: 0), 10000.0, 1)
        } else {
            holder.getView<ImageView>(R.id.iv_user_count_icon).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_user_count).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_span).visibility = View.GONE
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.let {
                    val voiceRoom = item.voiceRoom
                    // This return leaves onClick, so a missing room or empty room id ignores the
                    // click. return@let below also ignores repeated clicks on the same view id
                    // within 800 ms.
                    if (voiceRoom == null || voiceRoom.roomId.isNullOrEmpty()) return
                    var id = item.voiceRoomTagRecommendRoom?.id ?: 0
                    if (ClickGuard.isFastDoubleClickById(it.id, 800L)) return@let
                    // Precondition: the holder's context must be an Activity, or this cast throws.
                    SkeletonDI.appCmp().voiceRoomModule.enterVoiceRoomByEntity(holder.context as Activity, voiceRoom, item.voiceRoom?.presenterBid ?: "", EmptyCollectCallback, id, sourceType)
                }
            }
        })

        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // An unknown collect state is passed as 0. Returning true consumes the long press.
                showCollectMenu(holder.context, item.voiceRoom?.roomId ?: "", item.voiceRoom?.isCollect ?: 0, holder.adapterPosition)
                return true
            }
        })

        // The overlay appears only for status "-1" while showUnfollow is set; otherwise it is
        // hidden, so a recycled holder never keeps it.
        if (item.voiceRoom?.roomStatus == "-1" && showUnfollow) {
            holder.getView<RelativeLayout>(R.id.rl_unfollow).visibility = View.VISIBLE
            // Gives the overlay a click listener, so taps on the overlay itself do nothing.
            holder.getView<RelativeLayout>(R.id.rl_unfollow).setOnClickListener(EmptyClickListener)
            holder.getView<TextView>(R.id.tv_unfollow).setOnClickListener {
                val roomId = item.voiceRoom?.roomId ?: ""
                // Passes 0, the same value showCollectMenu sends to cancel a collect. A response
                // with code 0 posts a not-collected event; any other code shows the server message
                // in the toast.
                repository.collectRoom(roomId, 0)
                        .subscribeBy(onError = UnfollowErrorHandler, onNext = { it: ApiResponse<String> ->
                            if (it.code == 0) {
                                EventBusHelper.post(VoiceRoomCollectionEvent(roomId, false))
                                SkeletonDI.appCmp().toaster.show("取消收藏成功")
                            } else {
                                SkeletonDI.appCmp().toaster.show("取消收藏失败（${it.message}）")
                            }
                        })
            }
        } else {
            holder.getView<RelativeLayout>(R.id.rl_unfollow).visibility = View.GONE
        }
    }

    /**
     * Adds a leading '#' when it is missing, e.g. "ff2741" becomes "#ff2741". Any parse failure,
     * including an empty string, is logged and falls back to #ff2741.
     */
    fun parseColor(strColor: String): Int {
        try {
            if (!strColor.startsWith("#")) {
                return Color.parseColor("#" + strColor)
            } else {
                return Color.parseColor(strColor)
            }
        } catch (e: Exception) {
            Logger2.info("jdoe", "VoiceRoomAdapter.parseColor color error ${strColor}")
        }
        return Color.parseColor("#ff2741")
    }

    private fun showCollectMenu(context: Context, roomId: String, statusCode: Int, position: Int) {
        // Toggles the state: 0 becomes 1 (collect), and any other value, e.g. 2, becomes 0
        // (cancel).
        val newCollect = if (statusCode == 0) 1 else 0
        // The dialog receives the current state, and its click listener sends the toggled value to
        // collectRoom.
        CollectListDialog(
                context,
                R.array.item_long_click_collect, statusCode, false).setClickListener {
            repository.collectRoom(roomId, newCollect)
                    .subscribeBy(onError = CollectErrorHandler, onNext = {
                        if (it.code == 0) {
                            // With showUnfollow set, every successful call posts a not-collected
                            // event, whatever value was sent.
                            if (!showUnfollow) {
                                EventBusHelper.post(VoiceRoomCollectionEvent(roomId, newCollect == 1))
                            } else {
                                EventBusHelper.post(VoiceRoomCollectionEvent(roomId, false))
                            }
                            SkeletonDI.appCmp().toaster.show(if (newCollect == 1) "收藏成功" else "已取消收藏")
                        } else {
                            SkeletonDI.appCmp().toaster.show(if (newCollect == 1) "收藏失败" else "取消收藏失败")
                        }
                    })
        }.show()
    }

}
