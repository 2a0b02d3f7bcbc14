/*
 * Drives a HostScheduleView for a room's host schedule: loading it, reloading it with a success
 * tip, deleting entries and a per-user call. Every method but isScheduleFull first checks the
 * network and, when offline, only changes the view. Otherwise it calls VoiceHallBusiness,
 * subscribes and registers the subscription with addDisposable. Loading and reloading share
 * scheduleFull, which isScheduleFull reports; they refresh it only when the returned list is
 * non-empty. A successful delete chains into saveSchedule, so the view's loading state stays on
 * until that reload ends.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class PresalePresenter : BasePresenter2<HostScheduleView>() {

    val mStarPresaleBusiness: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    /**
     * Starts false and keeps its last value when a response carries no schedule entries.
     */
    var scheduleFull: Boolean = false

    fun loadSchedule(roomId: String) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            // Offline, loading only puts the view into its refreshing state; the other methods
            // show a tip instead.
            view.setHostRefreshing(true)
        } else {
            var disposable: Disposable? = null
            // If getHostScheduleList yields null, nothing is subscribed and disposable is still
            // null when it is wrapped below.
            mStarPresaleBusiness.getHostScheduleList(roomId)?.let {
                it.doOnSubscribe {
                    view.setHostVisible(true)
                }.apply {
                    disposable = subscribeBy(
                            onError = {
                                view.setHostVisible(false)
                                view.setHostEnabled(true, ResponseParser.getErrorCode(it))
                            },
                            onNext = {
                                view.setHostVisible(false)
                                val data = it?.data
                                if (it != null && data != null && data.isNotEmpty()) {
                                    // A null scheduleIsFull counts as not full.
                                    scheduleFull = it.scheduleIsFull ?: false
                                    view?.setHostSchedule(data)
                                } else {
                                    view.showHostEmpty()
                                }
                            })
                }
            }
            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * Re-fetches the same schedule list as loadSchedule and adds a success tip when entries come
     * back. Unlike loadSchedule, it does not turn the loading state on at subscribe.
     */
    fun saveSchedule(roomId: String) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view?.setHostTip("网络异常，请重试")
        } else {
            var disposable: Disposable? = null
            mStarPresaleBusiness.getHostScheduleList(roomId)?.let {
                disposable = it.subscribeBy(
                        onError = {
                            view.setHostVisible(false)
                            view?.setHostTip("数据异常，请重试(error: ${ResponseParser.getErrorCode(it)})")
                        },
                        onNext = {

                            view.setHostVisible(false)
                            val data = it.data
                            if (data != null && data.isNotEmpty()) {
                                scheduleFull = it.scheduleIsFull ?: false
                                view?.setHostSchedule(data)
                                view?.setHostTip("保存成功")
                            } else {
                                view.showHostEmpty()
                            }
                        })
            }
            addDisposable(DisposableWrapper(disposable))
        }
    }

    fun isScheduleFull(): Boolean {
        return scheduleFull
    }

    /**
     * Sends the ids to getScheduleByIds. On a success code the loading state is left on and
     * saveSchedule reloads the list; any other code hides it and puts the numeric code in the tip.
     */
    fun deleteSchedule(roomId: String, ids: List<String>) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view?.setHostTip("网络异常，请重试")
        } else {
            val disposable = mStarPresaleBusiness.getScheduleByIds(roomId, ids).doOnSubscribe {
                        view.setHostVisible(true)
                    }.subscribeBy(
                    onError = {
                        view.setHostVisible(false)
                        view?.setHostTip("数据异常，请重试(error: ${ResponseParser.getErrorCode(it)})")
                    },
                    onNext = {
                        if (StatusCodes.isSuccess(it.code)) {
                            // reload the schedule after a successful delete
                            saveSchedule(roomId)
                        } else {
                            view.setHostVisible(false)
                            view?.setHostTip("数据异常，请重试(error: ${it.code})")
                        }
                    })
            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * Calls getScheduleByUsers with toBid. An error shows its message only when it has one, and a
     * non-success code shows the server's msg as the tip.
     */
    fun sendSystemMessage(roomid: String, toBid:List<String>) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view?.setHostTip("网络异常，请重试")
        } else {
            val disposable = mStarPresaleBusiness.getScheduleByUsers(roomid, toBid).doOnSubscribe {
                        view.setHostVisible(true)
                    }.subscribeBy(
                    onError = {
                        view.setHostVisible(false)
                        it.message?.let {view.setHostTip(it)}
                    },
                    onNext = {
                        view.setHostVisible(false)
                        if (StatusCodes.isSuccess(it.code)) {
                            view?.setHostTip("系统消息发送成功")
                        } else {
                            view.setHostVisible(false)
                            view?.setHostTip(it.msg)
                        }
                    })

            addDisposable(DisposableWrapper(disposable))

        }
    }
}
