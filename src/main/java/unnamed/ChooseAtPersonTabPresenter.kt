package unnamed

import com.privetix.medialibrary.entity.ChooseAtDataBean
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * Loads the users one tab of the @ picker offers (2 recent contacts, 3 custom, 4 ordered, 5 my
 * follows, 6 my fans) page by page, and checks a picked user against the black list. The view
 * callbacks follow ChooseAtPersonTabFragment: setLoadMoreEnabled(true) shows loading and
 * setLoadMoreEnabled(false) ends a load, setRefreshing(true) shows the network error,
 * showLoading() the empty list, hideLoading() the end of the list, showErrorCode(position) returns
 * the picked user and showEmpty() refuses a blocked one.
 */
class ChooseAtPersonTabPresenter : BasePresenter2<ChooseAtUserView>() {

    private val business by lazy { ChooseAtModel() }
    private val users = ArrayList<BaseUserInfo>()
    private var page = 1

    fun loadFirstPage(tab: Int, isRefresh: Boolean) {
        if (!NetworkManager.getInstance().isNetworkConnected()) {
            view.setRefreshing(true)
            return
        }
        if (!isRefresh) {
            view.setLoadMoreEnabled(true)
        }
        load(tab, 1)
    }

    fun loadNextPage(tab: Int) {
        load(tab, page + 1)
    }

    private fun load(tab: Int, pageNo: Int) {
        addDisposable(business.getMyAtUsers(pageNo, tab)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { error: Throwable ->
                    view.setRefreshing(false)
                    view.showErrorMessage(ResponseParser.getErrorCode(error), error.message ?: "")
                }, onNext = { bean: ChooseAtDataBean ->
                    view.setLoadMoreEnabled(false)
                    val list = usersOfTab(bean, tab)
                    if (list.isNullOrEmpty()) {
                        if (pageNo == 1) {
                            users.clear()
                            view.showUsers(users)
                            view.showLoading()
                        } else {
                            view.hideLoading()
                        }
                    } else {
                        page = pageNo
                        if (pageNo == 1) {
                            users.clear()
                        }
                        users.addAll(list)
                        view.showUsers(users)
                    }
                }))
    }

    private fun usersOfTab(bean: ChooseAtDataBean, tab: Int): ArrayList<BaseUserInfo>? = when (tab) {
        ChooseAtPersonTabFragment.TAB_TYPE_3 -> bean.myCustom
        ChooseAtPersonTabFragment.TAB_TYPE_4 -> bean.ordered
        ChooseAtPersonTabFragment.TAB_TYPE_5 -> bean.myFollow
        ChooseAtPersonTabFragment.TAB_TYPE_6 -> bean.myFan
        else -> bean.lastChat
    }

    /**
     * A user not on the black list (inBlackList 0) is returned through showErrorCode(position);
     * one on it gets showEmpty(). A failed check is only logged.
     */
    fun checkBlackList(bid: String, position: Int) {
        addDisposable(business.checkBlack(bid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { error: Throwable ->
                    Logger2.debug("ChooseAtPersonTabPresenter", "校验黑名单错误:" + error.message)
                }, onNext = { bean ->
                    if (bean.inBlackList == 0) {
                        view.showErrorCode(position)
                    } else {
                        view.showEmpty()
                    }
                }))
    }
}
