package unnamed

import android.support.v7.widget.RecyclerView

/**
 * Receiver of the clicks and long presses raised by the tag, category and topic lists of the
 * personality editor. The action codes are the ones in [TagAction]; the item is the bound entity,
 * or the category id (a String) for the custom-add actions.
 */
interface PersonalityView {

    fun onTagClick(clickType: Int, holder: RecyclerView.ViewHolder, item: Any, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null)

    fun onTagLongPress(clickType: Int, holder: RecyclerView.ViewHolder, item: Any)

    object TagAction {
        fun none(): Int = 0
        fun gameCategoryUnfold(): Int = 1
        fun mineCategoryUnfold(): Int = 2
        fun gameTagToggle(): Int = 3
        fun mineTagToggle(): Int = 4
        fun topicToggle(): Int = 5
        fun gameTagSelect(): Int = 6
        fun mineTagSelect(): Int = 7
        fun topicSelect(): Int = 8
        fun gameCategoryRemove(): Int = 9
        fun gameCategorySelect(): Int = 10
        fun categoryRemove(): Int = 11
        fun mineTagCustomAdd(): Int = 12
        fun gameTagCustomAdd(): Int = 13
        fun gameCategoryCustomAdd(): Int = 14
        fun reloadMineCategories(): Int = 15
        fun topicCustomAdd(): Int = 16
        fun mineTagDrag(): Int = 17
        fun topicDrag(): Int = 18
        fun gameTagDrag(): Int = 19
    }
}
