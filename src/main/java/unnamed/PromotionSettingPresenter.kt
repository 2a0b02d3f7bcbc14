/*
 * Drives the spread unit-price setting: it loads the current setting, saves a price with or
 * without feedback, fetches rank and exposure for a price, and checks typed prices. Each request
 * goes through the lazily obtained PromotionService, and its subscription is registered with
 * addDisposable. syncPrice compares the current price with the original one. When they differ,
 * e.g. 2.5 against 3.0, it asks for rank and exposure at 3.0 through requestSettingForPrice and
 * returns 3.0. The answer arrives later in showSaveResult. validatePrice applies the same two
 * patterns as validateBudget.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy
import java.util.regex.Pattern
import kotlin.math.abs

class PromotionSettingPresenter : BasePresenter2<PromotionSettingView>() {
    private val mPromotionBusiness by lazy {
        PromotionService.getInstance()
    }

    /**
     * 加载数据
     */
    fun loadPromotionSetting() {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            //加载错误页面
            mView.setPushEnabled(true)
        } else {
            // setAutoRenew(true) runs on subscribe and is reset to false in both callbacks,
            // whatever the outcome.
            val observable = mPromotionBusiness.getSpreadSetting()
                    .doOnSubscribe {
                        //加载
                        mView.setAutoRenew(true)
                    }
            val disposable = observable.subscribeBy(onError = {
                //关闭加载
                mView.setAutoRenew(false)
                //弹窗
                mView.updateSettingState(true, ResponseParser.getErrorCode(it))
            }, onNext = {
                //关闭加载
                mView.setAutoRenew(false)
                //展示数据
                mView.showSettingInfo(it)
            })
            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * 保存设置的价格
     */
    fun savePrice(price: Float) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            //弹出内容提示
            mView.showSettingMessage("网络异常，请检查网络设置后重试")
        } else {
            // The loading indicator is shown on subscribe and hidden in both onError and onNext.
            val observable = mPromotionBusiness.saveSpreadSetting(price)
                    .doOnSubscribe {
                        //加载
                        mView.setLoadingVisible(true)
                    }
            val disposable = observable.subscribeBy(onError = {
                //关闭加载
                mView.setLoadingVisible(false)
                //错误弹出
                mView.showSettingMessage(it.message.orEmpty())
            }, onNext = {
                //关闭加载
                mView.setLoadingVisible(false)
                //重新刷新界面
                mView.showLoading()
            })
            addDisposable(DisposableWrapper(disposable))
        }
    }

    /**
     * Sends the same save request as savePrice, but skips the network check and leaves the view
     * untouched on start, success and failure.
     */
    fun savePriceSilently(price: Float) {
        val observable = mPromotionBusiness.saveSpreadSetting(price)
                .doOnSubscribe {

                }
        val disposable = observable.subscribeBy(onError = {

        }, onNext = {

        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun requestSettingForPrice(price: Float) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.showSettingMessage("网络异常")
        } else {
            val observable = mPromotionBusiness.getSpreadRankAndExposure(price)
                    .doOnSubscribe {

                    }
            // Errors are dropped, so a failed request shows nothing; only a success reaches
            // showSaveResult.
            val disposable = observable.subscribeBy(onError = {

            }, onNext = {
                mView.showSaveResult(it)
            })
            addDisposable(DisposableWrapper(disposable))
        }
    }
    
    /**
     * 价格校验
     */
    fun validatePrice(priceStr: String, min: Float, max: Float): Boolean {
        //非0整数的正则表达式
        val patternStr = "^-?[1-9]\\d*$"
        //非0整数正则
        var pattern = Pattern.compile(patternStr)

        var matcher = pattern.matcher(priceStr)
        // money_regex is true only for non-zero integers such as "7" or "-7".
        var money_regex = matcher.find()

        //小数或0的正则表达式
        val pattern_master = "^-?([1-9]\\d*\\.[0-9]\\d*|0\\.\\d*[1-9]\\d*|0\\.0|0)$"
        // The second pattern takes decimals and zero, such as "0.25" or "0", but rejects "0.00"
        // and "1.".
        pattern = Pattern.compile(pattern_master)
        matcher = pattern.matcher(priceStr)

        // Unlike validateBudget, this also rejects an empty string explicitly; `or` and `and`
        // evaluate both operands.
        return if ((priceStr.isEmpty()) or (!matcher.find() and !money_regex)) {
            //请输入正确的金额
            mView.showSettingMessage("请输入正确的金额")
            false
        } else {
            when {
                // Both bounds are inclusive: with min 0.5 and max 10, "0.5" and "10" pass, while
                // "0.4" and "10.5" show a message and return false.
                priceStr.toFloat() < min -> {
                    mView.showSettingMessage("用户单价不能低于$min" + "元")
                    return false
                }
                priceStr.toFloat() > max -> {
                    mView.showSettingMessage("用户单价不能高于$max" + "元")
                    return false
                }
                else -> true
            }
        }
    }

    /**
     * 同步金额
     */
    fun syncPrice(curPrice: Float, oriPrice: Float) =
            if (abs(curPrice - oriPrice) > 0.0000001) {
                //获取最新
                requestSettingForPrice(oriPrice)
                //用户设置的金额
                oriPrice
            } else {
                //用户设置的金额
                curPrice
            }

}
