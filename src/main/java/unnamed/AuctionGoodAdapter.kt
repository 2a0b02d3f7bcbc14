package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.hunter.voicerecptionhall.R
import me.drakeet.multitype.ItemViewBinder

/**
 * One row of the room's auction list (AuctionListFragment): the lot's position, title, gift and
 * owner. The room's managers get its actions (put it up, close, remove); in edit mode the rows
 * show a drag handle instead. Written from its caller.
 */
class AuctionGoodAdapter(private val listener: AuctionGoodListener) :
        ItemViewBinder<AuctionGoodDetail, AuctionGoodAdapter.AuctionGoodViewHolder>() {

    /** The actions of a row; each gets the lot's auction id. */
    interface AuctionGoodListener {
        fun onStartAuction(id: String)
        fun onNotifyOrRemove(id: String)
        fun onRemove(id: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AuctionGoodViewHolder =
            AuctionGoodViewHolder(inflater.inflate(R.layout.vrauction_item_auction_good, parent, false))

    override fun onBindViewHolder(holder: AuctionGoodViewHolder, item: AuctionGoodDetail) {
        val auction = item.hunterVoiceRoomAuction
        holder.indexText.text = (getPosition(holder) + 1).toString()
        holder.titleText.text = auction.title
        holder.giftText.text = "${item.gift.giftName ?: ""} x ${auction.giftNum}"
        holder.userText.text = item.user.nickname ?: ""
        val manager = !item.isEditing && VoiceRoomManager.getRoomInfoManager().isPrivileged()
        for (action in listOf(holder.putView, holder.closeView, holder.removeView)) {
            action.visibility = if (manager) View.VISIBLE else View.GONE
        }
        holder.dragView.visibility = if (item.isEditing) View.VISIBLE else View.GONE
        holder.putView.setOnClickListener { listener.onNotifyOrRemove(auction.id) }
        holder.closeView.setOnClickListener { listener.onStartAuction(auction.id) }
        holder.removeView.setOnClickListener { listener.onRemove(auction.id) }
    }

    class AuctionGoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexText: TextView = itemView.findViewById(R.id.vrauction_good_index)
        val titleText: TextView = itemView.findViewById(R.id.vrauction_good_title)
        val giftText: TextView = itemView.findViewById(R.id.vrauction_good_gift)
        val userText: TextView = itemView.findViewById(R.id.vrauction_good_user)
        val putView: View = itemView.findViewById(R.id.vrauction_good_put)
        val closeView: View = itemView.findViewById(R.id.vrauction_good_close)
        val removeView: View = itemView.findViewById(R.id.vrauction_good_remove)
        val dragView: View = itemView.findViewById(R.id.vrauction_good_drag)
    }
}
