/*
 * Loads and saves the spread budget through PromotionService, and checks a typed budget before it
 * is saved, reporting results to PromotionSettingEditView. Both network methods check connectivity
 * first, then subscribe and register the subscription through addDisposable. The load marks its
 * progress with setAutoRenew, and the save uses setLoadingVisible. validateBudget sends no
 * request; it only returns a verdict and shows a message when the input is rejected.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy
import java.util.regex.Pattern

class PromotionSettingEditPresenter : BasePresenter2<PromotionSettingEditView>() {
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
            // setAutoRenew(true) runs on subscribe and setAutoRenew(false) runs in both onError
            // and onNext, so the view ends in the false state whatever the outcome.
            val observable = mPromotionBusiness.getSpreadBudget()
                    .doOnSubscribe {
                        //加载
                        mView.setAutoRenew(true)
                    }
            // Errors reach the view as the code that ResponseParser extracts from the throwable.
            val disposable = observable.subscribeBy(onError = {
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
            val observable = mPromotionBusiness.saveSpreadBudget(price)
                    .doOnSubscribe {
                        //加载
                        mView.setLoadingVisible(true)
                    }
            // A null error message is shown as an empty string.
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
     * 预算校验
     */
    fun validateBudget(priceStr: String, min: Float, max: Float): Boolean {
        //非0整数的正则表达式
        val patternStr = "^-?[1-9]\\d*$"
        //非0整数正则
        var pattern = Pattern.compile(patternStr)

        var matcher = pattern.matcher(priceStr)
        // money_regex is true only for a whole string that is a non-zero integer, optionally
        // negative, e.g. "12" or "-3", but not "0" or "012".
        var money_regex = matcher.find()

        //小数或0的正则表达式
        val pattern_master = "^-?([1-9]\\d*\\.[0-9]\\d*|0\\.\\d*[1-9]\\d*|0\\.0|0)$"
        // This pattern accepts decimals and zero, e.g. "0.5", "3.10", "0.0" and "0", but not
        // "0.00", "1." or ".5".
        pattern = Pattern.compile(pattern_master)
        matcher = pattern.matcher(priceStr)

        return when {
            // Input is rejected only when neither pattern matched; an empty string matches
            // neither, and `and` evaluates both operands.
            !matcher.find() and !money_regex -> {
                //请输入正确的金额
                mView.showSettingMessage("请输入正确的金额")
                false
            }
            // Reached only after one pattern matched, so toFloat can parse the text; the bound is
            // inclusive, e.g. with min 1, "0.5" is rejected and "1" passes.
            priceStr.toFloat() < min -> {
                mView.showSettingMessage("用户预算不能低于${min}" + "元")
                false
            }
            // The upper bound is inclusive too: with max 10, "10" passes and "10.5" is rejected.
            priceStr.toFloat() > max -> {
                mView.showSettingMessage("用户预算不能高于${max}" + "元")
                false
            }
            else -> true
        }
    }
}
