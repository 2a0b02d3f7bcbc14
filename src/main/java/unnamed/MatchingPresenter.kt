/*
 * Reads and writes the user's matching condition through a SquareApiClient created lazily by
 * MatchingRepositoryFactory. loadMatchingCondition passes the fetched match gender to the view,
 * then either hides the hunter entry or sets its on/off state. updateMatchState posts a new
 * condition and ignores both result and error. Both subscriptions are tracked with addDisposable.
 */
package unnamed

import com.privetix.lieyoudynamic.entity.social.MatchingConditionResponse

class MatchingPresenter : BasePresenter2<MatchingHunterView>() {

    private val mRespository: SquareApiClient by lazy(MatchingRepositoryFactory)

    fun updateMatchState(state: Int, gender: Boolean) {
        // The boolean is sent as a number: true becomes 1, false becomes 0.
        var condition = if (gender) 1 else 0
        var disposable = mRespository.updateMatchingCondition(state, condition).subscribe({}, {})
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadMatchingCondition() {
        val observable = mRespository.fetchMatchingCondition()
        val onNext: (MatchingConditionResponse?) -> Unit = { response ->
            val user = response!!.userExt
            mView.setMatchGender(user?.macthGender)
            val isHunter = response.showMacthHunter
            /**
             * isHunter == 1 显示猎人入口
             * userExt.get(macthHunter) == 1 开启猎人位置展示
             */
            if (!(isHunter != null && isHunter == 1)) {
                mView.hideHunterEntry()
            } else {
                // A missing userExt or macthHunter counts as off; only the value 1 turns the
                // hunter state on.
                val x = if (response.userExt?.macthHunter != null) {
                    response.userExt!!.macthHunter == 1
                } else {
                    false
                }
                mView.setHunterState(x)
            }
        }
        var disposable = RxUtils.subscribe(observable, IgnoreErrorHandler, null, onNext)
        addDisposable(DisposableWrapper(disposable))
    }
}
