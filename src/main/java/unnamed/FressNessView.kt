/*
 * View contract for FressNess info: shows one entity, toggles loading or shows the empty state.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.FressNessInfoEntity

interface FressNessView : BaseView {

    fun showInfo(info: FressNessInfoEntity)

    fun setLoading(loading: Boolean)

    fun showEmpty()
}
