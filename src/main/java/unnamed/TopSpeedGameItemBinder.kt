/*
 * Binds a game category name into one text view and copies the entity's isSelected into the view's
 * selected state, so the layout's state-based drawables or colors can show the choice. A null
 * entity clears the text and the selection, and isForViewType accepts every item.
 */
package unnamed

import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.TopSpeedOptionDataEntity

/**
 * 游戏列表项
 */
class TopSpeedGameItemBinder : ItemViewDelegate<TopSpeedOptionDataEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_top_speed_game_list
    }

    override fun isForViewType(entity: TopSpeedOptionDataEntity?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder?, entity: TopSpeedOptionDataEntity?, position: Int) {
        val view: TextView? = holder?.getView<TextView>(R.id.tv_game)
        if (view != null) {
            view.text = entity?.categoryName
        }
        if (view != null) {
            view.isSelected = entity?.isSelected ?: false
        }
    }

}
