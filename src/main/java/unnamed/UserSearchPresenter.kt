/*
 * Runs a paged user search for a DynamicFeedView. loadUsers fetches page 1 for a key, and
 * loadMoreUsers fetches the following page for the same key. userList remembers the last non-empty
 * first page and only decides which empty or error state the view shows. Appended pages go
 * straight to the view and are not added to userList.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.UserListEntity
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

class UserSearchPresenter : BasePresenter2<DynamicFeedView>() {

    private var page = 1

    private val httpModule: HomePageRepository
    private var userList: List<BaseUserInfo> = ArrayList()

    init {
        httpModule = HomePageRepository()
    }

    /**
     * 搜索用户
     */
    fun loadUsers(key: String) {
        // The page is reset even when offline, and the previous results stay in userList.
        page = 1
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showFooter(true)
            return
        }
        addCancelable(httpModule.searchMyUsers(key, page, object : ResultCallback7<UserListEntity>() {
            override fun onSuccess(entity: UserListEntity?) {
                view.setRefreshing(false)
                if (entity == null || entity.list.isEmpty()) {
                    // With no earlier results the flag is true, and with earlier results it is
                    // false. This applies to both empty responses and errors.
                    if (userList.isEmpty()) {
                        view.showEmpty(true)
                    } else {
                        view.showEmpty(false)
                    }
                } else {
                    view.showFeed(false, entity.list)
                    userList = entity.list
                }
            }

            override fun onError(code: Int, msg: String?) {
                view.setRefreshing(false)
                if (userList.isEmpty()) {
                    view.showPage(true, code)
                } else {
                    view.showPage(false, code)
                }
            }
        }))
    }

    /**
     * 加载更多用户
     */
    fun loadMoreUsers(key: String) {
        // The page advances only after the next page has been loaded.
        val nextPage = page + 1
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showFooter(false)
            return
        }
        addCancelable(httpModule.searchMyUsers(key, nextPage, object : ResultCallback7<UserListEntity>() {
            override fun onSuccess(entity: UserListEntity?) {
                // Empty responses also advance the page. From page 1, an empty reply to page 2
                // leaves page at 2, so the next call asks for page 3.
                page = nextPage
                view.setRefreshing(false)
                if (entity == null || entity.list.isEmpty()) {
                    view.showLoadMore(true)
                } else {
                    view.showFeed(true, entity.list)
                }
            }

            override fun onError(code: Int, msg: String?) {
                view.setRefreshing(false)
                // A failure leaves page unchanged, so a retry requests the same page again.
                view.showPageCount(true, code)
            }
        }))
    }
}
