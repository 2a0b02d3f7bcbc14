package unnamed

import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.hunter.auction.entity.AuctionApplies
import com.privetix.hunter.voicerecptionhall.R
import me.drakeet.multitype.ItemViewBinder

/** A manager's answer to an auction application (the id is the application's audit id). */
interface AuctionApplyListener {
    fun onAccept(auctionId: String)
    fun onRefuseWithReason(auctionId: String, reason: String)
}

/**
 * One row of the room's auction applications (ApplyAuctionListFragment): applicant, lot and gift,
 * with accept and refuse; refusing asks for one of the application's refuse reasons first.
 * Written from its caller.
 */
class AuctionApplyAdapter(private val listener: AuctionApplyListener) :
        ItemViewBinder<AuctionApplies, AuctionApplyAdapter.AuctionApplyViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AuctionApplyViewHolder =
            AuctionApplyViewHolder(inflater.inflate(R.layout.vrauction_item_auction_apply, parent, false))

    override fun onBindViewHolder(holder: AuctionApplyViewHolder, item: AuctionApplies) {
        val audit = item.hunterVoiceRoomAuctionAudit
        holder.userText.text = item.user.nickname ?: ""
        holder.titleText.text = audit.title
        holder.detailsText.text = audit.details
        holder.giftText.text = "${item.gift.giftName ?: ""} x ${audit.giftNum}"
        holder.acceptView.setOnClickListener { listener.onAccept(audit.id) }
        holder.refuseView.setOnClickListener {
            val reasons = item.refuseReasons.map { it.reason }
            if (reasons.isEmpty()) {
                listener.onRefuseWithReason(audit.id, "")
            } else {
                AlertDialog.Builder(it.context)
                        .setItems(reasons.toTypedArray()) { _, which -> listener.onRefuseWithReason(audit.id, reasons[which]) }
                        .show()
            }
        }
    }

    class AuctionApplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userText: TextView = itemView.findViewById(R.id.vrauction_apply_user)
        val titleText: TextView = itemView.findViewById(R.id.vrauction_apply_title)
        val detailsText: TextView = itemView.findViewById(R.id.vrauction_apply_details)
        val giftText: TextView = itemView.findViewById(R.id.vrauction_apply_gift)
        val acceptView: View = itemView.findViewById(R.id.vrauction_apply_accept)
        val refuseView: View = itemView.findViewById(R.id.vrauction_apply_refuse)
    }
}
