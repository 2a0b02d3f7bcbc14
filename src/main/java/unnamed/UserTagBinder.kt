/*
 * Binds user tag entities into a multitype RecyclerView list as single text labels.
 * onCreateViewHolder inflates item_label into a LabelHolder that looks up the label view once.
 * onBindViewHolder sets the tag name, then picks one of two text colors and rounded backgrounds
 * from style, matching the looks used by FlowTagFiller.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.lieyoudynamic.R
import com.privetix.skeleton.modules.social.entity.SocialityUserTagEntity

class UserTagBinder(private val style: Int) : ItemViewBinder<SocialityUserTagEntity, UserTagBinder.LabelHolder>()
{

    class LabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        /**
         * The property is non-null typed, so item_label must contain itemLabelText or creating the
         * holder fails.
         */
        val label: TextView = itemView.findViewById(R.id.itemLabelText)
    }

    public override fun onBindViewHolder(holder: LabelHolder, item: SocialityUserTagEntity)
    {
        bindLabel(holder, item)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): LabelHolder
    {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // passed so the layout params of item_label are applied.
        val convertView = inflater.inflate(R.layout.item_label, parent, false)
        return LabelHolder(convertView)
    }

    protected open fun bindLabel(holder: LabelHolder, label: SocialityUserTagEntity)
    {
        holder.label.text = label.tagName
        // Both branches set the color and the background, so a recycled holder never keeps the
        // look of its previous item.
        if (style == 1)
        {
            ViewUtils.setTextColor(
                holder.label,
                ContextCompat.getColor(holder.itemView.context, R.color.color6EA3FD)
            )
            holder.label.setBackgroundResource(R.drawable.dy_shape_6ea3fd_corner_4)
        } else
        {
            ViewUtils.setTextColor(
                holder.label,
                ContextCompat.getColor(holder.itemView.context, R.color.colorFD9595)
            )
            holder.label.setBackgroundResource(R.drawable.dy_shape_ffa6a6_corner_4)
        }
    }

    public override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): LabelHolder
    {
        return inflateHolder(inflater, group)
    }
}
