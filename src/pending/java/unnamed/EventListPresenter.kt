package unnamed

import com.privetix.skeleton.manager.NetworkManager
import io.reactivex.rxkotlin.subscribeBy

class EventListPresenter : BasePresenter2<ActivityListView>() {
	/**
	 * Created on first use of mBusiness, so building the presenter does not touch the business
	 * singleton.
	 */
	private val businessDelegate = lazy {
		EventBusinessFactory()
	}
	
	val mBusiness: IStarPresaleBusiness
		get() = businessDelegate.value
	
	fun loadEvents(page: Int) {
		if (!NetworkManager.getInstance().isConnected()) {
			mView.showNoNetwork(true)
		} else {
			// First page: the loading indicator appears on subscribe, and an empty result shows
			// the empty state instead of end-of-list.
			mBusiness.getNewEventList(page).doOnSubscribe {
				mView.showLoading(true)
			}.subscribeBy(onError = {
				mView.showLoading(false)
				mView.showError(true, -10002)
			}, onNext = {
				mView.showLoading(false)
				if (it.isNullOrEmpty()) {
					mView.showEmpty(true)
				} else {
					mView.showNoMore(false)
					mView.showEvents(false, it)
				}
			}).run {
				addDisposable(DisposableWrapper(this))
			}
		}
	}
	
	fun loadMoreEvents(page: Int) {
		if (!NetworkManager.getInstance().isConnected()) {
			mView.showNoNetwork(true)
		} else {
			// Later pages: no loading indicator on subscribe, and an empty result only marks the
			// end of the list.
			mBusiness.getNewEventList(page).doOnSubscribe(
					EventLoadConsumer
			).subscribeBy(onError = {
				mView.showLoadMoreError(true, getErrorCode(it))
			}, onNext = {
				mView.showLoading(false)
				if (it.isNullOrEmpty()) {
					mView.showNoMore(true)
				} else {
					mView.showNoMore(false)
					mView.showEvents(true, it)
				}
			}).run {
				addDisposable(DisposableWrapper(this))
			}
		}
	}
	
}
