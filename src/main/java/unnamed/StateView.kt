package unnamed

/**
 * Adds title, loading, empty, refreshing and error setters on top of BaseView.
 */
interface StateView : BaseView {
    fun setTitle(title: String)
    //设置加载状态
    fun setLoading(isLoading: Boolean)
    /**
     * 设置加载状态
     * @param isLoading 是否加载中
     * @param page 页码，用于区分加载的页面
     */
    fun setLoadingState(isLoading: Boolean, page: Int)
    //设置空视图
    fun setEmpty(isEmpty: Boolean)

    //设置刷新视图
    fun setRefreshing(refreshing: Boolean)

    //设置错误信息
    fun setError(hasError: Boolean)


}
