/*
 * Dagger component for the order module, built on AppComponent2 and extending it, so it exposes
 * the parent's provisions as well as its own. The getters hand out the module's bindings and
 * presenters built through their @Inject constructors. OrderComponentHolder keeps a single lazily
 * built instance.
 */
package unnamed

import com.privetix.hunter.order.di.scope.ForOrderApp
import com.qiniu.android.storage.UploadManager
import dagger.Component
import javax.inject.Named

@ForOrderApp
@Component(dependencies = [AppComponent2::class], modules = [OrderAppModule::class])
interface OrderComponent : AppComponent2 {

    fun getUploadManager(): UploadManager

    fun getImMessageDispatcher(): ImMessageDispatcher

    fun getOrderBusiness(): OrderInteractor

    /**
     * Carries the same qualifier as provideOrderCache, so it resolves to the order_module
     * preferences cache.
     */
    @Named("order")
    fun getOrderCache(): CacheManager

    fun orderPayPresenter(): OrderPayPresenter

    fun orderWaitingPresenter(): OrderWaitingPresenter

    fun girlCategoryPresenter(): GirlCategoryPresenter

    fun getPayApi(): PayApi

    fun upScorePresenter2(): UpScorePresenter2

    fun hunterOrderPresenter(): HunterOrderPresenter

    fun orderTransformPresenter(): OrderTransformPresenter

    fun refundPresenter(): RefundPresenter

    fun orderReviewPresenter(): OrderReviewPresenter

    fun complaintPresenter(): ComplaintPresenter

    fun quickOrderPresenter(): QuickOrderPresenter

    fun robOrderPresenter(): RobOrderPresenter

    fun themePresenter(): ThemePresenter

    fun coinRechargePresenter(): CoinRechargePresenter

    /** The app's dialog factory, one per component. */
    val dialogFactory: DialogFactory
}
