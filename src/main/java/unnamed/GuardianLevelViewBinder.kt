/*
 * Binds GuardianLevel items to a row showing a level label image inside a frame whose background
 * marks the checked item. The label drawable is chosen from the level string. The frame background
 * is set on every bind, so a recycled row loses an old highlight.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.GuardianLevel

internal class GuardianLevelViewBinder : ItemViewBinder<GuardianLevel, GuardianLevelViewBinder.GuardianLevelViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GuardianLevelViewHolder {
        val root = inflater.inflate(R.layout.voicehall_item_guardian_level, parent, false)
        return GuardianLevelViewHolder(root)
    }

    override fun onBindViewHolder(holder: GuardianLevelViewHolder, guardianLevel: GuardianLevel) {
        holder.labelImage.setImageResource(getLabelResource(guardianLevel.level))
        if (guardianLevel.isCheck) {
            holder.labelParent.setBackgroundResource(R.drawable.shape_ff2741_corner_8)
        } else {
            // Resource 0 removes the background, clearing any highlight left by an earlier bind.
            holder.labelParent.setBackgroundResource(0)
        }
    }

    private fun getLabelResource(level: String): Int {
        // Only the strings "1", "2" and "3" map to a label drawable; any other value, such as "4",
        // yields resource 0.
        return when(level) {
            "1" -> R.drawable.vh_icon_radio_bronze_label
            "2" -> R.drawable.vh_icon_radio_sliver_label
            "3" -> R.drawable.vh_icon_radio_gold_label
            else -> 0
        }
    }

    internal class GuardianLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelImage: ImageView = itemView.findViewById(R.id.guardianLabel) as ImageView
        val labelParent: FrameLayout = itemView.findViewById(R.id.guardianLabelParent) as FrameLayout
    }
}
