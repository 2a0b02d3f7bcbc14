/*
 * Binds VoiceRoomMemberEntity items into online-member rows with an avatar, nickname, VIP and
 * nobility marks, a mount image, a role badge, a wealth level, a contribution-rank badge and a
 * divider. For most views the visibility is set in both branches, so a recycled row carries little
 * over from the member it showed before. Besides the entity, each bind reads the adapter's item
 * list to decide the divider and reads the room's contribution ranking from VoiceRoomManager.
 * Tapping a row sends an invite for that member through OperateManagerProvider.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.nobility.NobilityLevel
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomMemberEntity
import com.privetix.ui.view.NobilibyLevelImage
import com.privetix.ui.view.WebPImageView

internal class OnlineMemberViewBinder : ItemViewBinder<VoiceRoomMemberEntity, OnlineMemberViewBinder.OnlineMemberViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OnlineMemberViewHolder {
        val root = inflater.inflate(R.layout.voicehall_item_online_member, parent, false)
        return OnlineMemberViewHolder(root)
    }

    override fun onBindViewHolder(holder: OnlineMemberViewHolder, onlineMember: VoiceRoomMemberEntity) {
        val portrait = SkeletonDI.appCmp().imageLoader
        portrait.displayImageWithOptions(onlineMember.portraits?.getPortrait(3), holder.avatar, DisplayOptions2.borderOptions(3, "#33000000"))
        // The VIP avatar frame is hidden only when the member is neither VIP nor has a positive
        // nobility level; for example, isVip 0 with nobilityLevel 2 still shows it, and a null
        // nobilityInfo counts as level 0.
        if (onlineMember.isVip != 1 && (onlineMember.nobilityInfo?.nobilityLevel?:0) <= 0) {
            holder.vipAvatar.hide()
        } else {
            holder.vipAvatar.show()
        }
        if (onlineMember.isVip == 1) {
            holder.vipImage.show()
        } else {
            holder.vipImage.hide()
        }
        // A missing nobility level becomes the empty string, which the check below treats the same
        // as "-1" or "0": the badge is hidden.
        val nobilityLevelStr = onlineMember.nobilityInfo?.nobilityLevel?.toString() ?: ""
        if (!TextUtils.isEmpty(nobilityLevelStr) && !TextUtils.equals("-1", nobilityLevelStr) && !TextUtils.equals("0", nobilityLevelStr)) {
            holder.nobilityLevelImage.setLevel(onlineMember.nobilityInfo?.nobilityLevel?:0, true)
            Logger2.debug("OnlineMemberViewBinder", "show nobility level")
        } else {
            holder.nobilityLevelImage.hide()
            holder.nobilityLevelImage.setLevel(0, true)
            Logger2.debug("OnlineMemberViewBinder", "hide nobility level")
        }


        // The mount image is shown and loaded from nobilityInfo.horse only when the level string
        // equals the key of NobilityLevel.Emperor or NobilityLevel.King; a null horse is passed on
        // as an empty string.
        if (TextUtils.equals(nobilityLevelStr, NobilityLevel.Emperor.key) || TextUtils.equals(nobilityLevelStr, NobilityLevel.King.key)) {
            holder.horseImage.show()
            SkeletonDI.appCmp().voiceRoomModule.getImageLoader().loadImage(holder.itemView.context, holder.horseImage, onlineMember.nobilityInfo?.horse?:"") { }
        } else {
            holder.horseImage.hide()
        }

        // The divider is shown only when the next item is another member
        if (holder.adapterPosition == adapter.items.size - 1) {
            holder.divider.hide()
        } else {
            // For example, with items [member A, member B, header], A shows its divider because B
            // follows, while B hides it because a non-member comes next.
            if (adapter.items[holder.adapterPosition + 1] !is VoiceRoomMemberEntity) {
                holder.divider.hide()
            } else {
                holder.divider.show()
            }
        }

        // Each listed roleType sets its own role badge drawable and shows the badge; 0 and every
        // unlisted value hide it.
        when (onlineMember.roleType) {
            5 -> {
                holder.roleTypeImage.setImageResource(R.drawable.voice_room_role_manager)
                holder.roleTypeImage.show()
            }
            3 -> {
                holder.roleTypeImage.setImageResource(R.drawable.voice_room_role_host)
                holder.roleTypeImage.show()
            }
            1 -> {
                holder.roleTypeImage.setImageResource(R.drawable.voice_room_role_super_manager)
                holder.roleTypeImage.show()
            }
            -1 -> {
                holder.roleTypeImage.setImageResource(R.drawable.voice_room_role_boss)
                holder.roleTypeImage.show()
            }
            6 -> {
                holder.roleTypeImage.setImageResource(R.drawable.voice_room_role_official_super_manager)
                holder.roleTypeImage.show()
            }
            0 -> {
                holder.roleTypeImage.hide()
            }
            else -> holder.roleTypeImage.hide()
        }

        val displayNickname = onlineMember.nickname
        holder.name.text = displayNickname
        // levelFormat must parse as an integer above zero: "5" shows the wealth icon loaded from
        // levelIcon, while "0" or a non-numeric string such as "abc" hides it with GONE.
        if (onlineMember.levelFormat.toIntOrNull() != null && onlineMember.levelFormat.toInt() > 0) {
            holder.wealthLevelImage.setVisibility(View.VISIBLE)
            SkeletonDI.appCmp().imageLoader.displayFromUrl(onlineMember.levelIcon, holder.wealthLevelImage)
        } else {
            holder.wealthLevelImage.setVisibility(View.GONE)
        }

        // The first three entries of the contribution ranking get a badge
        if ((VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.size?:0) >= 1 && onlineMember.bid.equals(VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.get(0)?.bid)) {
            holder.contributionIcon.setVisibility(View.VISIBLE)
            holder.contributionIcon.setImageResource(R.drawable.icon_voice_room_contribute_one)
        } else if ((VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.size?:0) >= 2 && onlineMember.bid.equals(VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.get(1)?.bid)) {
            holder.contributionIcon.setVisibility(View.VISIBLE)
            holder.contributionIcon.setImageResource(R.drawable.icon_voice_room_contribute_two)
        } else if ((VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.size?:0) >= 3 && onlineMember.bid.equals(VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.contributeRankInfo?.get(2)?.bid)) {
            holder.contributionIcon.setVisibility(View.VISIBLE)
            holder.contributionIcon.setImageResource(R.drawable.icon_voice_room_contribute_three)
        } else {
            holder.contributionIcon.setVisibility(View.GONE)
        }

        // The invite carries the room id, the member's bid and nickname, and whether the room info
        // manager reports the member as in the room; the result callback ignores both values.
        holder.itemView.setOnClickListener {
            OperateManagerProvider.getInstance().inviteMember(
                    VoiceRoomManager.getRoomInfoManager().getRoomId(),
                    onlineMember.bid,
                    onlineMember.nickname,
                    VoiceRoomManager.getRoomInfoManager().isMemberInRoom(onlineMember.bid)
            ) {_, _ -> }
        }
    }

    /**
     * Every child view is looked up once per holder. Because each lookup is cast to a non-null
     * type, a layout lacking any of these ids makes construction throw.
     */
    internal class OnlineMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.itemOnlineMemberAvatar) as ImageView
        val vipAvatar: ImageView = itemView.findViewById(R.id.itemOnlineMemberVipAvatar) as ImageView
        val contributionIcon: ImageView = itemView.findViewById(R.id.itemOnlineMemberContribution) as ImageView
        val name: TextView = itemView.findViewById(R.id.itemOnlineMemberName) as TextView
        val nobilityLevelImage: NobilibyLevelImage = itemView.findViewById(R.id.onlineMemberNobilityLevel) as NobilibyLevelImage
        val wealthLevelImage: ImageView = itemView.findViewById(R.id.onlineMemberWealthLevel) as ImageView
        val vipImage: ImageView = itemView.findViewById(R.id.onlineMemberVip) as ImageView
        val roleTypeImage: ImageView = itemView.findViewById(R.id.onlineMemberRoleType) as ImageView
        val horseImage: WebPImageView = itemView.findViewById(R.id.onlineMemberHorse) as WebPImageView
        val divider: View = itemView.findViewById(R.id.onlineMemberDivider) as View
    }
}
