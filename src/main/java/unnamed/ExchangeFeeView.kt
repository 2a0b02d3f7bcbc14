package unnamed

/**
 * View contract for one page of the exchange fee list: showList gets the page's items (a first
 * page replaces the list, a load-more page is appended), showMessage a load failure.
 */
interface ExchangeFeeView : BaseView {

    fun showList(data: List<Any>, isLoadMore: Boolean)

    fun showMessage(errorMsg: String)
}
