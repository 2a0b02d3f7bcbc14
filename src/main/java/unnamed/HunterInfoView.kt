package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

interface HunterInfoView : BaseView {

    /**
     * Takes a non-null entity, and the empty state is set separately through showEmpty.
     */
    fun showHunterInfo(info: BaseHunterInfoEntity)

    fun setRefreshing(refreshing: Boolean)

    fun showMessage(message: String)

    fun showEmpty(isVisible: Boolean)
}
