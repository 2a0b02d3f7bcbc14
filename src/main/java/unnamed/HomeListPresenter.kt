/*
 * Drives four separate paged user lists for the home page: contacted hunters, hunters from
 * fetchCustomerHunters, users from fetchSendGiftUsers and users from fetchConcernUsers. Each feed
 * has its own page counter and its own accumulated list. A refresh method resets the counter to 1
 * and starts a new list, and a load-more method requests the next page and appends to that list.
 * Non-empty results reach the view through showUsers, which gets the whole accumulated list and a
 * flag: false for a refresh and true for an append. The feeds share only the repository and the
 * view, so calls on one feed leave the other three untouched.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.UserListEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * 首页制作人列表数据处理
 */
class HomeListPresenter : BasePresenter2<DynamicUserListView>() {

    /**
     * There is one page counter per feed. Each starts at 1, is reset to 1 by its refresh method
     * and is moved by its load-more method.
     */
    private var hunterPage = 1
    private var recommendPage = 1
    private var userPage = 1
    private var followPage = 1

    private val httpModule: HomePageRepository
    /**
     * These hold the accumulated items for each feed. showUsers always receives one of these whole
     * lists, never just the newest page.
     */
    private var hunterList = ArrayList<BaseUserInfo>()
    private var recommendList = ArrayList<BaseUserInfo>()
    private var userList = ArrayList<BaseUserInfo>()
    private var followList = ArrayList<BaseUserInfo>()

    init {
        this.httpModule = HomePageRepository()
    }

    /**
     * 请求网络获取联系过的制作人列表
     */
    fun refreshHunters() {
        // The counter is reset before the network check. When offline, the page is therefore 1
        // while the list still holds its earlier items.
        hunterPage = 1
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            // Every method in this class passes -100 to the view when the network is unavailable.
            view.showPage(true, -100)
            return
        }

        // 加载数据
        hunterList.clear()
        // The list is emptied before the request is sent. After a failed refresh it stays empty
        // and the page stays 1, so the next load-more asks for page 2.
        addCancelable(httpModule.fetchContactHunters(hunterPage, object : ResultCallback7<List<BaseHunterInfoEntity>>() {
            override fun onSuccess(list: List<BaseHunterInfoEntity>?) {
                // Only the false state is set here, because nothing in this class switches
                // refreshing on.
                view.setRefreshing(false)
                // A null or empty first page shows the footer and leaves the list empty, without
                // calling showUsers.
                if (list == null || list.isEmpty()) {
                    view.showFooter(true)
                    return
                }
                for (item in list) {
                    // Each entity contributes only its user field, so the list holds users rather
                    // than the hunter entities.
                    hunterList.add(item.user)
                }
                // The false flag marks a fresh list rather than an append.
                view.showUsers(hunterList, false)
            }

            override fun onError(code: Int, msg: String?) {
                view.setRefreshing(false)
                // The first argument is true for refresh errors and false for load-more errors.
                view.showError(true, code, msg)
            }
        }))
    }

    /**
     * 请求网络获取更多联系过的制作人列表
     */
    fun loadMoreHunters() {
        // The counter advances before the network check below and is stepped back when the
        // check or the request fails.
        hunterPage++
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            hunterPage--
            view.showPage(true, -100)
            return
        }

        // 加载数据
        addCancelable(httpModule.fetchContactHunters(hunterPage, object : ResultCallback7<List<BaseHunterInfoEntity>>() {
            override fun onSuccess(list: List<BaseHunterInfoEntity>?) {
                view.setRefreshing(false)
                if (list == null || list.isEmpty()) {
                    // An empty page keeps the advanced counter. If page 2 comes back empty the
                    // counter stays at 2, and the next call requests page 3.
                    view.showEmpty(true)
                    return
                }
                for (item in list) {
                    // New items are appended to the earlier pages. For example, 20 items from the
                    // refresh plus 20 here gives showUsers 40 items with the append flag true.
                    hunterList.add(item.user)
                }
                view.showUsers(hunterList, true)
            }

            override fun onError(code: Int, msg: String?) {
                hunterPage--
                view.setRefreshing(false)
                view.showError(false, code, msg)
            }
        }))
    }

    /**
     * Follows the same flow as refreshHunters, but is fed by fetchCustomerHunters into
     * recommendList.
     */
    fun refreshRecommend() {
        recommendPage = 1
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showPage(true, -100)
            return
        }
        recommendList.clear()
        addCancelable(httpModule.fetchCustomerHunters(recommendPage, object : ResultCallback7<List<BaseHunterInfoEntity>>() {
            override fun onSuccess(list: List<BaseHunterInfoEntity>?) {
                view.setRefreshing(false)
                if (list == null || list.isEmpty()) {
                    view.showFooter(true)
                    return
                }
                for (item in list) {
                    recommendList.add(item.user)
                }
                view.showUsers(recommendList, false)
            }

            override fun onError(code: Int, msg: String?) {
                view.setRefreshing(false)
                view.showError(true, code, msg)
            }
        }))
    }

    /**
     * Handles the counter, empty pages and errors the same way as loadMoreHunters, for the
     * recommend feed.
     */
    fun loadMoreRecommend() {
        recommendPage++
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            recommendPage--
            view.showPage(true, -100)
            return
        }
        addCancelable(httpModule.fetchCustomerHunters(recommendPage, object : ResultCallback7<List<BaseHunterInfoEntity>>() {
            override fun onSuccess(list: List<BaseHunterInfoEntity>?) {
                view.setRefreshing(false)
                if (list == null || list.isEmpty()) {
                    view.showEmpty(true)
                    return
                }
                for (item in list) {
                    recommendList.add(item.user)
                }
                view.showUsers(recommendList, true)
            }

            override fun onError(code: Int, msg: String?) {
                recommendPage--
                view.setRefreshing(false)
                view.showError(false, code, msg)
            }
        }))
    }

    /**
     * Follows the same flow as the hunter refresh, except that the response is a UserListEntity
     * whose list holds users directly.
     */
    fun refreshUsers() {
        userPage = 1
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showPage(true, -100)
            return
        }
        userList.clear()
        addCancelable(httpModule.fetchSendGiftUsers(userPage, object : ResultCallback7<UserListEntity>() {
            override fun onSuccess(entity: UserListEntity?) {
                view.setRefreshing(false)
                if (entity == null || entity.list.isEmpty()) {
                    view.showFooter(true)
                    return
                }
                // The field is replaced by the response's own list object rather than filled item
                // by item. Later load-more calls append into that same object.
                userList = entity.list as ArrayList<BaseUserInfo>
                view.showUsers(userList, false)
            }

            override fun onError(code: Int, msg: String?) {
                view.setRefreshing(false)
                view.showError(true, code, msg)
            }
        }))
    }

    /**
     * Pages through fetchSendGiftUsers and appends each whole response list with addAll.
     */
    fun loadMoreUsers() {
        userPage++
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            userPage--
            view.showPage(true, -100)
            return
        }
        addCancelable(httpModule.fetchSendGiftUsers(userPage, object : ResultCallback7<UserListEntity>() {
            override fun onSuccess(entity: UserListEntity?) {
                view.setRefreshing(false)
                if (entity == null || entity.list.isEmpty()) {
                    view.showEmpty(true)
                    return
                }
                userList.addAll(entity.list)
                view.showUsers(userList, true)
            }

            override fun onError(code: Int, msg: String?) {
                userPage--
                view.setRefreshing(false)
                view.showError(false, code, msg)
            }
        }))
    }

    /**
     * Follows the same flow as refreshUsers against fetchConcernUsers, storing the results in
     * followList.
     */
    fun refreshFollow() {
        followPage = 1
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showPage(true, -100)
            return
        }
        followList.clear()
        addCancelable(httpModule.fetchConcernUsers(followPage, object : ResultCallback7<UserListEntity>() {
            override fun onSuccess(entity: UserListEntity?) {
                view.setRefreshing(false)
                if (entity == null || entity.list.isEmpty()) {
                    view.showFooter(true)
                    return
                }
                // As in refreshUsers, the response list object itself becomes followList.
                followList = entity.list as ArrayList<BaseUserInfo>
                view.showUsers(followList, false)
            }

            override fun onError(code: Int, msg: String?) {
                view.setRefreshing(false)
                view.showError(true, code, msg)
            }
        }))
    }

    /**
     * Load-more for the follow feed; its counter, empty-page and error handling match
     * loadMoreUsers.
     */
    fun loadMoreFollow() {
        followPage++
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            followPage--
            view.showPage(true, -100)
            return
        }
        addCancelable(httpModule.fetchConcernUsers(followPage, object : ResultCallback7<UserListEntity>() {
            override fun onSuccess(entity: UserListEntity?) {
                view.setRefreshing(false)
                if (entity == null || entity.list.isEmpty()) {
                    view.showEmpty(true)
                    return
                }
                followList.addAll(entity.list)
                view.showUsers(followList, true)
            }

            override fun onError(code: Int, msg: String?) {
                followPage--
                view.setRefreshing(false)
                view.showError(false, code, msg)
            }
        }))
    }
}
