/*
 * Declares the same members as ProfessInfoView except for the list call's name:
 * ProfessInfoDataEntity lists, refresh, page, errors with a code and nullable message, empty and
 * footer.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.ProfessInfoDataEntity

interface ProfessInfoListView : BaseView {
    fun showProfessInfoList(list: MutableList<ProfessInfoDataEntity>)
    fun setRefreshing(refreshing: Boolean)
    fun showPage(isCleared: Boolean, page: Int)
    fun showError(isCleared: Boolean, code: Int, msg: String?)
    fun showEmpty(show: Boolean)
    fun showFooter(show: Boolean)

}
