/*
 * Renders a PersonalityTag as a tag row for a multitype list. createViewHolder inflates the tag
 * layout into a TagViewHolder. bindViewHolder casts the holder and item, sets the label and
 * audit-status icon, and sends click and long-click events to the optional PersonalityView with
 * the tag action types. The callback defaults to null; every event is then dropped, though the
 * long press is still consumed at positions 1 and later.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.usercenter.R
import unnamed.PersonalityView.TagActionType

/**
 * 类描述：个性标签
 */
@Deprecated("")
class PersonalityTagDelegate(private val tagCallback: PersonalityView? = null) :
      ItemViewBinder() {

   override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
      // Unchecked casts: only PersonalityTag items with holders from createViewHolder may reach
      // this binder, or a ClassCastException is thrown.
      bindTag(holder as TagViewHolder, item as PersonalityTag)
   }

   override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
      return inflateViewHolder(inflater, parent)
   }

   protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PersonalityTagDelegate.TagViewHolder {
      val convertView = inflater.inflate(R.layout.item_game_tag_in_select, parent, false)
      return PersonalityTagDelegate.TagViewHolder(convertView)
   }

   protected fun bindTag(holder: TagViewHolder, item: PersonalityTag) {
      holder.let {
         // Only auditStatus 1 hides the icon; any other value, including 0, shows it.
         if (item.auditStatus == 1) {
            holder.authStateIcon.visibility = View.GONE
         } else {
            holder.authStateIcon.visibility = View.VISIBLE
         }
         holder.tagName.text = item.tagName
         holder.tagName.setOnLongClickListener {
            var ret: Boolean
            // The callback is called in both branches when present; false at position 0 or
            // NO_POSITION lets the ordinary click follow, and true elsewhere consumes the press.
            if (holder.adapterPosition < 1) {
               tagCallback?.onItemLongClick(TagActionType.tagLongClick(), holder,item)
               ret = false
            } else {
               tagCallback?.onItemLongClick(TagActionType.tagLongClick(), holder,item)
               ret = true
            }
            ret
         }
         // The listener is on the label, so taps elsewhere in the row are not reported.
         holder.tagName.setOnClickListener {
            tagCallback?.let {
               tagCallback.onItemClick(TagActionType.tagClick(),
                     holder, item)
            }
         }
      }
   }

   class TagViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

      val tagName = convertView.findViewById(R.id.tv_tag) as TextView
      val authStateIcon = convertView.findViewById(R.id.iv_tag_auth_state) as ImageView
   }
}
