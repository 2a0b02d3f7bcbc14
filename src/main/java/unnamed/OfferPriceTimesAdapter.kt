/*
 * Binds AuctionTimesEntity rows: each row shows the entity's value with a fixed suffix and marks
 * its TextView selected from isSelect. Tapping the row passes the entity to the constructor's
 * callback.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionTimesEntity

class OfferPriceTimesAdapter(val callback: (AuctionTimesEntity) -> Unit) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Throws ClassCastException for any item that is not an AuctionTimesEntity.
        bindItem(holder as OfferPriceTimesHolder, item as AuctionTimesEntity)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): OfferPriceTimesHolder {
        val view = inflater.inflate(R.layout.item_offer_price_times, parent, false)
        return OfferPriceTimesHolder(view)
    }

    protected fun bindItem(holder: OfferPriceTimesHolder, item: AuctionTimesEntity) {
        holder.priceView.text = "${item.value}倍"
        holder.priceView.isSelected = item.isSelect
        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows. The binder never changes isSelect itself, so the selected look changes only when
        // the row is rebound.
        holder.itemView.setOnClickListener {
            callback(item)
        }
    }

    class OfferPriceTimesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val priceView = itemView.findViewById<TextView>(R.id.tv_offer_price_times)
    }
}
