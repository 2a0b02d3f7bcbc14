/*
 * Lists one category with its tags: position 0 is a header built from socialityUserTagCategory,
 * and positions 1..n are the entries of socialityUserTagList. getItemCount reserves the header
 * slot, and getItemViewType and onCreateViewHolder choose a layout by position. onBindViewHolder
 * fills the views and attaches click and long-click listeners, which forward an action type, the
 * holder and the data item to the PersonalityView callback. Audit status controls a status icon on
 * both the header and the tags, and the header icon loads through SkeletonDI's image manager.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.usercenter.R

/**
 * 类描述：游戏标签适配器
 */

open class CategoryTagListAdapter(private val tagCallback: PersonalityView,
    val list: CategoryWithTagEntity) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      // Type 1 only comes from position 0, so only the header uses the category layout and every
      // other row uses the tag layout.
      return if (viewType == 1) {
         ListCategoryViewHolder(
               LayoutInflater.from(parent.context).inflate(R.layout.item_game_tag_category, parent,
                     false))
      } else {
         ListTagViewHolder(
               LayoutInflater.from(parent.context).inflate(R.layout.item_game_tag_in_select, parent,
                     false))
      }
   }

   // The first item is the category header (type 1), all others are tags (type 2)
   override fun getItemViewType(position: Int): Int {
      return if (position == 0) {
         1
      } else {
         2
      }
   }

   override fun getItemCount(): Int {
      // One header plus the tags: a null tag list gives 1 (header only), and 2 tags give 3.
      return (list.socialityUserTagList?.size ?: 0) + 1
   }

   override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
      if (position == 0) {
         // If socialityUserTagCategory is null, the header holder is left unbound and gets no
         // listeners.
         val vh = viewHolder as? ListCategoryViewHolder
         vh?.let {
            val data = list.socialityUserTagCategory
            data?.let {
               // TextUtils.isEmpty is true for both null and "", so either case shows the bundled
               // default drawable instead of loading tagIcon.
               if (TextUtils.isEmpty(data.tagIcon)) {
                  SkeletonDI.appCmp().imageManager().display(R.drawable.ic_cusom_game_icon, vh.icon)
               } else {
                  SkeletonDI.appCmp().imageManager().display(data.tagIcon, vh.icon)
               }
               // The header shows its status icon only when auditStatus is 0, while tag rows below
               // show theirs for every status except 1, so the two use different tests.
               if (data.auditStatus == 0) {
                  vh.authStateIcon.visibility = View.VISIBLE
               } else {
                  vh.authStateIcon.visibility = View.GONE
               }
               // A null name becomes empty text, so the TextView is always assigned.
               vh.categoryName.text = data.tagCategoryName ?: ""

               vh.itemView.setOnLongClickListener {
                  var ret: Boolean
                  // The header's adapterPosition is 0, or -1 (RecyclerView.NO_POSITION) when it is
                  // no longer bound, so this branch normally runs. The callback fires in both
                  // branches and only the return differs. Returning false leaves the long press
                  // unconsumed, so the click listener below can still fire on release.
                  if (vh.adapterPosition < 1) {
                     tagCallback.onItemLongClick(PersonalityView.TagActionType.categoryLongClick(), vh,data)
                     ret = false
                  } else {
                     tagCallback.onItemLongClick(PersonalityView.TagActionType.categoryLongClick(), vh,data)
                     ret = true
                  }
                  ret
               }
               vh.itemView.setOnClickListener {
                tagCallback.onItemClick(PersonalityView.TagActionType.categoryClick(),
                  vh, data)
               }
            }
         }
      } else {
         val tag = list.socialityUserTagList?.getOrNull(position - 1)
         val tagVh = viewHolder as? ListTagViewHolder
         tagVh?.let {
            list.socialityUserTagList?.let {
               it.let {
                  // position - 1 skips the header, so position 1 reads index 0; getOrNull leaves
                  // the row unbound if the list has changed size since the count was taken.
                  val itemData = it.getOrNull(position - 1)


                  itemData?.let {
                     // Only auditStatus 1 hides the tag's status icon; 0, 2 or any other value
                     // shows it.
                     if (itemData.auditStatus == 1) {
                        tagVh.authStateIcon.visibility = View.GONE
                     } else {
                        tagVh.authStateIcon.visibility = View.VISIBLE
                     }
                     tagVh.tagName.text = itemData.tagName

                     // The listeners go on the tag text rather than the whole row, so only taps on
                     // the label are reported. Tag rows sit at position 1 or later, so this
                     // normally returns true and consumes the press; it returns false only for
                     // NO_POSITION.
                     tagVh.tagName.setOnLongClickListener {
                        var ret: Boolean
                        if (tagVh.adapterPosition < 1) {
                           tagCallback.onItemLongClick(PersonalityView.TagActionType.tagLongClick(), tagVh,itemData)
                           ret = false
                        } else {
                           tagCallback.onItemLongClick(PersonalityView.TagActionType.tagLongClick(), tagVh, itemData)
                           ret = true
                        }
                        ret
                     }

                     tagVh.tagName.setOnClickListener {
                        tagCallback.onItemClick(PersonalityView.TagActionType.tagClick(),
                              tagVh, itemData)
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Tag row views, looked up once per inflation; the same ids are used by
    * PersonalityTagDelegate's holder.
    */
   class ListTagViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

      val tagName = convertView.findViewById(R.id.tv_tag) as TextView
      val authStateIcon = convertView.findViewById(R.id.iv_tag_auth_state) as ImageView
   }

   class ListCategoryViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

      val icon = convertView.findViewById(R.id.iv_category_icon) as ImageView
      val categoryName = convertView.findViewById(R.id.tv_category_name) as TextView
      val authStateIcon = convertView.findViewById(R.id.iv_tag_auth_state) as ImageView
   }
}
