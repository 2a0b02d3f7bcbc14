package unnamed

/**
 * A search result page as its presenter drives it: loading, the list, empty, error and network
 * states, and the end of paging (SearchVoiceRoomView builds on it).
 */
interface SearchBaseView : BaseView {
    fun showLoading()
    fun showContent()
    fun showResultList()
    fun showRefreshedContent()
    fun showListWithStatusCleared()
    fun showEmptyResult()
    fun showErrorStatus(code: Int)
    fun showNetworkError()
    fun setLoadMoreEnabled(enabled: Boolean)
    /** The last page came: no more to load. */
    fun finishRefresh()
}
