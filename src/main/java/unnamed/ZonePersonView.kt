package unnamed

import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity
import com.privetix.usercenter.person.entity.Intimate

/**
 * Implementers must also satisfy PlayerControls.
 */
interface ZonePersonView : PlayerControls {
    /* 个人基本信息相关 */
    fun showPersonInfo(data: ZonePersonInfoEntity?)

    /* 约玩中相关 */
    fun showIntimate(intimate: Intimate): Unit

    /**
     * Carries the type together with whether the user is socializing and whether the latest
     * operation succeeded.
     */
    fun showIntimateState(type: String, isSocializing: Boolean, isLatestOpSuccess: Boolean)

    fun showIntimateList(list: List<Intimate>?)

    fun showIntimateCount(count: Int)

    fun removeIntimate(intimate: Intimate)

    fun appendIntimateList(data: List<Intimate>?)

    fun showIntimateError(code: Int)

    /* 瞄一眼-关注相关 */
    fun showLoading()

    fun hideLoading()

    fun showFollowState(type: String)

    /* 正在约玩中-空状态 */
    fun showEmptyIntimate()

    /* 瞄一眼-礼物相关 */
    fun showGiftState(type: String)

    fun hideEmptyIntimate()

    /* 瞄一眼-荣誉相关 */
    fun showHonorState(type: String)

    /**
     * The explicit Unit return is the same as declaring none.
     */
    fun showRefreshing(): Unit

    fun hideRefreshing()

    fun showNetworkError(): Unit

    fun hideNetworkError()

    fun showFooter(): Unit

    fun hideFooter()

}
