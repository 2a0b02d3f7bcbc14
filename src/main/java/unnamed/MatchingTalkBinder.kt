package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.privetix.imlibrary.R
import com.privetix.imlibrary.data.entity.TalkExtraEntity
import com.privetix.imlibrary.data.entity.TalkInfoEntity
import me.drakeet.multitype.ItemViewBinder

/**
 * A talk row (TalkInfoEntity) in a MultiType list, as the my-matching screen shows its talks:
 * drawn as the talk list draws its rows (TalkListAdapter.convert on im_item_talk). A tap opens the
 * chat; a long press hands the position and the talk's target id to the listener.
 */
class MatchingTalkBinder(private val listener: ItemLongClickListener) : ItemViewBinder<TalkInfoEntity, ViewHolder>() {

    interface ItemLongClickListener {
        fun onItemLongClick(position: Int, targetId: String)
    }

    private var rows: TalkListAdapter? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        if (rows == null) rows = TalkListAdapter(parent.context, null)
        return ViewHolder.createViewHolder(parent.context, parent, R.layout.im_item_talk)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TalkInfoEntity) {
        val entry = item.map.entries.iterator().next()
        val targetId = entry.key.targetId
        rows?.convert(holder, item.map, getPosition(holder))
        holder.itemView.setOnClickListener {
            val extra: TalkExtraEntity? = entry.value
            SkeletonDI.getInstance().imRouter.openImPageFromTalkFragment(holder.context, targetId,
                    extra?.nickname ?: targetId, extra?.imgUrl ?: "")
        }
        holder.itemView.setOnLongClickListener {
            listener.onItemLongClick(getPosition(holder), targetId)
            true
        }
    }
}
