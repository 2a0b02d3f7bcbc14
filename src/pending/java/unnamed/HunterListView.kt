package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

/**
 * Extends BaseView, so implementers also supply its members alongside these list callbacks.
 */
interface HunterListView : BaseView {
    fun showMessage(message: String)

    fun showHunterList(list: List<BaseHunterInfoEntity>, refresh: Boolean)

    fun setRefreshing(isRefreshing: Boolean)

    fun setLoadMoreState(enable: Boolean, state: Int)

    fun setEmptyState(state: Boolean)

    fun setProgressVisible(state: Boolean)

    fun setFooterState(visible: Boolean  ,state: Int )

    fun setBottomVisible(visible: Boolean  )

}
