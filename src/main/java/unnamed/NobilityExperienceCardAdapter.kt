/*
 * Binds nobility experience-card items for a multitype RecyclerView list. Each card is first
 * themed by its nobility level, then restyled if it is already in use, then filled with its name,
 * day count and deadline. Taps on the use area report unused cards to the listener given at
 * construction. The holder looks up its views once, and onBindViewHolder rewrites them on every
 * bind, so recycled rows show the current item's values.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityExperienceCardBean
import com.privetix.usercenter.R

/**
 * The listener is a public var; each click handler reads the adapter's listener property when
 * tapped, so whichever listener is current at that moment receives the card.
 */
class NobilityExperienceCardAdapter (var listener: OnCardClickListener) : ItemViewBinder<NobilityExperienceCardBean, NobilityExperienceCardAdapter.NobilityCardHolder>() {
    interface OnCardClickListener {
        fun onCardClick(experienceCardBean: NobilityExperienceCardBean)
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself; parent is
     * passed so the layout's params are resolved against it.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NobilityCardHolder {
        val view = inflater.inflate(R.layout.item_nobility_experience_card, parent, false)
        return NobilityCardHolder(view)
    }

    override fun onBindViewHolder(holder: NobilityCardHolder, item: NobilityExperienceCardBean) {
        // Levels 1 to 7 each set the card background, tag icon, day-text color, use-tip icon and
        // use-tip background. A level outside that range matches no branch, so a recycled holder
        // keeps the styling from its previous binding.
        when (item.nobilityExperienceCard.nobilityLevel) {
            1 -> {
                ViewUtils.setBackgroundRes(holder.layout, R.drawable.ic_ranger_bg)
                holder.tagImage.setImageResource(R.drawable.ic_ranger_icon)
                holder.dayText.setTextColor(Color.parseColor("#00565B"))
                holder.useTipImage.setImageResource(R.drawable.ic_ranger_bottom)
                holder.useTipLayout.setBackgroundResource(R.drawable.shape_nobility_experience_card_ranger)
            }
            2 -> {
                ViewUtils.setBackgroundRes(holder.layout, R.drawable.ic_sword_bg)
                holder.tagImage.setImageResource(R.drawable.ic_sword_icon)
                holder.dayText.setTextColor(Color.parseColor("#055200"))
                holder.useTipImage.setImageResource(R.drawable.ic_sword_bottom)
                holder.useTipLayout.setBackgroundResource(R.drawable.shape_nobility_experience_card_swordman)
            }
            3 -> {
                ViewUtils.setBackgroundRes(holder.layout, R.drawable.ic_knight_bg)
                holder.tagImage.setImageResource(R.drawable.ic_knight_icon)
                holder.dayText.setTextColor(Color.parseColor("#7D3600"))
                holder.useTipImage.setImageResource(R.drawable.ic_knight_bottom)
                holder.useTipLayout.setBackgroundResource(R.drawable.shape_nobility_experience_card_knight)
            }
            4 -> {
                ViewUtils.setBackgroundRes(holder.layout, R.drawable.ic_duke_bg)
                holder.tagImage.setImageResource(R.drawable.ic_duke_icon)
                holder.dayText.setTextColor(Color.parseColor("#083A97"))
                holder.useTipImage.setImageResource(R.drawable.ic_duke_bottom)
                holder.useTipLayout.setBackgroundResource(R.drawable.shape_nobility_experience_card_duke)
            }
            5 -> {
                ViewUtils.setBackgroundRes(holder.layout, R.drawable.ic_prince_bg)
                holder.tagImage.setImageResource(R.drawable.ic_prince_icon)
                holder.dayText.setTextColor(Color.parseColor("#7A0082"))
                holder.useTipImage.setImageResource(R.drawable.ic_prince_bottom)
                holder.useTipLayout.setBackgroundResource(R.drawable.shape_nobility_experience_card_prince)
            }
            6 -> {
                ViewUtils.setBackgroundRes(holder.layout, R.drawable.ic_king_bg)
                holder.tagImage.setImageResource(R.drawable.ic_king_icon)
                holder.dayText.setTextColor(Color.parseColor("#870000"))
                holder.useTipImage.setImageResource(R.drawable.ic_king_bottom)
                holder.useTipLayout.setBackgroundResource(R.drawable.shape_nobility_experience_card_king)
            }
            7 -> {
                ViewUtils.setBackgroundRes(holder.layout, R.drawable.ic_emperor_bg)
                holder.tagImage.setImageResource(R.drawable.ic_emperor_icon)
                holder.dayText.setTextColor(Color.parseColor("#6D3C00"))
                holder.useTipImage.setImageResource(R.drawable.ic_emperor_bottom)
                holder.useTipLayout.setBackgroundResource(R.drawable.shape_nobility_experience_card_emperor)
            }
        }

        // Runs after the level theme, so a card in use replaces only the use-tip icon and
        // background and keeps the level's card background, tag and day color.
        if (item.nobilityOwnExperienceCard.isUse) {
            holder.useTipImage.setImageResource(R.drawable.ic_use_bottom)
            holder.useTipLayout.setBackgroundResource(R.drawable.shape_nobility_experience_card_defualt)
        }

        holder.infoText.text = item.nobilityExperienceCard.cardName
        // The day count is joined directly to the localized day-unit string: nobilityDays 30 gives
        // "30" followed by that string with no separator.
        holder.dayText.text = item.nobilityExperienceCard.nobilityDays.toString() + SkeletonDI.appCmp().appContext.getString(R.string.uc_day)
        // The deadline label string comes first, and the formatted deadline is appended right
        // after it.
        holder.timeText.text = SkeletonDI.appCmp().appContext.getString(R.string.uc_deadline_nobility) + item.nobilityOwnExperienceCard.deadlineFormat

        // A new click listener is set on every bind, so it captures this row's current item rather
        // than an item from an earlier binding.
        holder.useTipLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a card whose cardStatus is 0 is reported; taps on cards with any other
                // status do nothing.
                if (item.nobilityOwnExperienceCard.cardStatus == 0) {
                    listener.onCardClick(item)
                }
            }
        })
    }

    /**
     * Each view is looked up once when the holder is created, and onBindViewHolder reuses these
     * references on every bind.
     */
    class NobilityCardHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val layout : LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_experience_card)
        val tagImage : ImageView = itemView.findViewById<ImageView>(R.id.iv_nobility_tag)
        val infoText : TextView = itemView.findViewById<TextView>(R.id.tv_nobility_info)
        val dayText : TextView = itemView.findViewById<TextView>(R.id.tv_nobility_day)
        val timeText : TextView = itemView.findViewById<TextView>(R.id.tv_nobility_time)
        val useTipImage : ImageView = itemView.findViewById<ImageView>(R.id.tv_use_tip)
        val useTipLayout : LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_use_tip)

    }

}
