package unnamed

import com.privetix.hunter.order.data.entity.CategoryResponse

interface CategoryResponseView : BaseView {
    fun showLoading()
    fun hideLoading()

    fun showCategories(categories: List<CategoryResponse>)
    /**
     * The message may be null. Sub-categories come in a separate call.
     */
    fun showError(message: String?)

    fun showSubCategories(data: List<CategoryResponse>)

    fun setSelectedPosition(selectedPosition: Int)

    /** Opens the picker of an option row (CategoryType) on the page of configIds' game. */
    fun showOptionDialog(type: Int, configIds: ConfigItem)
}
