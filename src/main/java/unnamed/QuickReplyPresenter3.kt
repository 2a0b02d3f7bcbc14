/*
 * Drives the quick-reply screen through three requests on the order business object: loading,
 * deleting and sorting a type's quick replies. Each method first checks NetworkManager and makes
 * no request when offline. Loading and deleting call setQuickReplyVisible(true) when the request
 * is subscribed and setQuickReplyVisible(false) when the response arrives. Sorting only logs its
 * outcome and never touches the view.
 */
package unnamed

import android.util.Log
import com.privetix.skeleton.manager.NetworkManager

/**
 * 快捷回复
 */
class QuickReplyPresenter3 : BasePresenter2<QuickReplyView>() {

    val business by lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }

    /**
     * 加载快捷回复配置
     */
    fun loadQuickReplies(type: Int) {
        // When offline, the view gets setQuickReplySending(true) and no request is made.
        if (!NetworkManager.getInstance().isNetworkConnected) {
            view.setQuickReplySending(true)
            return
        }
        val disposable = RxUtils.subscribe(business.getQuickReplyList(type).doOnSubscribe {
            view.setQuickReplyVisible(true)
        }) {
            view.setQuickReplyVisible(false)
            when {
                StatusCodes.isSuccess(it.code) -> {
                    // A success with null or empty data clears the view's replies and returns from
                    // the lambda, so setQuickReplies only ever receives a non-empty list.
                    if (it.data.isNullOrEmpty()) {
                        view.clearQuickReplies()
                        return@subscribe
                    }
                    // The server list is reordered by QuickReplyCache.sortByCachedIds for the same
                    // type before it is shown.
                    view.setQuickReplies(QuickReplyCache.sortByCachedIds(it.data ?: emptyList(), type))
                }
                else -> view.setQuickReplyEnabled(true, it.code)
            }
        }
        // The subscription is wrapped and handed to addDisposable, as in the other two methods.
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 删除快捷回复配置
     */
    fun deleteQuickReplies(ids: List<String>, type: Int) {
        if (!NetworkManager.getInstance().isNetworkConnected) {
            view?.setQuickReplyText("网络开小差了，请重试")
            return
        }
        val disposable = RxUtils.subscribe(business.deleteQuickReplies(ids, type).doOnSubscribe {
            view.setQuickReplyVisible(true)
        }) {
            view.setQuickReplyVisible(false)
            if (StatusCodes.isSuccess(it.code)) {
                // On success the view gets the same ids that were sent for deletion. On failure it
                // gets the server's msg.
                view.appendQuickReplies(ids)
            } else view?.setQuickReplyText(it.msg)
        }
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * 排序快捷回复配置
     */
    fun sortQuickReplies(ids: List<String>, type: Int) {
        if (!NetworkManager.getInstance().isNetworkConnected) {
            return
        }
        val disposable = RxUtils.subscribe(business.sortQuickReplies(ids, type)) {
            if (StatusCodes.isSuccess(it.code)) {
                // Both outcomes are logged only when ApiEndpoints.IS_READY is set. Otherwise a
                // sort result leaves no trace.
                if (ApiEndpoints.IS_READY) Log.e("vivid", "记录排序成功！")
            } else {
                if (ApiEndpoints.IS_READY) Log.e("vivid", "数据异常，请重试(error: ${it.code})")
            }
        }
        addDisposable(DisposableWrapper(disposable))
    }
}
