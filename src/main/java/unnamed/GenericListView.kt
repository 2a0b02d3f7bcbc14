/*
 * Declares the same members as ContentListView: untyped items, refresh state, page, page count and
 * page error calls, and empty and footer toggles.
 */
package unnamed

interface GenericListView: BaseView {
    fun showItems(data: List<Any>, isCleared: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun showPage(isCleared: Boolean, page: Int)

    fun showEmpty(isVisible: Boolean)

    fun showPageCount(isCleared: Boolean, page: Int)

    fun showFooter(isVisible: Boolean)

    fun showPageError(isCleared: Boolean, page: Int)

}
