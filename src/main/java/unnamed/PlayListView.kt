/*
 * Play list view contract over BaseView: one play list entity, refresh state, a count, and paired
 * loading calls.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.HomePagePlayListEntity

interface PlayListView : BaseView {

    fun showPlayList(data: HomePagePlayListEntity)

    fun setRefreshing(refreshing: Boolean)

    fun showCount(count: Int)

    fun showLoading()

    fun hideLoading()

}
