/*
 * Shows a list of selectable tags followed by one trailing "create other" cell, and reports taps
 * on either kind to the PersonalityView callback. getItemCount adds one slot past the tag list,
 * and getItemViewType marks that last slot as type 1. onCreateViewHolder inflates a layout for
 * each type, and onBindViewHolder fills tag rows from tags by position and wires up the trailing
 * cell. Selection is only read from each PersonalityTag's isSelect; for a tag tap, the adapter
 * passes the tag and itself to the callback.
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

open class PersonalityTagAdapter(private val tagCallback: PersonalityView, val tags: List<PersonalityTag>?, val categoryId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 2 gets the create-other layout, so the type 1 that getItemViewType
        // gives for the last slot lands here.
        return if (viewType == 2) {
            PersonalityTagAdapter.PersonalityTagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_personality_tag, parent, false))
        } else {
            PersonalityTagAdapter.CreateOtherViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mock_create_game_tag, parent, false))
        }
    }

    // The last item is the "create other" entry (type 1), all others are tags (type 2)
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            1
        } else {
            2
        }
    }

    override fun getItemCount(): Int {
        // A null tag list counts as empty, so the count is never below 1. With null or no tags
        // there is only the create-other cell; with 3 tags the count is 4, positions 0–2 are tags
        // and 3 is create-other.
        return (tags?.size ?: 0) + 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This repeats the test in getItemViewType, so the holder cast below matches the one
        // created for this position; the safe casts skip binding instead of throwing if they ever
        // disagree.
        if (position == itemCount - 1) {
            val createOtherVh = viewHolder as? CreateOtherViewHolder
            createOtherVh?.let {
                it.label.text = viewHolder.itemView.context.getString(R.string.social_create_other)
                it.itemView.setOnClickListener {
                    // A create-other tap sends the adapter's categoryId with the holder instead of
                    // a tag.
                    tagCallback.onTagClick(PersonalityView.TagAction.gameTagCustomAdd(), createOtherVh, categoryId)
                }
            }
        } else {
            val tagViewHolder = viewHolder as? PersonalityTagAdapter.PersonalityTagViewHolder
            tagViewHolder?.let {
                tags?.let {
                    // The extra cell sits at the end, so tag positions map straight to list
                    // indices; getOrNull leaves the row unbound if the list has shrunk.
                    val persionalityTag = it.getOrNull(position)
                    persionalityTag?.let {
                        tagViewHolder.tagName.text = persionalityTag.tagName
                        // isSelected drives the label's selected-state styling, and the check icon
                        // is shown only for selected tags; GONE removes it from layout otherwise.
                        tagViewHolder.tagName.isSelected = persionalityTag.isSelect
                        tagViewHolder.selectIcon.visibility = if (persionalityTag.isSelect) View.VISIBLE else View.GONE
                        tagViewHolder.itemView.setOnClickListener {
                            tagCallback.onTagClick(PersonalityView.TagAction.gameTagSelect(), tagViewHolder, persionalityTag, this@PersonalityTagAdapter)
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the tag label and check icon once for each inflated view.
     */
    class PersonalityTagViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val tagName = convertView.findViewById(R.id.tv_personality_tag_name) as TextView
        val selectIcon = convertView.findViewById(R.id.iv_select_personality_tag) as ImageView
    }


    class CreateOtherViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val label = convertView.findViewById(R.id.tv_show) as TextView
    }
}
