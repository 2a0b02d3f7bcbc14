/*
 * Loads the available services into ZonePersonServiceView on the main thread, checking the network
 * first. When offline, it only adjusts the load-more state, based on whether the view reports
 * loading, and sends no request.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * Description: 个人中心 presenter
 */

class ZonePersonServicePresenter : BasePresenter2<ZonePersonServiceView>() {

    private val mRespository: PublishApi by lazy { PublishApi() }

    private var page = 1

    /**
     * 加载服务列表
     */
    fun loadServiceList() {
        val networkManager = NetworkManager.getInstance()
        if (!networkManager.isNetworkAvailable()) {    // 无网络时
            if (mView.isLoading()) {
                mView.setLoadMoreEnabled(true, false)
            } else if (!mView.isLoading()){
                mView.setLoadMoreEnabled(true, true)
            }
            return
        }
        page = 1
        val netWorkObservable = mRespository.availableHunterServices.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer {
                    mView.showLoading(true)

                })

        // Both paths hide loading. An error reports the parsed code through setLoadMoreResult, and
        // a null or empty list ends the refresh with its flag set.
        netWorkObservable.subscribeBy(onError = {
            mView.showLoading(false)
            mView.setLoadMoreResult(true, ResponseParser.getErrorCode(it))
        }, onNext = {
            mView.showLoading(false)
            if (it == null || it.isEmpty()) {
                mView.showRefreshEnd(true)
            } else {
                // After a non-empty first result, page goes from 1 to 2.
                page ++
                mView.showServiceList(it)
            }
        })
    }
}
