/*
 * Loads the winners of one activity and hands them to the view as a single flat list of users. It
 * checks connectivity first, turns the loading state on at subscription and off in both outcomes,
 * and shows the empty state for a null or empty response.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy
import com.privetix.hunter.starpresale.model.entity.LuckyDogResponse
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

class LuckyDogPresenter : BasePresenter2<PresaleEventUserView>() {

    private val business: StarPresaleBusiness by lazy {
        StarPresaleBusiness.instance
    }

    fun loadLuckyDogs(activityId: Int) {
        if(!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.setNetworkError(true)
            return
        }
        val observable = business.getLuckyDogs(activityId)
                .doOnSubscribe { _ -> mView.showLoading(true) }
        val disposable = observable.subscribeBy({ error ->
            mView.showLoading(false)
            mView.showLoadError(true, ResponseParser.getErrorCode(error))
        }, onNext = { response: List<LuckyDogResponse>? ->
            mView.showLoading(false)
            if(response == null || response.isEmpty()) {
                mView.showEmpty(true)
            } else {
                val users = ArrayList<BaseUserInfo>()
                // Each response entry carries its own user list, and these are joined in response
                // order, so entries with 2 and 3 users give a list of 5.
                for(each in response) {
                    users.addAll(each.luckyDodList)
                }
                mView.showPresaleUsers(users)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

}
