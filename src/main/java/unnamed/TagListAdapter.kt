/*
 * Lists the tags under one category. Each tag row shows its name with a selected state and a check
 * icon, and when mode is 1 an extra create-tag button row is added at the end. View type 2 is a
 * tag row and 1 is the button. getItemCount, getItemViewType and onBindViewHolder all place the
 * button at the last index when mode is 1. A button click sends the category id to the callback,
 * and a tag click sends the holder, the tag and this adapter.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.usercenter.R
import unnamed.PersonalityView.TagAction

open class TagListAdapter(
        private val callback: PersonalityView,
        /**
         * 分类下展示的标签列表
         */
        val tags: List<PersonalityTag>?,
        /**
         * 分类 id
         */
        val categoryId: String,
        /**
         * 为 1 时在列表末尾追加“创建标签”按钮
         */
        private val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class TagHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val nameView: TextView = convertView.findViewById(R.id.tv_personality_tag_name)
        val selectIcon: ImageView = convertView.findViewById(R.id.iv_select_personality_tag)

    }

    class CreateButtonHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val label: TextView = convertView.findViewById(R.id.tv_show)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 2) {
            val tagView = LayoutInflater.from(parent.context).inflate(R.layout.item_personality_tag, parent, false)
            val h = TagHolder(tagView)
            holder = h
        } else {
            val createBtView = LayoutInflater.from(parent.context).inflate(R.layout.item_mock_create_game_tag, parent, false)
            holder = CreateButtonHolder(createBtView)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // Example: 3 tags with mode 1 give an itemCount of 4, so position 3 is the button. With
        // null tags and mode 1, the only row, position 0, is the button.
        return if (mode == 1 && position == itemCount - 1) 1 else 2
    }

    override fun getItemCount(): Int {
        val count = tags?.size ?: 0
        if (mode == 1) {
            return count + 1
        }
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode == 1 && position == itemCount - 1) {
            // A holder of the wrong type is skipped quietly rather than cast.
            val h = if (holder is CreateButtonHolder) holder else null
            h?.let {
                it.label.text = holder.itemView.context.getString(R.string.social_button_create_tag)
                holder.itemView.setOnClickListener {
                    callback.onTagClick(TagAction.mineTagCustomAdd(), h, categoryId)
                }
            }
        } else {
            val v = if (holder is TagHolder) holder else null
            v?.let {
                // getOrNull leaves the row unbound instead of throwing when the position is past
                // the end of the list.
                val tag = tags?.getOrNull(position)
                tag?.let {
                    val holder = v
                    v.nameView.text = tag.tagName
                    // Selection is read from tag.isSelect only at bind time, so a change to it
                    // shows only after the row is rebound.
                    v.nameView.isSelected = tag.isSelect
                    v.selectIcon.visibility =  if (tag.isSelect) View.VISIBLE else View.GONE

                    v.itemView.setOnClickListener {
                        callback.onTagClick(TagAction.mineTagSelect(), holder, tag, this)
                    }
                }

            }
        }
    }
}
