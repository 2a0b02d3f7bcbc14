/*
 * Loads a hunter's base information and pending-bid status for a HunterInfoView. loadHunterInfo
 * shows progress, fetches through the repository and hands a non-null entity to the view.
 * loadHunterStatus only stores the status in a public field. Both subscriptions are registered
 * through addDisposable.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import io.reactivex.rxkotlin.subscribeBy

class HunterInfoPresenter : BasePresenter2<HunterInfoView>() {

    /**
     * Holds the last hunter status from the order module's getPendingBid. It stays 0 until a
     * response arrives and is left unchanged on error.
     */
    var status: Int = 0
    private val httpModule: HomePageRepository

    init {
        this.httpModule = HomePageRepository()
    }

    fun attachView(view: HunterInfoView) {
        this.view = view
    }

    /**
     * 加载猎人基本信息
     *
     * @param bidID 猎人bidID
     */
    fun loadHunterInfo(bidID: String) {
        // When offline, this shows a message and returns without switching refreshing on.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showMessage("网络不给力，请检查网络设置后再重试")
            return
        }
        view.setRefreshing(true)
        val observable = httpModule.fetchHunterBaseInfo(bidID)
        addDisposable(DisposableWrapper(observable.subscribeBy(onError = { throwable: Throwable ->
            Logger2.error("获取数据异常", throwable.message)
            view.setRefreshing(false)
            view.showMessage("加载失败，请稍后再试")
        }, onNext = { entity: BaseHunterInfoEntity? ->
            view.setRefreshing(false)
            if (entity != null) {
                // A null entity clears the progress indicator but shows nothing.
                view.showHunterInfo(entity)
            }
        })))
    }

    /**
     * Unlike loadHunterInfo, this skips the network check and never touches the view, so the
     * result can only be seen by reading status.
     */
    fun loadHunterStatus(bid: String) {
        val observable = SkeletonDI.appCmp().orderMod()
                .getPendingBid(bid)
        addDisposable(DisposableWrapper(observable.subscribeBy(onError = { throwable: Throwable ->
            Logger2.logCallerMessage("加载猎人状态失败，" + throwable.message)
        }, onNext = { status -> this.status = status })))
    }
}
