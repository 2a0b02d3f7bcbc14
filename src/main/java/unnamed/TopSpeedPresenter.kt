/*
 * Loads the options, config, coupons and broadcast list for the top-speed selection screen, and
 * submits chosen areas to check seats. Each call subscribes to an OrderInteractor stream,
 * registers the disposable with addDisposable and forwards results to the view. loadRemoteData and
 * loadBroadcasts read the same remote source: the first drives loading state and preselection, and
 * the second only refreshes broadcasts. checkSeats parses the raw JSON reply itself and chooses a
 * view call from its code field.
 */
package unnamed

import com.privetix.hunter.order.data.entity.TopSpeedCheckNumberEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionAreaEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionRemoteDataEntity
import com.valnetec.base.utils.JsonUtils
import io.reactivex.rxkotlin.subscribeBy

class TopSpeedPresenter : BasePresenter2<TopSpeedOptionView>() {
    private val business: OrderInteractor by lazy { OrderComponentHolder.cpm.getOrderBusiness() }

    fun loadRemoteData() {
        // Loading is turned on at subscription and off in both handlers, and an error also
        // re-enables the view. On success the first option is marked selected before the list
        // reaches the view, and an empty list passes through unchanged.
        val disposable = business.getTopSpeedOptionRemote()
            .doOnSubscribe { view.setLoading(true) }
            .subscribeBy(
                onError = { t: Throwable ->
                    Logger2.i("burning", t.toString())
                    view.setLoading(false)
                    view.showTip(t.message ?: "")
                    view.setEnabled(true)

                },
                onNext = { t: TopSpeedOptionRemoteDataEntity ->
                    view.setLoading(false)
                    t.list.firstOrNull()?.isSelected = true
                    view.showOptionData(t.list)
                    view.showBroadcast(t.broadcastList, true)
                })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadConfig(orderType: Int, serviceId: Int) {

        val disposable = business.getTopSpeedOptionConfig(orderType, serviceId)
            .doOnSubscribe { }
            .subscribeBy(
                onError = { t: Throwable ->
                    view.showError(t.message ?: "")
                },
                onNext = {
                    if (it.list.isNotEmpty()) {
                        // Preselects the first config entry, and an empty list is reported as an
                        // error instead of being shown.
                        it.list[0].isSelected = true
                        view.showConfig(it)
                    } else {
                        view.showError("相关配置数据为空")
                    }
                })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadCoupons(productId: Int, payType: Int, serviceType: String) {
        val disposable = business.getCouponList(productId, payType, serviceType, 1)
            .doOnSubscribe {}
            .subscribeBy(
                onError = { t: Throwable ->
                    view.showTitle(t.message ?: "")
                },
                onNext = {
                    view.showCoupons(it)
                }
            )
        addDisposable(DisposableWrapper(disposable))
    }


    fun loadBroadcasts() {
        // Errors are swallowed here, and the broadcast flag is false, unlike the true passed by
        // loadRemoteData.
        val disposable = business.getTopSpeedOptionRemote()
            .subscribeBy(
                onError = { },
                onNext = { t: TopSpeedOptionRemoteDataEntity ->
                    view.showBroadcast(t.broadcastList, false)
                })
        addDisposable(DisposableWrapper(disposable))
    }

    fun checkSeats(orderType: Int, configs: List<TopSpeedOptionAreaEntity>, serviceId: Int) {
        val disposable = business.submitTopSpeedOptions(orderType, configs, serviceId)
            .doOnSubscribe { }
            .subscribeBy(
                onError = { t: Throwable ->
                    Logger2.i("burning", t.toString())
                    view.showMessage(t.message ?: "")
                },
                onNext = { t: String ->
                    val jObj = JsonUtils.load(t)
                    val status = JsonUtils.getInt(jObj, "code", -1)
                    val message = JsonUtils.getString(jObj, "msg")
                    when (status) {
                        -1 -> {
                            // Reached for an explicit -1 and also when the reply has no code,
                            // since getInt defaults to -1. The server's msg is shown.
                            view.showMessage(message)
                        }
                        0 -> {
                            // Code 0 reports the message with no payload.
                            view.showCheckNumber(0, message, null)
                        }
                        // Only codes 1 to 3 carry a payload. The data field is read as a string
                        // and parsed into TopSpeedCheckNumberEntity with the app's Gson, so a
                        // reply with code 2 gives showCheckNumber(2, msg, entity).
                        1, 2, 3 -> {
                            view.showCheckNumber(status, message, SkeletonDI.appCmp().gson.fromJson(JsonUtils.getString(jObj, "data"), TopSpeedCheckNumberEntity::class.java))
                        }
                        else -> view.showMessage("数据解析出错了.")
                    }

                }
            )
        addDisposable(DisposableWrapper(disposable))
    }

}
