package unnamed

/**
 * Paged list view: loading, a message by string resource, clearing the content.
 */
interface PromotionBudgetView : BaseView {
    /**
     * 设置加载可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

    fun clearContent()

    fun showMessageRes(code: Int)

    fun hideLoading()

    fun showLoading()
}
