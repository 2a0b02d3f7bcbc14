/*
 * Binds a PersonalityTag to a read-only text chip; CategoryEditAdapter registers it to render the
 * chips of its nested list. onBindViewHolder casts to GameTagHolder and PersonalityTag, so it
 * relies on holders from inflateHolder and on items of that type.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.usercenter.R

class GameTagInShowAdapter : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    class GameTagHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val tagView = convertView.findViewById<TextView>(R.id.tv_game_tag_only_show)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindTag(holder as GameTagHolder, item as PersonalityTag)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): GameTagHolder {
        val view = inflater.inflate(R.layout.item_game_tag_in_show, parent, false)
        return GameTagHolder(view)
    }

    protected fun bindTag(holder: GameTagHolder, item: PersonalityTag) {
        // Only the tag name is set; no listeners are attached here.
        holder.tagView.text = item.tagName
    }
}
