/*
 * Renders create-order category options as tag chips. One selected flag sets the selected state
 * and arrow icon of every chip in the list. Tapping a chip asks the app's order module to show
 * game info for that category, using its bid, name and id.
 */
package unnamed

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.CreateOrderOption

class CreateOrderGameTagDelegate(
    context: Context,
    layoutId: Int,
    data: List<CreateOrderOption>,
    private val selected: Boolean
) : BaseRecyclerAdapter<CreateOrderOption>(context, layoutId, data) {
    override fun convert(holder: ViewHolder?, item: CreateOrderOption, position: Int) {
        (holder?.getView(R.id.tv_game_name) as TextView?)?.apply {
            isSelected = selected
            text = item.hunterCategory.categoryName

            val arrowRes = if (selected)
                R.drawable.icon_game_tag_arrow_male
            else
                R.drawable.icon_game_tag_arrow_female

            // Bounds are set to the drawable's minimum size because setCompoundDrawables draws
            // nothing for a drawable without bounds.
            setCompoundDrawables(null, null, mContext.resources.getDrawable(arrowRes).apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }, null)
        }
        holder?.setOnClickListener(R.id.tv_game_name, View.OnClickListener {
            // The fragment manager is needed to show the game info, so a tap does nothing when the
            // context is not an AppCompatActivity.
            if (mContext is AppCompatActivity) {
                SkeletonDI.appCmp().orderMod().showGameInfo((mContext as AppCompatActivity).supportFragmentManager,
                    item.hunterCategory.bid.toString(),
                    item.hunterCategory.categoryName,
                    item.hunterCategory.categoryId)
            }
        })
    }
}
