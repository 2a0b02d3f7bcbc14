package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class JoinListPresenter : BasePresenter2<UserJoinListView>() {
	
	private val businessDelegate = lazy {
		JoinBusinessFactory()
	}
	
	val mStarPresaleBusiness
		get() = businessDelegate.value
	
	fun loadJoinUsers(pageNo: Int, activityId: Int) {
		if (!NetworkManager.getInstance().isConnected()) {
			mView.showNoNetwork(true)
		} else {
			
			// First page: loading is shown on subscribe, errors use the full error view, and an
			// empty result shows the empty state.
			mStarPresaleBusiness.requestUserJoinList(pageNo, activityId).doOnSubscribe {
				mView.showLoading(true)
			}.subscribeBy(onError = {
				mView.showLoading(false)
				mView.showError(true, getErrorCode(it))
			}, onNext = {
				mView.showLoading(false)
				if (it.isNullOrEmpty()) {
					mView.showEmpty(true)
				} else {
					mView.showNoMore(false)
					mView.showJoinUsers(false, it)
				}
			}).run {
				addDisposable(DisposableWrapper(this))
			}
		}
	}
	
	fun loadMoreJoinUsers(pageNo: Int, activityId: Int) {
		if (!NetworkManager.getInstance().isConnected()) {
			mView.showNoNetwork(true)
		} else {
			// Later pages: no loading on subscribe, errors use the load-more error, and an empty
			// result marks the end.
			mStarPresaleBusiness.requestUserJoinList(
					pageNo, activityId
			).doOnSubscribe(JoinNoOpConsumer).subscribeBy(onError = {
				mView.showLoadMoreError(true, getErrorCode(it))
			}, onNext = {
				mView.showLoading(false)
				if (it.isNullOrEmpty()) {
					mView.showNoMore(true)
				} else {
					mView.showNoMore(false)
					mView.showJoinUsers(true, it)
				}
			}).run {
				addDisposable(DisposableWrapper(this))
			}
		}
	}
	
}
