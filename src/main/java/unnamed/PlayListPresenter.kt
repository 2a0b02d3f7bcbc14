/*
 * Fetches the home-page play list through HomePageRepository and routes the result to a
 * PlayListView. The callback is registered through addCancelable.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.HomePagePlayListEntity

class PlayListPresenter : BasePresenter2<PlayListView>() {
    private val repository: HomePageRepository = HomePageRepository()

    fun loadPlayList() {
        // When offline, only hideLoading is called and no request is sent.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().context)) {
            view.hideLoading()
            return
        }
        addCancelable(repository.fetchPlayList(object : ResultCallback7<HomePagePlayListEntity>() {
            override fun onSuccess(t: HomePagePlayListEntity?) {
                view.setRefreshing(false)
                // A null body shows the loading state instead of a list. Errors pass their code to
                // showCount.
                if (t == null) {
                    view?.showLoading()
                } else {
                    view?.showPlayList(t)
                }
            }

            override fun onError(code: Int, message: String?) {
                view.setRefreshing(false)
                view.showCount(code)
            }
        }))
    }


}
