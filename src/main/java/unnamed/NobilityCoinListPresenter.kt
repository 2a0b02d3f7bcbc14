/*
 * Loads a paged list of nobility coin records of a given type and shows each page. The presenter
 * keeps its own page counter and moves it forward after every full page of 30.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinInfo

class NobilityCoinListPresenter : BasePresenter2<NobilityCoinListView>() {
    private var page = 1

    private var pageSize = 30

    private val business by lazy {
        UserCenterRepository2(
            SkeletonDI.getInstance().appContext,
            SkeletonDI.getInstance().httpClient
        )
    }

    fun loadCoinList(type: Int) {
        RxUtils.subscribe(business.getNobilityCoinList(type, page, pageSize), onError = {
            view.showMessage(it.message.toString())
        }, onNext = { list: List<NobilityCoinInfo> ->
            if (list.isEmpty()) {
                view.setEmpty(page == 1)
            } else {
                // The second argument is true only for the first page. A 30-item page moves page
                // forward, while a shorter page calls setLoading(false) and leaves page unchanged.
                view.showCoins(list, page == 1)
                if (list.size >= pageSize) {
                    page++
                } else {
                    view.setLoading(false)
                }
            }

        }).also(::addDisposable)
    }
}
