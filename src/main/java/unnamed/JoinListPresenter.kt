/*
 * Loads pages of users who joined one activity into a UserJoinListView. loadJoinUsers is the first
 * load and calls setEntities with false; loadMoreJoinUsers calls it with true. Both check
 * connectivity, request getUserJoinList(activityId, pageNo) from the lazily created business
 * object, and register the subscription with addDisposable.
 */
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
			view.setNetworkError(true)
		} else {
			
			// The argument order is activityId first, then pageNo, which is the reverse of this
			// method's own parameters.
			mStarPresaleBusiness.getUserJoinList(activityId, pageNo).doOnSubscribe {
				view.setRefreshing(true)
			}.subscribeBy(onError = {
				view.setRefreshing(false)
				view.setErrorStatus(true, ResponseParser.getErrorCode(it))
			}, onNext = {
				view.setRefreshing(false)
				if (it.isNullOrEmpty()) {
					// An empty or null first page shows the empty state and leaves the entity list
					// untouched.
					view.setEmptyState(true)
				} else {
					view.setNoMoreData(false)
					view.setEntities(false, it.toMutableList())
				}
			}).run {
				addDisposable(DisposableWrapper(this))
			}
		}
	}
	
	fun loadMoreJoinUsers(pageNo: Int, activityId: Int) {
		if (!NetworkManager.getInstance().isConnected()) {
			view.setNetworkError(true)
		} else {
			// Subscribing here does not show the refresh indicator, and errors are routed to
			// showRefreshError rather than setErrorStatus.
			mStarPresaleBusiness.getUserJoinList(
					activityId, pageNo
			).doOnSubscribe(JoinNoOpConsumer).subscribeBy(onError = {
				view.showRefreshError(true, ResponseParser.getErrorCode(it))
			}, onNext = {
				view.setRefreshing(false)
				if (it.isNullOrEmpty()) {
					// An empty or null page marks the end of the data, so no-more-data is set to
					// true.
					view.setNoMoreData(true)
				} else {
					view.setNoMoreData(false)
					view.setEntities(true, it.toMutableList())
				}
			}).run {
				addDisposable(DisposableWrapper(this))
			}
		}
	}
	
}
