/*
 * Binds one tag entity to a single text label row. GameCategoryDelegate registers it for the
 * nested tag list inside each category row. The label shows the tag's name and nothing else.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.modules.social.entity.SocialityUserTagEntity
import com.privetix.usercenter.R

class GameLabelDelegate : ItemViewBinder<SocialityUserTagEntity, GameLabelDelegate.GameLabelViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GameLabelViewHolder {
        val view = inflater.inflate(R.layout.item_personal_data_game_label, parent, false)
        return GameLabelViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameLabelViewHolder, gameLabelEntity: SocialityUserTagEntity) {
        holder.label.text = gameLabelEntity.tagName
    }

    class GameLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created, so each bind only sets the text.
         */
        val label: TextView = itemView.findViewById(R.id.itemGameLabel)
    }

}
