package unnamed

/**
 * Sort types match those labelled in changeSortType, 1 to 4.
 */
interface PromoteSortView : BaseView {

    fun showSortMenu() //显示排序菜单
    fun hideSortMenu() //隐藏排序菜单

    /**
     * 选中排序
     * @param type 排序类型
     */
    fun selectSort(type: Int)

}
