package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

/**
 * The customer/hunter contact list screen as HunterListPresenter drives it. Extends BaseView, so
 * implementers also supply its members alongside these list callbacks.
 */
interface HunterListView : BaseView {
    fun showMessage(message: String)

    fun showHunterList(list: List<BaseHunterInfoEntity>, refresh: Boolean)

    fun setRefreshing(isRefreshing: Boolean)

    fun showErrorStatus(show: Boolean, code: Int)

    fun setEmptyState(state: Boolean)

    fun setNoMoreData(noMore: Boolean)

    fun showRefreshFailed(show: Boolean, code: Int)

    fun showNetworkError(show: Boolean)

}
