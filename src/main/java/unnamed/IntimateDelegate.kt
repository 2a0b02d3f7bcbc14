/*
 * Binds an intimate entry to a row with a level-coloured background, a level tag and an avatar.
 * onBindViewHolder picks the background and tag drawables from the entry's intimate level and
 * hides them for unknown levels. displayMode can then override tag visibility. Every row click
 * runs the same callback, and no item is passed to it.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.Intimate

class IntimateDelegate(val callback: () -> Unit) :
        ItemViewBinder<Intimate, IntimateDelegate.IntimateViewHolder>() {
    /**
     * Read on each bind, so changing it affects only rows bound afterwards. Defaults to 0.
     */
    var displayMode: Int = 0;

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IntimateViewHolder {
        val view = inflater.inflate(R.layout.item_my_intimates, parent, false)
        return IntimateViewHolder(view)
    }

    override fun onBindViewHolder(holder: IntimateViewHolder, intimate: Intimate) {
        // The listener ignores which intimate was clicked; the owner learns only that some row was
        // tapped.
        holder.itemView.setOnClickListener { callback() };

        // Reset first because the unknown-level branch hides it and holders are reused.
        holder.background.visibility = View.VISIBLE
        // Levels 1 to 4 map to green, blue, purple and brown. For example, level 3 loads the
        // purple background and the purple tag.
        if (intimate.intimate.level == 1) {
            holder.tag.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.item_my_intimates_bg_green, holder.background)
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.item_my_intimates_tag_green, holder.tag)
        } else if (intimate.intimate.level == 2) {
            holder.tag.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.item_my_intimates_bg_blue, holder.background)
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.item_my_intimates_tag_blue, holder.tag)
        } else if (intimate.intimate.level == 3) {
            holder.tag.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.item_my_intimates_bg_purple, holder.background)
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.item_my_intimates_tag_purple, holder.tag)
        } else if (intimate.intimate.level == 4) {
            holder.tag.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.item_my_intimates_bg_brown, holder.background)
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.item_my_intimates_tag_brown, holder.tag)
        } else {
            // Any other level, such as 0 or 5, removes the background entirely but keeps the tag's
            // space.
            holder.background.visibility = View.GONE
            holder.tag.visibility = View.INVISIBLE
        }
        // mode 0 never shows the level tag
        if (displayMode == 0) {
            // Placed after the level branches so it overrides them. For example, a level-2 row in
            // this mode still loads the blue tag image but hides it.
            holder.tag.visibility = View.GONE
        }
        SkeletonDI.appCmp().imageLoader.displayImageWithOptions(intimate.user.getPortraitUrl(3), holder.avatar, DisplayOptions2.whiteBorderDefaultOptions())
    }

    class IntimateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var background: ImageView = itemView.findViewById(R.id.item_my_intimates_bg)
        var avatar: ImageView = itemView.findViewById(R.id.item_my_intimates_avator)
        var tag: ImageView = itemView.findViewById(R.id.item_my_intimates_tag)
    }
}
