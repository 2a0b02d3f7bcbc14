/*
 * On click, enters the item's voice room. Missing room ids become "", a missing presenter id
 * becomes "0" and a missing status becomes 0.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.privetix.skeleton.modules.dynamic.entity.InRoomFollowUser

internal class InRoomFollowClickListener(private val holder: InRoomFollowBinder.InRoomFollowViewHolder,
                                         private val item: InRoomFollowUser) : View.OnClickListener {
    override fun onClick(v: View) {
        // The row's context is cast to Activity, so the list must be hosted by one or the click
        // throws.
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(holder.itemView.context as Activity,
                item.cocosRoomId ?: "",
                item.roomId ?: "",
                item.roomType,
                item.presenterBid ?: "0",
                item.roomStatusFormat ?: 0
                , 0, 7)
    }
}
