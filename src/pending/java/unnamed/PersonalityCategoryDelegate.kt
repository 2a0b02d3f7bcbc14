/*
 * Renders a PersonalityCategoryEntity as a category row for a multitype list. createViewHolder
 * inflates the category layout into a CategoryViewHolder. bindViewHolder casts the holder and
 * item, loads the icon, sets the name and sends click and long-click events to PersonalityView
 * with the category action types. Unlike the header in CategoryTagListAdapter, it has no fallback
 * icon and no audit-status icon.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityCategoryEntity
import com.privetix.usercenter.R

/**
 * 类描述：个性标签分类
 */
@Deprecated("")
class PersonalityCategoryDelegate(private val tagCallback: PersonalityView) : ItemViewBinder() {

   override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
      // Both casts are unchecked, so this binder must only receive PersonalityCategoryEntity items
      // and holders from createViewHolder; anything else throws ClassCastException.
      bindCategory(holder as CategoryViewHolder, item as PersonalityCategoryEntity)
   }

   override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
      return inflateViewHolder(inflater, parent)
   }

   protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PersonalityCategoryDelegate.CategoryViewHolder {
      val convertView = inflater.inflate(R.layout.item_game_tag_category, parent, false)
      return PersonalityCategoryDelegate.CategoryViewHolder(convertView)
   }

   protected fun bindCategory(holder: CategoryViewHolder, item: PersonalityCategoryEntity) {
      // tagIcon goes to the image manager as is, without the empty check CategoryTagListAdapter
      // makes.
      SkeletonDI.appCmp().imageManager().display(item.tagIcon, holder.icon)

      holder.categoryName.text = item.tagCategoryName
      holder.itemView.setOnLongClickListener {
         var ret: Boolean
         // At position 0, or NO_POSITION (-1), this returns false so the press is not consumed and
         // the click may follow; at later positions it returns true. The callback runs in both
         // cases.
         if (holder.adapterPosition < 1) {
            tagCallback.onItemLongClick(PersonalityView.TagActionType.categoryLongClick(), holder, item)
            ret = false
         } else {
            tagCallback.onItemLongClick(PersonalityView.TagActionType.categoryLongClick(), holder, item)
            ret = true
         }
         ret
      }

      holder.itemView.setOnClickListener {
         tagCallback.onItemClick(PersonalityView.TagActionType.categoryClick(),
               holder, item)
      }
   }

   class CategoryViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
      /**
       * Views looked up once per inflated row and reused on every bind.
       */
      val icon: ImageView = convertView.findViewById(R.id.iv_category_icon) as ImageView
      val categoryName: TextView = convertView.findViewById(R.id.tv_category_name) as TextView
   }
}
