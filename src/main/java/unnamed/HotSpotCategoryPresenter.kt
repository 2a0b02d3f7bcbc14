/*
 * Requests the hotspot categories from PublishApi and hands the result to the attached
 * BlogCategoryView2 on the main thread. Loading is shown when the request is subscribed and hidden
 * when a result arrives. A null or empty list shows the empty view, and an error passes the parsed
 * error code to showCategoryError.
 */
package unnamed

import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

class HotSpotCategoryPresenter : BasePresenter2<BlogCategoryView2>() {

    private val mRepository: PublishApi by lazy { PublishApi() }

    /**
     * 加载热点分区
     */
    fun loadHotSpotCategories() {
        val netWorkObservable = mRepository.hotspotCategories.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer {
                    mView.showLoading(true)
                })
        netWorkObservable.subscribeBy(onNext = {
            mView.showLoading(false)
            if (it == null || it.isEmpty()) {
                mView.showCategoryEmpty(true)
            } else {
                mView.showCategories(it)
            }
        }, onError = {
            mView.showCategoryError(true, ResponseParser.getErrorCode(it))
        })
    }
}
