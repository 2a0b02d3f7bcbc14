/*
 * Binds voice-room dynamic entries to list rows: convert fills the avatar, a shortened nickname
 * and the room name, then calls bindRoomStatus to set the recommend badge and one of three status
 * views. The avatar opens a screen built from the user's bid, while a row click goes through
 * ItemClickListener. Holders are recycled, so each branch sets the visibility of every indicator
 * it handles.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.ui.view.WebPImageView
import com.privetix.ui.viewgroup.identification.IdentificationAvatar

import java.util.ArrayList

class VoiceRoomDynamicAdapter(var context: Context): BaseRecyclerAdapter<BaseHunterInfoEntity>(context, R.layout.layout_voice_room_dynamic_item, ArrayList()){
    override fun convert(holder: ViewHolder?, item: BaseHunterInfoEntity?, i: Int) {
        holder?.getView<IdentificationAvatar>(R.id.identity_avatar)?.setUserInfo(item?.user)
        holder?.getView<IdentificationAvatar>(R.id.identity_avatar)?.setAvatarImage(item?.user?.getPortraitUrl(3))
        // Nicknames over 13 characters are cut to 13 plus "...", so a 15-character name shows 13
        // characters and the ellipsis; a null nickname counts as length 0.
        if((item?.user?.nickname?.length ?: 0)>13){
            holder?.getView<TextView>(R.id.tv_user_name)?.text = item?.user?.nickname?.substring(0,13) + "..."
        }else{
            holder?.getView<TextView>(R.id.tv_user_name)?.text = item?.user?.nickname
        }
        // This plain room name is only a default: bindRoomStatus, called next, overwrites it
        // whenever a voice room is present, so these two calls must stay in this order.
        holder?.getView<TextView>(R.id.tv_user_status)?.text = item?.VoiceRoom?.getRoomName()
        bindRoomStatus(holder, item)
        holder?.getView<IdentificationAvatar>(R.id.identity_avatar)?.setOnClick(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A new listener is set on every bind, so the captured item is always the
                    // entry currently shown in this row.
                    val intent: Intent? = SkeletonDI.appCmp()?.appNavigator?.buildIntentByTag(context, item?.user?.bid)
                    context.startActivity(intent)
                }
            }
        )
        holder?.itemView?.setOnClickListener(ItemClickListener(item))
    }

    private fun bindRoomStatus(holder: ViewHolder?, entity: BaseHunterInfoEntity?){
        if(entity?.VoiceRoom != null){
            // The badge shows only when isRecommend() returns exactly 1.
            if(entity?.VoiceRoom?.isRecommend() == 1){
                holder?.getView<ImageView>(R.id.iv_voice_room_dynamic_recommand)?.visibility = View.VISIBLE
                SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.voice_room_dynamic_recommand_icon, holder?.getView<ImageView>(R.id.iv_voice_room_dynamic_recommand))
            }else{
                holder?.getView<ImageView>(R.id.iv_voice_room_dynamic_recommand)?.visibility = View.GONE
            }

            if(entity?.VoiceRoom?.onMicroPhone == 1){
                // The presenter icon is chosen when presenterBid equals the room's own bid;
                // otherwise the wing animation plays.
                if(entity.VoiceRoom.presenterBid == entity.VoiceRoom.bid){
                    holder?.getView<ImageView>(R.id.voice_room_dynamic_status)?.visibility = View.VISIBLE
                    holder?.getView<ImageView>(R.id.voice_room_dynamic_wing)?.visibility = View.GONE
                    holder?.getView<TextView>(R.id.voice_room_dynamic_exit_info)?.visibility = View.GONE
                    SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.voice_room_presenter_icon, holder?.getView<ImageView>(R.id.voice_room_dynamic_status))
                }else{
                    holder?.getView<ImageView>(R.id.voice_room_dynamic_status)?.visibility = View.GONE
                    holder?.getView<ImageView>(R.id.voice_room_dynamic_wing)?.visibility = View.VISIBLE
                    holder?.getView<TextView>(R.id.voice_room_dynamic_exit_info)?.visibility = View.GONE
                    // A failure while loading the animation is only printed, so the status text
                    // below is still bound.
                    try {
                        holder?.getView<WebPImageView>(R.id.voice_room_dynamic_wing)?.loadWebP(
                            "voice_room_dynamic_wing.webp",
                            loopCount = Int.MAX_VALUE,
                            loopNum = 1
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Names over 10 characters are cut to 10 plus "..." before filling the string
                // resource, so a 12-character name passes its first 10 and the ellipsis.
                holder?.getView<TextView>(R.id.tv_user_status)?.text =
                    context.getString(R.string.voice_room_status_info,
                        if(entity?.VoiceRoom?.getRoomName()?.length ?: 0 <= 10){
                            entity?.VoiceRoom?.getRoomName()
                        }else{
                            entity?.VoiceRoom?.getRoomName()?.substring(0,10) + "..."
                        })
            }else{
                holder?.getView<ImageView>(R.id.voice_room_dynamic_status)?.visibility = View.GONE
                holder?.getView<ImageView>(R.id.voice_room_dynamic_wing)?.visibility = View.GONE
                holder?.getView<TextView>(R.id.voice_room_dynamic_exit_info)?.visibility = View.VISIBLE
                // Off the microphone the status line gets the shortened room name without the
                // resource template.
                holder?.getView<TextView>(R.id.voice_room_dynamic_exit_info)?.text = entity?.VoiceRoom?.offMicroPhoneTime
                holder?.getView<TextView>(R.id.tv_user_status)?.text =
                    if(entity?.VoiceRoom?.getRoomName()?.length ?: 0 <= 10){
                    entity?.VoiceRoom?.getRoomName()
                }else{
                    entity?.VoiceRoom?.getRoomName()?.substring(0,10) + "..."
                }
            }
        }else{
            // With no VoiceRoom, tv_user_status keeps the null room name convert set.
            holder?.getView<ImageView>(R.id.voice_room_dynamic_status)?.visibility = View.GONE
            holder?.getView<ImageView>(R.id.voice_room_dynamic_wing)?.visibility = View.GONE
            holder?.getView<TextView>(R.id.voice_room_dynamic_exit_info)?.visibility = View.GONE
            holder?.getView<ImageView>(R.id.iv_voice_room_dynamic_recommand)?.visibility = View.GONE
        }
    }

    /**
     * 在麦上时点击进入语音房
     */
    private class ItemClickListener constructor(val entity: BaseHunterInfoEntity?): View.OnClickListener{
        /**
         * Only users on the microphone enter; the activity comes from the activity stack manager
         * rather than the clicked view, and a null presenterBid is sent as "0".
         */
        override fun onClick(v: View?) {
            if (entity?.VoiceRoom != null && entity?.VoiceRoom?.onMicroPhone == 1) {
                SkeletonDI.appCmp().voiceRoomManager.enterVoiceRoom(
                    SkeletonDI.appCmp().activityStackManager.currentActivity,
                    entity.VoiceRoom.cocosRoomId,
                    entity.VoiceRoom.voiceRoomId.toString(),
                    entity.VoiceRoom.roomType,
                    entity.VoiceRoom.presenterBid ?: "0",
                    entity.VoiceRoom.roomStatusFormat,
                    0, 0, 9
                )
            }
        }

    }
}
