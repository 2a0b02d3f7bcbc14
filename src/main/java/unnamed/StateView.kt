package unnamed

/**
 * Adds message, loading, empty, network-error, load-error and no-more-data setters on top of
 * BaseView.
 */
interface StateView : BaseView {
    fun showMessage(message: String)
    //设置加载状态
    fun setLoading(isLoading: Boolean)
    /**
     * 设置加载失败状态
     * @param hasError 是否加载失败
     * @param errorCode 错误码，显示在失败提示中
     */
    fun setLoadError(hasError: Boolean, errorCode: Int)
    //设置空视图
    fun setEmpty(isEmpty: Boolean)

    //设置网络异常视图
    fun setNetworkError(hasNetworkError: Boolean)

    //设置没有更多数据
    fun setNoMoreData(noMoreData: Boolean)


}
