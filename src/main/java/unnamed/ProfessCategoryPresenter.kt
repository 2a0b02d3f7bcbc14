/*
 * Fetches a paged profess log for a ProfessInfoView and keeps the accumulated entries in dataList.
 * loadFirstPage resets to page 1 and replaces dataList with the returned list, while loadNextPage
 * advances page and appends. Whether anything is already loaded decides the first flag passed to
 * showPage and showError, and on an empty response it decides between the footer and the empty
 * state.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.ProfessInfoDataEntity
import com.privetix.renvilin.homepagelib.entity.ProfessInfoListEntity
import com.privetix.skeleton.manager.NetworkManager

class ProfessCategoryPresenter : BasePresenter2<ProfessInfoView>() {

    private val repository = HomePageRepository()
    /**
     * The first page's returned list is cast and stored here, so later pages are appended to that
     * same list object.
     */
    private var dataList = arrayListOf<ProfessInfoDataEntity>()
    private var page = 1

    fun loadFirstPage(showError: Int) {

        page = 1
        // When offline, no request is made; the flag is true only when nothing has been loaded
        // yet.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            if (dataList.isEmpty()) {
                view!!.showPage(true, -100)
            } else {
                view!!.showPage(false, -100)
            }
            return
        }

        // The showError argument is passed through to fetchProfessLog unchanged.
        addCancelable(repository.fetchProfessLog(page, showError, object : ResultCallback7<ProfessInfoListEntity>() {
            override fun onSuccess(data: ProfessInfoListEntity?) {
                handleResult(data)
            }

            private fun handleResult(data: ProfessInfoListEntity?) {
                view!!.setRefreshing(false)
                if (data == null || data.list.isEmpty()) {
                    // On an empty first page, the footer is shown only when nothing was loaded
                    // earlier.
                    if (dataList.isEmpty()) view!!.showFooter(true)
                    else view!!.showFooter(false)
                } else {
                    dataList = data.list as java.util.ArrayList<ProfessInfoDataEntity>
                    view!!.showProfessInfo(dataList)
                }
            }

            override fun onError(errorCode: Int, message: String?) {
                view!!.setRefreshing(false)
                if (dataList.isEmpty()) view!!.showError(true, errorCode, message)
                else view!!.showError(false, errorCode, message)
            }
        }))

    }

    fun loadNextPage(showError: Int) {

        // Advances the page counter that fetchProfessLog receives; loadFirstPage sets it back to
        // 1.
        page++
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            view!!.showPage(false, -100)
            return
        }

        addCancelable(repository.fetchProfessLog(page, showError, object : ResultCallback7<ProfessInfoListEntity>() {
            override fun onSuccess(data: ProfessInfoListEntity?) {
                handleResult(data)
            }

            private fun handleResult(data: ProfessInfoListEntity?) {
                view!!.setRefreshing(false)
                if (data == null || data.list.isEmpty()) {
                    // An empty later page shows the footer if the list is still empty, otherwise
                    // the empty state.
                    if (dataList.isEmpty()) view!!.showFooter(true)
                    else view!!.showEmpty(true)
                } else {
                    dataList.addAll(data.list)
                    view!!.showProfessInfo(dataList)
                }
            }

            override fun onError(errorCode: Int, message: String?) {
                view!!.setRefreshing(false)
                if (dataList.isEmpty()) view!!.showError(true, errorCode, message)
                else view!!.showError(false, errorCode, message)
            }
        }))

    }
}
