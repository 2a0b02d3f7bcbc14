package unnamed

/**
 * Budget screen view with loading, empty, error and content states.
 */
interface PromotionBudgetView : BaseView {
    /**
     * 设置加载可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

    fun showEmptyVisible()

    fun showError(code: Int)

    fun showContent()

    fun showLoading()
}
