/*
 * Presenter for a HomeQualityView that redeems codes and loads sign-in and quality-id data, then
 * sends results to the view or the event bus. Each subscription is wrapped and registered through
 * addDisposable so the base presenter can dispose it.
 */
package unnamed

import com.privetix.skeleton.modules.app.entity.SignInEvent
import com.privetix.skeleton.modules.search.entity.CouponEntity
import io.reactivex.rxkotlin.subscribeBy

class MainPresenter : BasePresenter2<HomeQualityView>() {
    private val mainBussiness: HomeDataSource by lazy(MainDataSourceFactory)

    /**
     * Only a response with code 0 is parsed. A positive status shows the coupon password, status 0
     * shows the toast, a negative status shows nothing, and errors are dropped.
     */
    fun redeem(redeemCode: String) {
        val disposable = SkeletonDI.appCmp().getDmg().getApi().redeem(redeemCode).subscribeBy(onError = SilentErrorHandler, onNext = {
            if (it.code == 0) {
                val data = SkeletonDI.appCmp().getGson().fromJson(it.data, CouponEntity::class.java)
                if (data.status > 0) {
                    //返回了券密码
                    view.showMessage(data.couponPassword)
                } else if (data.status == 0) {
                    //状态为0时显示提示
                    view.showMessage(data.toast)
                }
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadSignInList() {
        // Loading is hidden on both success and error. A SignInEvent is posted only when the list
        // is non-empty.
        val disposable = getHomeDataSource().getSignInList().subscribeBy(onError = {
            view.hideLoading()
        }, onNext = {
            if (it.size > 0) {
                val event = SignInEvent()
                event.datas.addAll(it)
                EventBusHelper.post(event)
            }
            view.hideLoading()
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadNewQualityId() {
        val disposable = getHomeDataSource().getNewQualityId().subscribeBy(onError = IgnoreErrorHandler, onNext = {
            view.showQualityId(it)
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun getHomeDataSource(): HomeDataSource {
        return mainBussiness
    }
}
