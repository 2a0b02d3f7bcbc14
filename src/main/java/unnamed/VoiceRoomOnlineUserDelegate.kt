/*
 * Binds room-member rows in a multitype list: it loads the avatar, shows exactly one of three
 * tags, and on tap asks the injected launcher to open a chat with the member's id, nickname and
 * avatar URL. The tag depends on the member's role type, their seat status from the room info
 * manager, and the room type. Role types -1 and 3, or seat status 0, get the text badge.
 * Otherwise, room type 4 gives a purple-stroked badge for status 2 and a numbered circle for other
 * statuses, room type 5 gives a guard image, and any other room type gives a numbered circle.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity

import me.drakeet.multitype.ItemViewBinder

class VoiceRoomOnlineUserDelegate(val clickListener: ShareLauncher?) : ItemViewBinder<VoiceRoomOperateEntity, VoiceRoomOnlineUserDelegate.OnlineUserHolder>() {

    /**
     * Read on the first bind and kept for this delegate's life, so later changes to the manager's
     * room type are not seen here.
     */
    private val roomType by lazy {
        VoiceRoomManager.roomType
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OnlineUserHolder {
        val inflate = inflater.inflate(R.layout.item_voiceroom_online_user, parent, false)
        return OnlineUserHolder(inflate)
    }

    override fun onBindViewHolder(holder: OnlineUserHolder, item: VoiceRoomOperateEntity) {
        SkeletonDI.appCmp().imageLoader
                .displayUrlWithOptions(item.roomMemberEntity.portraits?.normal_160 ?: "", holder.avatar, ImageOptions.whiteBorderDefaultOptions())
        val level = VoiceRoomManager.roomInfoManager.getSeatStatusOf(item.roomMemberEntity.bid)
        // Every branch sets the visibility of all three tags and, where the badge shows, its
        // colour, background and text, because recycled holders keep whatever the previous row
        // set.
        if(isPrivileged(item.roomMemberEntity, level)) {
            holder.bossTag.visibility = View.VISIBLE
            holder.guestTag.visibility = View.GONE
            holder.guardTag.visibility = View.GONE
            bindRoleTag(holder, item)
        } else {
            when(roomType) {
                4 -> {
                    if(level == 2) {
                        holder.bossTag.visibility = View.VISIBLE
                        holder.guestTag.visibility = View.GONE
                        holder.guardTag.visibility = View.GONE
                        holder.bossTag.setTextColor(holder.itemView.context.resources.getColor(R.color.c_994bff))
                        holder.bossTag.setBackgroundResource(R.drawable.shape_corner_8dp_bg_ffffff_stroke_994bff)
                        holder.bossTag.text = "歌手"
                    } else {
                        holder.guardTag.visibility = View.GONE
                        holder.bossTag.visibility = View.GONE
                        holder.guestTag.visibility = View.VISIBLE
                        // Gender 1 picks the 4b9dff circle; any other value picks the ff5fdb one.
                        if(item.roomMemberEntity.gender == 1) {
                            holder.guestTag.setBackgroundResource(R.drawable.shape_circle_bg_4b9dff)
                        } else {
                            holder.guestTag.setBackgroundResource(R.drawable.shape_circle_bg_ff5fdb)
                        }

                        // Shows the status minus one when that is positive, else the status
                        // itself: 3 gives "2", while 2 and 1 both give "1". Status 0 never gets
                        // here, since it counts as privileged.
                        holder.guestTag.text = if(level - 1 > 0) {
                            (level - 1).toString()
                        } else {
                            level.toString()
                        }
                    }
                }
                5 -> {
                    holder.guardTag.visibility = View.VISIBLE
                    holder.bossTag.visibility = View.GONE
                    holder.guestTag.visibility = View.GONE
                    // Status 2 gives gold, 3 gives silver, and any other value, including 1 and 4,
                    // gives bronze.
                    if(level == 2) {
                        holder.guardTag.setImageResource(R.drawable.ic_guard_tag_gold)
                    }
                    else if(level == 3) {
                        holder.guardTag.setImageResource(R.drawable.ic_guard_tag_silver)
                    }
                    else {
                        holder.guardTag.setImageResource(R.drawable.ic_guard_tag_bronze)
                    }
                }
                else -> {
                    holder.guardTag.visibility = View.GONE
                    holder.bossTag.visibility = View.GONE
                    holder.guestTag.visibility = View.VISIBLE
                    if(item.roomMemberEntity.gender == 1) {
                        holder.guestTag.setBackgroundResource(R.drawable.shape_circle_bg_4b9dff)
                    } else {
                        holder.guestTag.setBackgroundResource(R.drawable.shape_circle_bg_ff5fdb)
                    }

                    // Same numbering as in room type 4: status 4 shows "3".
                    holder.guestTag.text = if(level - 1 > 0) {
                        (level - 1).toString()
                    } else {
                        level.toString()
                    }
                }
            }
        }

        // The listener is replaced on every bind so it captures the current item rather than the
        // row's previous one.
        holder.itemView.setOnClickListener {
            clickListener?.openChatWithAvatar(it.context,
                    item.roomMemberEntity.bid, item.roomMemberEntity.nickname,
                    item.roomMemberEntity.portraits?.normal_160 ?: ""
            )
        }
    }

    /**
     * True for role types -1 and 3 whatever the seat; otherwise true only when the seat status is
     * 0.
     */
    private fun isPrivileged(entity: VoiceRoomMemberEntity, level: Int): Boolean {
        val isZero = { value: Int -> value == 0 }
        return when (entity.roleType) {
            -1, 3 -> {
                true
            }
            else -> {
                isZero(level)
            }
        }
    }

    private fun bindRoleTag(holder: OnlineUserHolder, entity: VoiceRoomOperateEntity) {
        // Role type -1 gets the ffc002 styling; every other privileged member, whether role type 3
        // or seat status 0, gets the 4b9eff styling and the second label.
        if (entity.roomMemberEntity.roleType == -1) {
            holder.bossTag.setTextColor(holder.itemView.context.resources.getColor(R.color.c_ffc002))
            holder.bossTag.setBackgroundResource(R.drawable.shape_corner_8dp_bg_ffffff_stroke_ffc002)
            holder.bossTag.setText("老板")
        } else {
            holder.bossTag.setTextColor(holder.itemView.context.resources.getColor(R.color.c_4b9eff))
            holder.bossTag.setBackgroundResource(R.drawable.shape_corner_8dp_bg_ffffff_stroke_4b9eff)
            holder.bossTag.setText("主持")
        }
    }

    /**
     * Looks up the avatar and tag views once at creation so that binds reuse them.
     */
    class OnlineUserHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val avatar: ImageView = convertView.findViewById(R.id.iv_online_avatar) as ImageView

        val bossTag: TextView = convertView.findViewById(R.id.tv_tag_for_boss) as TextView

        val guestTag: TextView = convertView.findViewById(R.id.tv_tag_for_guest) as TextView

        val guardTag: ImageView = convertView.findViewById(R.id.iv_guard_tag) as ImageView
    }
}
