/*
 * Screen contract for portraits: it shows a list, an empty state or an error, and it signals a
 * canceled order or a successful push.
 */
package unnamed

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

/* 画像 */
interface PortraitView: ProgressView{
    fun showError(error: String)
    fun orderCanceled()
    fun hideLoading()
    fun showEmpty()
    fun showPortraits(portraits: List<PortraitsEntity>)
    fun showPortraitsForUser(type:Long)
    fun pushOrderSuccess()
}
