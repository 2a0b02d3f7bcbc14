/*
 * Loads pages of the activity list into an ActivityListView in two modes: a first load, which
 * calls setEvents with false, and a load-more, which calls setEvents with true. Each mode checks
 * connectivity first and, when offline, only sets the network error. Otherwise it calls
 * getActivityListByType on the business object, which is created lazily on first use, and passes
 * the subscription to addDisposable.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class EventListPresenter : BasePresenter2<ActivityListView>() {
	private val businessDelegate = lazy {
		EventBusinessFactory()
	}
	
	val mBusiness: StarPresaleService
		get() = businessDelegate.value
	
	fun loadEvents(page: Int) {
		if (!NetworkManager.getInstance().isConnected()) {
			view.setNetworkError(true)
		} else {
			// The refresh indicator turns on when the request is subscribed, and it is turned off
			// in both the success path and the error path.
			mBusiness.getActivityListByType(page).doOnSubscribe {
				view.setRefreshing(true)
			}.subscribeBy(onError = {
				view.setRefreshing(false)
				view.setErrorStatus(true, -10002)
			}, onNext = {
				view.setRefreshing(false)
				if (it.isNullOrEmpty()) {
					// An empty or null first page only calls setLoadingState(true) and does not
					// pass a list to setEvents.
					view.setLoadingState(true)
				} else {
					view.setNoMoreData(false)
					view.setEvents(false, it.toMutableList())
				}
			}).run {
				addDisposable(DisposableWrapper(this))
			}
		}
	}
	
	/**
	 * Differs from loadEvents in three ways: subscribing does not start the refresh indicator,
	 * errors go to showRefreshError with the parsed code, and an empty page sets no-more-data.
	 */
	fun loadMoreEvents(page: Int) {
		if (!NetworkManager.getInstance().isConnected()) {
			view.setNetworkError(true)
		} else {
			mBusiness.getActivityListByType(page).doOnSubscribe(
					EventLoadConsumer
			).subscribeBy(onError = {
				view.showRefreshError(true, ResponseParser.getErrorCode(it))
			}, onNext = {
				view.setRefreshing(false)
				if (it.isNullOrEmpty()) {
					view.setNoMoreData(true)
				} else {
					view.setNoMoreData(false)
					view.setEvents(true, it.toMutableList())
				}
			}).run {
				addDisposable(DisposableWrapper(this))
			}
		}
	}
	
}
