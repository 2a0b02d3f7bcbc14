/*
 * Handles the paid private-message flow for a ProfessConfigView. loadProfessConfig fetches the
 * price configuration, checkProfessContent screens the text for banned words, and sendProfess
 * submits the message and then refreshes the balance. The same price-config request serves both
 * the full config display and, through loadBalance, the balance counts. Rx results are observed on
 * the Android main thread before the view is touched.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.ProfessConfigEntity
import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import org.json.JSONObject

class ProfessPresenter : BasePresenter2<ProfessConfigView>() {

    private val httpModule: HomePageRepository

    init {
        this.httpModule = HomePageRepository()
    }

    fun attachView(view: ProfessConfigView) {
        this.view = view
    }

    /**
     * 加载私信价格等信息
     */
    fun loadProfessConfig() {
        // Errors are ignored and a null entity shows nothing, so the view keeps whatever config it
        // already had.
        addCancelable(httpModule.fetchProfessPriceConfig(object : ResultCallback7<ProfessConfigEntity>() {
            override fun onSuccess(entity: ProfessConfigEntity?) {
                if (entity != null) {
                    view.showConfig(entity)
                }
            }

            override fun onError(code: Int, msg: String?) {

            }
        }))
    }

    fun checkProfessContent(acceptBid: String, professContent: String, price: String) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view.showTab(-100)
            return
        }
        // The footer acts as a busy indicator and is hidden again on both success and error.
        view.showFooter(true)
        val observable = httpModule.checkBlackWord(professContent).observeOn(AndroidSchedulers.mainThread())
        // On error the footer is hidden first. Timeouts then get a fixed message, and other
        // failures show the throwable's message, or an empty string when it has none.
        addDisposable(DisposableWrapper(observable.subscribeBy(onError = { throwable: Throwable ->
            view.showFooter(false)
            val errorCode = ResponseParser.getErrorCode(throwable)
            if (ResponseParser.isTimeout(throwable)) {
                view.showTabError(errorCode, "网络异常，请重试")
            } else {
                view.showTabError(errorCode, throwable.message ?: "")
            }
        }, onNext = { data: JSONObject ->
            view.showFooter(false)
            val isBlackWord = data.optInt("isBlackWord") == 1
            if (isBlackWord) {
                // Only an isBlackWord value of 1 blocks the content. A missing key reads as 0
                // through optInt, so that content passes.
                view.showTabError(-100, "内容存在非法词汇，请重新编辑")
            } else {
                // Content that passes the check is handed back to the view through showMessage.
                view.showMessage(professContent)
            }
        })))
    }

    /**
     * 提交私信数据
     */
    fun sendProfess(acceptBid: String, professContent: String, price: String) {
        // There is no network check here, so timeouts are reported only through the error branch.
        val observable = httpModule.sendProfess(acceptBid, professContent, price).observeOn(AndroidSchedulers.mainThread())
        addDisposable(DisposableWrapper(observable.subscribeBy(onError = { throwable: Throwable ->
            val errorCode = ResponseParser.getErrorCode(throwable)
            if (errorCode == -2) {
                // An error code of -2 also reloads the price config, and the error title is still
                // shown after that.
                loadProfessConfig()
            }
            if (ResponseParser.isTimeout(throwable)) {
                view.showTabTitle(errorCode, "网络异常，请检查网络设置")
            } else {
                view.showTabTitle(errorCode, throwable.message ?: "")
            }
        }, onNext = { data: List<JSONObject>? ->
            view.showHint("发送成功，请等待审核")
            loadBalance()
        })))
    }

    /**
     * 加载余额
     */
    private fun loadBalance() {
        // Reuses the price-config request but passes on only the balance and the normalQuantity of
        // nobilityCoinInfo, using 0 when that field is null.
        addCancelable(httpModule.fetchProfessPriceConfig(object : ResultCallback7<ProfessConfigEntity>() {
            override fun onSuccess(entity: ProfessConfigEntity?) {
                if (entity != null) {
                    val balance = entity.balance
                    val pearl = entity.nobilityCoinInfo
                    view.showCount(balance, if (pearl == null) 0 else pearl.normalQuantity)
                }
            }

            override fun onError(code: Int, msg: String?) {

            }
        }))
    }
}
