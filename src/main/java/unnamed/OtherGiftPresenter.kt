/*
 * Loads the gifts of the user given by toBid and shows them in an OtherGiftView, with loading,
 * error and empty states.
 */
package unnamed

import org.reactivestreams.Subscription
import io.reactivex.functions.Consumer
import com.privetix.skeleton.manager.NetworkManager

/**
 * 他人礼物
 */
class OtherGiftPresenter : BasePresenter2<OtherGiftView>() {
    private val giftDataSource = GiftApi(SkeletonDI.appCmp().applicationContext(), SkeletonDI.appCmp().httpClient())
    private val giftBusiness by lazy { GiftRepositoryImpl(giftDataSource) }

    fun loadOtherGifts(toBid: String) {
        val networkManager = NetworkManager.getInstance()

        if (!networkManager.isNetworkAvailable()) {
            view.setNetworkError(true)
        } else {
            val disposable = RxUtils.subscribeBy(
                giftBusiness.getOtherGifts(toBid)
                    .doOnSubscribe(Consumer<Subscription> {
                        // There is no page counter, so unlike the backpack loaders this turns the
                        // indicator on at every subscription.
                        view.setLoading(true)
                    }), { throwable ->
                view.setLoading(false)
                view.setLoadError(true, ResponseParser.getErrorCode(throwable))
            }, { }) {
                view.setLoading(false)
                // A null reply, a null giftList and an empty giftList all end in the empty state.
                // Otherwise the whole reply is shown, with false as the second argument.
                if (it == null || it?.giftList == null || it.giftList.isEmpty()) {
                    view.setEmpty(true)
                    return@subscribeBy
                }

                view.showOtherGift(it, false)
            }

            addDisposable(DisposableWrapper(disposable))
        }
    }
}
