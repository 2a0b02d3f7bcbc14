/*
 * Info list view contract over BaseView: a mutable ProfessInfoDataEntity list, refresh state,
 * page, errors with a code and nullable message, and empty and footer toggles.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.ProfessInfoDataEntity

interface ProfessInfoView : BaseView {
    fun showProfessInfo(list: MutableList<ProfessInfoDataEntity>)
    fun setRefreshing(refreshing: Boolean)
    fun showPage(isCleared: Boolean, page: Int)
    fun showError(isCleared: Boolean, code: Int, msg: String?)
    fun showEmpty(show: Boolean)
    fun showFooter(show: Boolean)

}
