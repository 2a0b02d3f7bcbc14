/*
 * Loads pages of users to @ for one list type at a time and keeps an accumulated list for each
 * type. loadFirstPage resets the page counter and stores the first page as that type's list.
 * loadNextPage fetches the next page, appends it to that list and shows the whole list. Each
 * userType from 2 to 6 picks one list from the response and one field here; any other value brings
 * no view update after a successful load. The page counter is shared by all types, and only
 * loadFirstPage resets it.
 */
package unnamed

import android.util.Log
import com.privetix.medialibrary.entity.ChooseAtDataBean
import com.privetix.medialibrary.video.entity.CheckBlackBean
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

class ChooseAtUserListPresenter : BasePresenter2<ChooseAtUserView>() {

    private val business by lazy { ChooseAtModel() }

    /**
     * Starts at 1. loadFirstPage resets it and loadNextPage advances it by one per call, and
     * takes it back when that page is not loaded (offline or a failed request).
     */
    private var page: Int = 1

    /**
     * List for userType 2. It takes the response's own ArrayList rather than a copy, so later
     * pages are added to that object. An empty first page leaves whatever an earlier load stored.
     */
    private var lastChatUsers: ArrayList<BaseUserInfo> = ArrayList()

    /**
     * List for userType 3, kept the same way as lastChatUsers.
     */
    private var myCustomUsers: ArrayList<BaseUserInfo> = ArrayList()

    /**
     * List for userType 4, kept the same way as lastChatUsers.
     */
    private var orderedUsers: ArrayList<BaseUserInfo> = ArrayList()

    /**
     * List for userType 5, kept the same way as lastChatUsers.
     */
    private var myFollowUsers: ArrayList<BaseUserInfo> = ArrayList()

    /**
     * List for userType 6, kept the same way as lastChatUsers.
     */
    private var myFanUsers: ArrayList<BaseUserInfo> = ArrayList()

    /**
     * 加载第一页列表
     *
     * @param isRefresh 是否刷新
     */
    fun loadFirstPage(userType: Int, isRefresh: Boolean) {

        // The reset happens before the connectivity check, so even after an offline call the next
        // loadNextPage asks for page 2.
        page = 1

        val networkManager = NetworkManager.getInstance()

        // When offline, no request is made and the view is only told to show refreshing.
        if (!networkManager.isNetworkConnected()) {
            view.setRefreshing(true)
        } else {
            if (!isRefresh) {
                // The view is only told true here for a non-refresh load. Both result callbacks
                // then set it to false.
                view.setLoadMoreEnabled(true)
            }

            val observable = business.getMyAtUsers(page, userType)
            RxUtils.subscribe(observable, { error: Throwable ->
                view.setLoadMoreEnabled(false)
                view.showErrorMessage(ResponseParser.getErrorCode(error), error.message ?: "")
                Log.d("mytag", "getMyAtUser错误:" + error.message)
            }, { chooseAtDataBean: ChooseAtDataBean ->
                view.setLoadMoreEnabled(false)

                // Example: userType 4 with a non-empty ordered list shows that list and stores it
                // in orderedUsers. A null or empty list calls showLoading and leaves orderedUsers
                // as it was.
                when (userType) {
                    2 -> {
                        if (chooseAtDataBean.lastChat != null && chooseAtDataBean.lastChat.isNotEmpty()) {
                            view.showUsers(chooseAtDataBean.lastChat)
                            lastChatUsers = chooseAtDataBean.lastChat
                        } else {
                            view.showLoading()
                        }
                    }
                    3 -> {
                        if (chooseAtDataBean.myCustom != null && chooseAtDataBean.myCustom.isNotEmpty()) {
                            view.showUsers(chooseAtDataBean.myCustom)
                            myCustomUsers = chooseAtDataBean.myCustom
                        } else {
                            view.showLoading()
                        }
                    }
                    4 -> {
                        if (chooseAtDataBean.ordered != null && chooseAtDataBean.ordered.isNotEmpty()) {
                            view.showUsers(chooseAtDataBean.ordered)
                            orderedUsers = chooseAtDataBean.ordered
                        } else {
                            view.showLoading()
                        }
                    }
                    5 -> {
                        if (chooseAtDataBean.myFollow != null && chooseAtDataBean.myFollow.isNotEmpty()) {
                            view.showUsers(chooseAtDataBean.myFollow)
                            myFollowUsers = chooseAtDataBean.myFollow
                        } else {
                            view.showLoading()
                        }
                    }
                    6 -> {
                        if (chooseAtDataBean.myFan != null && chooseAtDataBean.myFan.isNotEmpty()) {
                            view.showUsers(chooseAtDataBean.myFan)
                            myFanUsers = chooseAtDataBean.myFan
                        } else {
                            view.showLoading()
                        }
                    }
                }
            })
        }
    }

    /**
     * 加载下一页
     */
    fun loadNextPage(userType: Int) {
        // The counter advances before the connectivity check and before the result is known. After
        // three loaded pages following a fresh first page, the request asks for page 4.
        page++

        val networkManager = NetworkManager.getInstance()
        // When offline, the increment is undone at once, so the next call asks for the same page
        // again.
        if (!networkManager.isNetworkConnected()) {
            page--
            view.setRefreshing(false)
        } else {

            val observable = business.getMyAtUsers(page, userType)
            // On error the page is given back. For example, if a request for page 3 fails, the
            // counter returns to 2 and a retry asks for page 3 again.
            RxUtils.subscribe(observable, { error: Throwable ->
                page--
                view.setLoadMoreEnabled(false)
                view.showErrorMessage(ResponseParser.getErrorCode(error), error.message ?: "")
                Log.d("mytag", "getMyAtUser错误:" + error.message)
            }, { chooseAtDataBean: ChooseAtDataBean ->
                view.setLoadMoreEnabled(false)
                // A non-empty page is appended to that type's stored list, and the whole list is
                // shown again. A null or empty page calls hideLoading and keeps the advanced page
                // number.
                when (userType) {
                    2 -> {
                        if (chooseAtDataBean.lastChat != null && chooseAtDataBean.lastChat.isNotEmpty()) {
                            // Appending relies on loadFirstPage having stored this type's list.
                            // Otherwise the page is added to whatever this field already holds.
                            lastChatUsers.addAll(chooseAtDataBean.lastChat)
                            view.showUsers(lastChatUsers)
                        } else {
                            view.hideLoading()
                        }
                    }
                    3 -> {
                        if (chooseAtDataBean.myCustom != null && chooseAtDataBean.myCustom.isNotEmpty()) {
                            myCustomUsers.addAll(chooseAtDataBean.myCustom)
                            view.showUsers(myCustomUsers)
                        } else {
                            view.hideLoading()
                        }
                    }
                    4 -> {
                        if (chooseAtDataBean.ordered != null && chooseAtDataBean.ordered.isNotEmpty()) {
                            orderedUsers.addAll(chooseAtDataBean.ordered)
                            view.showUsers(orderedUsers)
                        } else {
                            view.hideLoading()
                        }
                    }
                    5 -> {
                        if (chooseAtDataBean.myFollow != null && chooseAtDataBean.myFollow.isNotEmpty()) {
                            myFollowUsers.addAll(chooseAtDataBean.myFollow)
                            view.showUsers(myFollowUsers)
                        } else {
                            view.hideLoading()
                        }
                    }
                    6 -> {
                        if (chooseAtDataBean.myFan != null && chooseAtDataBean.myFan.isNotEmpty()) {
                            myFanUsers.addAll(chooseAtDataBean.myFan)
                            view.showUsers(myFanUsers)
                        } else {
                            view.hideLoading()
                        }
                    }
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
                        // When inBlackList is 0, the position goes to showErrorCode. Any other
                        // value calls showEmpty.
                        view.showErrorCode(position)
                    } else {
                        view.showEmpty()
                    }
                })

    }

}
