/*
 * Binds a NobilityDetailMyNobility item into a card row of a multitype RecyclerView list. The row
 * shows the level's square background, large icon and name image, the formatted expiry date, a
 * card icon and, for the top two levels, the mount name. The constructor callback is handed to
 * each holder when the holder is created, while the horse is stored on the holder at every bind.
 * Because of that split, the mount's click handler reports the animation string of the horse
 * belonging to the item currently bound.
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

import com.privetix.skeleton.modules.nobility.NobilityLevel
import com.privetix.usercenter.R
import com.privetix.usercenter.nobility.entity.Horse
import com.privetix.usercenter.nobility.entity.NobilityDetailMyNobility

class NobilityDetailMyNobilityAdapter(val listenerr: TextCallback2) : ItemViewBinder<NobilityDetailMyNobility, NobilityDetailMyNobilityAdapter.MyNobilityHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MyNobilityHolder {
        val view = inflater.inflate(R.layout.item_nobility_detail_my_nobility, parent, false)
        val holder = MyNobilityHolder(view)
        holder.listener = listenerr
        return holder
    }

    override fun onBindViewHolder(holder: MyNobilityHolder, nobilityDetailMyNobility: NobilityDetailMyNobility) {
        val nobility = nobilityDetailMyNobility.nobility
        holder.horse = nobilityDetailMyNobility.horse

        // The numeric level is turned into its string form, because the icon lookups and the
        // NobilityLevel keys below compare strings.
        val level = nobility.nobilityLevel.toString()

        val squareBg = getNobilitySquareBackground(level)
        holder.backgroundView.setImageResource(squareBg)

        // A non-zero ownCardId shows the card icon and zero hides it; both branches are needed
        // because holders are reused across items.
        if (nobility.ownCardId != 0) {
            holder.cardIconView.show()
        } else {
            holder.cardIconView.hide()
        }

        val largeIcon = getNobilityLargeIcon(level)
        holder.imageView.setImageResource(largeIcon)

        val nameIcon = getNobilityNameIcon(level)
        holder.nameView.setImageResource(nameIcon)

        // deadline is scaled from seconds to milliseconds, so 86400 becomes 86400000 before
        // formatting; the Long literal keeps the product in Long arithmetic.
        val deadline = DateUtils2.formatWithPattern(1000L * nobility.deadline, "yyyy-MM-dd")
        holder.validityView.setText(holder.itemView.context.getString(R.string.uc_deadline, deadline))

        // The mount is only shown for the two highest levels
        if (TextUtils.equals(level, NobilityLevel.Emperor.key) ||
                TextUtils.equals(level, NobilityLevel.King.key)) {
            // When the item has no horse, the text is set to null and the mount label stays empty.
            holder.mountView.setText(nobilityDetailMyNobility.horse?.horseName)
            holder.mountView.show()
        } else {
            holder.mountView.hide()
        }

    }

    class MyNobilityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Assigned right after construction in onCreateViewHolder; as a lateinit property, reading
         * it before then would throw.
         */
        lateinit var listener: TextCallback2

        /**
         * Replaced on every bind, so the click handler below reads the horse of the current row
         * rather than a previous one.
         */
        var horse: Horse? = null

        val backgroundView: ImageView = itemView.findViewById(R.id.itemNobilityBackground)

        val imageView: ImageView = itemView.findViewById(R.id.itemNobilityImage)

        val nameView: ImageView = itemView.findViewById(R.id.itemNobilityName)

        val validityView: TextView = itemView.findViewById(R.id.itemNobilityValidity)

        val mountView: TextView = itemView.findViewById(R.id.itemNobilityMount)

        val cardIconView: ImageView = itemView.findViewById(R.id.itemUseExpCardIcon)

        init {
            mountView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Clicks do nothing when the bound item has no horse.
                    if (horse != null) {
                        listener.onResult(horse?.horseAnimation ?: "")
                    }
                }
            })
        }
    }

}
