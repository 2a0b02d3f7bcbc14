/*
 * Drives a view for searching users to @. searchUsers checks connectivity, shows a refresh state,
 * and passes either the search results or an error code to the AtUserSearchView. checkBlackList
 * asks the server about one user and updates the view from the answer. The model is created
 * lazily, on first use.
 */
package unnamed

import android.util.Log
import com.privetix.medialibrary.entity.ChooseAtDataBean
import com.privetix.medialibrary.video.entity.CheckBlackBean
import com.privetix.skeleton.manager.NetworkManager

class ChooseAtPersonPresenter : BasePresenter2<AtUserSearchView>() {

    private val business by lazy { ChooseAtModel() }

    /**
     * 搜索可@的用户
     * @param content 搜索内容
     */
    fun searchUsers(content: String) {

        val networkManager = NetworkManager.getInstance()
        // When offline, only a toast is shown and no request is made, so the refresh indicator is
        // never switched on.
        if (!networkManager.isNetworkConnected()) {
            SkeletonDI.getInstance().toastManager().show("你网络好像断开了")
        } else {
            view.setRefreshing(true)
            val observable = business.searchMyAtUsers(content)
            RxUtils.subscribe(observable, { error: Throwable ->
                view.setRefreshing(false)
                view.showMessage(ResponseParser.getErrorCode(error))
                Log.d("mytag", "search @错误" + (error.message ?: ""))
            }, { chooseAtDataBean: ChooseAtDataBean ->
                view.setRefreshing(false)
                // A null searchUser list and an empty one are handled alike: showLoading is called
                // instead of showUsers.
                if (chooseAtDataBean.searchUser != null && chooseAtDataBean.searchUser.isNotEmpty()) {
                    view.showUsers(chooseAtDataBean.searchUser)
                } else {
                    view.showLoading()
                }
            })
        }
    }

    /**
     * 校验黑名单列表
     */
    fun checkBlackList(bid: String, position: Int) {
        val observable = business.checkBlack(bid)
        // Errors are only logged and leave the view unchanged.
        RxUtils.subscribe(observable, { error: Throwable ->
            Logger2.debug("ChooseAtPersonTabPresenter", "校验黑名单错误:" + error.message)
        },
                { checkBlackBean: CheckBlackBean ->
                    if (checkBlackBean.inBlackList == 0) {
                        // When inBlackList is 0, the position goes to setPageCount. Any other
                        // value calls hideLoading.
                        view.setPageCount(position)
                    } else {
                        view.hideLoading()
                    }
                })

    }

}
