package unnamed

/**
 * Status screen view: empty, loading, a message by string resource, a retry view.
 */
interface PromotionStatusView : BaseView {

    /**
     * 显示空页面图层
     */
    fun showEmpty()

    /**
     * 设置加载图层可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

    fun showMessageRes(code: Int)

    fun clearContent()

    fun showLoading()

    fun hideLoading()

    fun showRetry()
}
