/*
 * Binds host schedule rows with a time range, avatar, nickname and a status area holding one of
 * three views: a follow text, a rank image or a loading indicator. The signed-in user's own row
 * hides all three. For other users, status 4 shows the unfollowed text, 5 the followed text, and
 * any other value a rank image. Tapping the status area of a status-4 row shows the loading view
 * and asks the follow manager to follow. Success writes 5 back into the entity so later binds keep
 * the followed state; failure restores the unfollowed text and toasts the message.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.HostSechedulEntity

class HostScheduleAdapter2 : BaseRecyclerAdapter<HostSechedulEntity> {

    constructor( context: Context? , data: List<HostSechedulEntity> )  : super( context ,
            R.layout.item_radio_host_schedul , data )



    override fun convert(holder: ViewHolder?, entity: HostSechedulEntity?, position: Int) {
        holder?.setText( R.id.tv_time , "${entity?.voiceRoomPresenterSchedule?.scheduleTimeFromFormat}-${entity?.voiceRoomPresenterSchedule?.scheduleTimeToFormat}" )

        holder?.setImageUrl( R.id.iv_user_head , entity?.user?.getPortraitUrl(3))
        holder?.setText( R.id.tv_name , entity?.user?.nickname)

        val userId = SkeletonDI.appCmp().accountManager.userId

        if (userId == entity?.user?.bid) {
            holder?.setVisible(R.id.tv_status, false)
            holder?.setVisible(R.id.iv_rank, false)
            holder?.setVisible(R.id.view_loading, false)
        } else {
            when {
                entity?.status == 4 -> {
                    showFollowStatus(holder, false)
                }
                entity?.status == 5 -> {
                    showFollowStatus(holder, true)
                }
                else -> {
                    // A null status falls back to 1, which shows the first rank image.
                    showRank(holder, entity?.status ?: 1)
                }
            }
        }

        holder?.setOnClickListener(R.id.fl_status, View.OnClickListener {
            val uid = SkeletonDI.appCmp().accountManager.userId
            // The user id is read again at tap time rather than reused from the bind.
            if (uid != entity?.user?.bid) {
                // Only status 4 sends a request; taps on followed or ranked rows do nothing.
                if (entity?.status == 4) {
                    showLoading(holder)
                    SkeletonDI.appCmp().followManager.followUser(entity?.user?.bid, object : FollowCallback {
                        override fun onSuccess() {
                            entity?.status = 5
                            showFollowStatus(holder, true)
                            SkeletonDI.appCmp().toast.show(R.string.vh_follow_success)
                        }

                        // The entity keeps status 4, so the row can be tapped again to retry.
                        override fun onFailure(code: Int, msg: String?) {
                            showFollowStatus(holder, false)
                            SkeletonDI.appCmp().toast.show(msg)
                        }
                    })
                }
            }
        })
    }

    private fun showLoading(holder: ViewHolder?) {
        holder?.setVisible(R.id.tv_status, false)
        holder?.setVisible(R.id.iv_rank, false)
        holder?.setVisible( R.id.view_loading , true )
    }

    private fun showRank(holder: ViewHolder?, rank: Int) {
        holder?.setVisible(R.id.view_loading, false)
        holder?.setVisible(R.id.tv_status, false)
        val view = holder?.getView(R.id.iv_rank) as ImageView?
        view?.visibility = View.VISIBLE
        // Ranks map in reverse to drawable suffixes, 1 to award_3 and 3 to award_1; other values
        // set no image.
        when(rank) {
            1 -> view?.setImageResource(R.drawable.radio_room_icon_watch_award_3)
            2 -> view?.setImageResource(R.drawable.radio_room_icon_watch_award_2)
            3 -> view?.setImageResource(R.drawable.radio_room_icon_watch_award_1)
        }
    }

    /**
     * Each show helper makes one status view visible and hides the other two, so the area never
     * shows two at once.
     */
    private fun showFollowStatus(holder: ViewHolder?, isFollowed: Boolean) {
        holder?.setVisible(R.id.view_loading, false)
        holder?.setVisible(R.id.iv_rank, false)
        val view = holder?.getView(R.id.tv_status) as TextView?
        view?.visibility = View.VISIBLE
        if(isFollowed) {
            view?.setTextColor(mContext.resources.getColor(R.color.c_999999))
            view?.text = "已关注"
        } else {
            view?.setTextColor(mContext.resources.getColor(R.color.c_ff2741))
            view?.text = "+关注"
        }
    }
}
