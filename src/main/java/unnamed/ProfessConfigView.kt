/*
 * Tabbed view contract over BaseView: select a tab, set a tab's title or error by index, show the
 * config entity, messages, hints, a titled count, refresh state, and empty and footer toggles.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.ProfessConfigEntity

interface ProfessConfigView : BaseView {
    fun showTab(index: Int)
    fun showTabTitle(index: Int, title: String?)
    fun showConfig(entity: ProfessConfigEntity)
    fun showMessage(msg: String)
    fun showCount(title: String, count: Int)
    fun setRefreshing(refreshing: Boolean)
    fun showTabError(index: Int, msg: String)
    fun showHint(hint: String)
    fun showEmpty(show: Boolean)
    fun showFooter(show: Boolean)
}
