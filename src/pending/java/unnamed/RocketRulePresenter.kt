package unnamed

import android.util.Log
import io.reactivex.rxkotlin.subscribeBy

class RocketRulePresenter : BasePresenter2<RocketRuleView>() {
    private val business by lazy { VoiceHallBusiness.getInstance() }

    override fun attachView(view: RocketRuleView) {
        this.mView = view
    }

    fun loadRulePicUrl() {
        val disposable = business.getRocketRuleUrl()
            .subscribeBy(
                onNext = {
                    mView.showRocketRulePic(it)
                },
                onError = {
                    Log.d("mytag", "getRocketRuleUrl error" + it.message)
                })
        addSubscription(DisposableSubscription(disposable))
    }
}
