/*
 * Binds one SocialityUserTagEntity to a label row: the tag name goes into a TextView whose text
 * color and background are chosen from the entity's gender value.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.modules.social.entity.SocialityUserTagEntity
import com.privetix.usercenter.R

class UserTagDelegate : ItemViewBinder<SocialityUserTagEntity, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: SocialityUserTagEntity) {
        // The casts hold because onCreateViewHolder always returns a TagViewHolder built by
        // createViewHolder.
        bindTag(holder as TagViewHolder, o as SocialityUserTagEntity)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, group)
    }

    /**
     * Inflates the label layout without attaching it, leaving that to the RecyclerView.
     */
    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TagViewHolder {
        return TagViewHolder(inflater.inflate(R.layout.item_personal_data_label, parent, false))
    }


    protected fun bindTag(holder: TagViewHolder, label: SocialityUserTagEntity) {
        holder.tagText.text = label.tagName
        // Only gender == 1 takes the first color and background pair; any other value, including 0
        // or an unexpected number, takes the second.
        if (label.gender == 1) {
            ViewUtils.setTextColor(holder.tagText, ContextCompat.getColor(holder.itemView.context, R.color.color6EA3FD))
            holder.tagText.setBackgroundResource(R.drawable.shape_6ea3fd_corner_5)
        } else {
            ViewUtils.setTextColor(holder.tagText, ContextCompat.getColor(holder.itemView.context, R.color.colorFD9595))
            holder.tagText.setBackgroundResource(R.drawable.shape_ffa6a6_corner_5)
        }
    }

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder so each bind reuses the same view.
         */
        val tagText: TextView = itemView.findViewById(R.id.itemLabelText)
    }

}
