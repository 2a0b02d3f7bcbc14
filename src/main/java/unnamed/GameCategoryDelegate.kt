/*
 * Binds a tag-category row: an icon, a name, and a nested list of that category's tags in a flow
 * layout. Each view holder owns its own Items list and MultiTypeAdapter, with GameLabelDelegate
 * registered for tag entities. onBindViewHolder clears and refills that list, then notifies the
 * adapter so the nested RecyclerView redraws with the new category's tags.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Items
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.social.entity.SocialityUserTagCategoriesEntity
import com.privetix.skeleton.modules.social.entity.SocialityUserTagEntity
import com.privetix.usercenter.R
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

class GameCategoryDelegate : ItemViewBinder<SocialityUserTagCategoriesEntity, GameCategoryDelegate.GameCategoryViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GameCategoryViewHolder {
        val view = inflater.inflate(R.layout.item_personal_data_game, parent, false)
        return GameCategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: GameCategoryViewHolder, gameEntity: SocialityUserTagCategoriesEntity) {
        val entity = gameEntity.socialityUserTagCategory

        // A null or empty icon URL falls back to the bundled icon. Both branches set an image, so
        // a reused row never shows a previous category's icon.
        if (TextUtils.isEmpty(entity?.tagIcon)) {
            holder.icon.setImageResource(R.drawable.ic_cusom_game_icon)
        } else {
            SkeletonDI.appCmp().imageLoader.displayFromUrl(entity?.tagIcon, holder.icon)
        }

        holder.name.text = entity?.tagCategoryName
        holder.tagAdapter.clear()
        // A null tag list becomes an empty one, leaving the nested list blank instead of failing.
        holder.tagAdapter.addAll(gameEntity.socialityUserTagList ?: arrayListOf())
        // The adapter holds this same Items instance, changed in place, so it must be told to
        // refresh.
        holder.adapter.notifyDataSetChanged()

    }


    class GameCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var icon: ImageView = itemView.findViewById(R.id.itemGameIcon)
        var name: TextView = itemView.findViewById(R.id.itemGameName)

        private var labelList: RecyclerView = itemView.findViewById(R.id.itemGameLabelsList)

        /**
         * Passed to adapter through setItems below, so refilling it in onBindViewHolder changes
         * what adapter shows.
         */
        var tagAdapter = Items()
        var adapter = MultiTypeAdapter().apply {
            register(SocialityUserTagEntity::class.java, GameLabelDelegate())
            setItems(tagAdapter)
        }

        init {
            val manager = FlowLayoutManager()
            manager.setAutoMeasureEnabled(true)
            labelList.layoutManager = manager
            labelList.adapter = adapter
            // Keeps the inner list from taking scroll gestures from the outer list that holds this
            // row.
            labelList.isNestedScrollingEnabled = false

            labelList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every tag chip gets the same left and top offset; there is no right or
                    // bottom offset.
                    outRect.left = 5.dp()
                    outRect.top = 6.dp()
                }
            })
        }
    }

}
