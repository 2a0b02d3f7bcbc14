package unnamed

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

/**
 * The rows of the auction apply dialog's gift-count wheel: one count per row. Written from its
 * caller (AuctionListEntranceDialog).
 */
class AuctionGiftNumAdapter : RecyclerView.Adapter<AuctionGiftNumAdapter.Holder>() {

    private val numbers = mutableListOf<String>()

    fun setNumbers(list: List<String>) {
        numbers.clear()
        numbers.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = numbers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(wheelRow(parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = numbers[position]
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
