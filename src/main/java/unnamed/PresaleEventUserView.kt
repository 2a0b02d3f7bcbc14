/*
 * Extends PresaleEventView with a participant list and flag-driven states for network error,
 * loading, load error with its code, and empty list.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

interface PresaleEventUserView : PresaleEventView {

    fun showPresaleUsers(userInfos: List<BaseUserInfo>)

    // what LuckyDogPresenter calls while it loads
    fun setNetworkError(isError: Boolean)

    fun showLoading(isLoading: Boolean)

    fun showLoadError(isError: Boolean, code: Int)

    fun showEmpty(isEmpty: Boolean)

}
