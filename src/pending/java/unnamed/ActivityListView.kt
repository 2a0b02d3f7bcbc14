package unnamed

import com.privetix.hunter.starpresale.model.entity.ActivityListBean

/**
 * The list call delivers items; the state call carries a status code instead.
 */
interface ActivityListView : PresaleEventView {
    fun showActivityList(isSuccess: Boolean, activityListBean: List<ActivityListBean>)
    fun showActivityListState(isSuccess: Boolean, status: Int)
}
