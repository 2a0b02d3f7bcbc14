package unnamed

import com.privetix.skeleton.modules.starpresale.entity.UserJoinEntity

interface UserJoinListView :PresaleEventView {
    /**
     * The list call delivers entries with a success flag; the state call carries a count.
     */
    fun showUserJoinList(isSuccess: Boolean, result: List<UserJoinEntity>)

    fun showUserJoinState(isSuccess: Boolean, count: Int)
}
