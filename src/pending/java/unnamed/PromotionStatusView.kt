package unnamed

/**
 * Status screen view. It has both showError(code) and a separate error view.
 */
interface PromotionStatusView : BaseView {

    /**
     * 显示空页面图层
     */
    fun showEmptyVisible()

    /**
     * 设置加载图层可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

    fun showError(code: Int)

    fun showContent()

    fun showLoading()

    fun hideLoading()

    fun showErrorView()
}
