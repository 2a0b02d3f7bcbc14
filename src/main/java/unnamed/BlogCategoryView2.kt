package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity

/**
 * Description: 分区接口
 */

interface BlogCategoryView2 : BaseView {

    /**
     * 展示分区
     */
    fun showCategories(categories: List<BlogCategoryEntity>)

    /**
     * 显示/隐藏加载中
     */
    fun showLoading(showLoading: Boolean)

    /**
     * 显示错误(服务器或网络)，
     * @param showError 是否显示错误
     * @param errCode 错误码
     */
    fun showCategoryError(showError: Boolean, errCode: Int)

    /**
     * 显示空数据
     */
    fun showCategoryEmpty(show: Boolean)

}
