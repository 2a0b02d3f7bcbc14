/*
 * Fetches the user's nobility coin data on each call and hands it to the view. If the request
 * fails, the error message is shown as a toast instead.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.MyNobilityCoin

class NobilityCoinPresenter : BasePresenter2<NobilityCoinView>() {
    private val business by lazy {
        UserCenterRepository2(
            SkeletonDI.getInstance().appContext,
            SkeletonDI.getInstance().httpClient
        )
    }


    fun loadNobilityCoin() {
        RxUtils.subscribe(business.myNobility, onError = {
            SkeletonDI.getInstance().toast.showToast(it.message.toString())
        }, onNext = { coin: MyNobilityCoin ->
            view.showCoin(coin)
        }).also(::addDisposable)
    }
}
