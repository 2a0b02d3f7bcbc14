/*
 * Binds the game-choice row. convert shows a fixed required title and fills a three-column grid
 * with a new GameCategoryAdapter over the item's hunterCategoryList, which it also stores in
 * selectedCategories. Taps on the grid look entries up in that field and ignore already-selected
 * ones. They pass allowed entries to ThemeGameItemCallback with their index, or show a toast for
 * the rest. The delegate never sets gameSelect itself.
 */
package unnamed

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.privetix.skeleton.modules.dynamic.entity.TYPE_OPEN_THEME_GAME
import com.privetix.skeleton.modules.dynamic.entity.ThemeServerHunterCategoryEntity
import com.privetix.skeleton.modules.dynamic.entity.ThemeServiceListItemEntity
import com.privetix.usercenter.R

/**
 * 主题 service 游戏列表 view
 */
class ThemeGameItemDelegate(
        var context: Context,
        themeGameItemCallback: ThemeGameItemCallback
) :
        ItemViewDelegate<ThemeServiceListItemEntity> {

    /**
     * Grid cell adapter: draws the selector background when the entry is selected or null and no
     * background otherwise, then sets the category name and loads the category's background image.
     */
    class GameCategoryAdapter(
            context: Context, list: MutableList<ThemeServerHunterCategoryEntity>?
    ) :
            BaseRecyclerAdapter<ThemeServerHunterCategoryEntity>(context, R.layout.item_open_theme_game_name, list) {

        override fun convert(holder: ViewHolder?, entity: ThemeServerHunterCategoryEntity?, position: Int) {

            val textView = holder?.getView<TextView>(R.id.tv_item_zone_hunter_service)

            if (entity != null && !entity.gameSelect) {
                textView?.background = null
            } else {
                textView?.background = ContextCompat.getDrawable(mContext, R.drawable.selector_open_theme_game_name)
            }

            holder?.setText(R.id.tv_item_zone_hunter_service, entity?.hunterCategory?.categoryName)

            SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(entity?.hunterSystemCategory?.background,
                    holder?.getView<View>(R.id.iv_item_zone_hunter_service),
                    DisplayOptions2.roundedErrorOptions(5))
        }

    }

    var callback: ThemeGameItemCallback

    /**
     * Overwritten on every convert; the click listener reads it at click time, so it sees the list
     * from the latest bind of any row this delegate handles.
     */
    var selectedCategories: MutableList<ThemeServerHunterCategoryEntity>? = null


    init {
        this.callback = themeGameItemCallback
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_open_theme_game_name
    }

    override fun isForViewType(entity: ThemeServiceListItemEntity?, position: Int): Boolean {
        return entity != null && entity.itemType == TYPE_OPEN_THEME_GAME
    }

    override fun convert(holder: ViewHolder?, item: ThemeServiceListItemEntity?, position: Int) {

        selectedCategories = item?.hunterCategoryList

        val tvGameName = holder?.getView<TextView>(R.id.tv_game_name)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_ff2741))
        val spannableStringBuilder = SpannableStringBuilder()
        // Only the asterisk at index 0 gets the color span.
        spannableStringBuilder.append("*选择游戏")
        spannableStringBuilder.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvGameName?.text = spannableStringBuilder

        val rvCommon = holder?.getView<RecyclerView>(R.id.rv_common)
        // A new adapter is created on every bind, so the grid reflects the current list and its
        // gameSelect flags.
        rvCommon?.layoutManager = GridLayoutManager(context, 3)
        GameCategoryAdapter(context, selectedCategories).apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    val entity: ThemeServerHunterCategoryEntity? = selectedCategories?.get(position)
                    // Already-selected entries are ignored. An unselected entry goes to the
                    // callback only when allowApply is 0; any other value shows allowApplyToast,
                    // and a null entry reaches the toast branch with empty text.
                    if (entity == null || !entity.gameSelect) {
                        if (entity != null && entity.allowApply == 0) {
                            callback.onGameSelected(item, position)
                        } else {
                            ToastUtils3.show(context, entity?.allowApplyToast ?: "")
                        }
                    }
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return false
                }

            })
            rvCommon?.adapter = this
        }

    }


    interface ThemeGameItemCallback {

        /**
         * gamePosition is the tapped index within item.hunterCategoryList.
         */
        fun onGameSelected(item: ThemeServiceListItemEntity?, gamePosition: Int)
    }
}
