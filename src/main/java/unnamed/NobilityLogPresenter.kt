/*
 * Loads nobility logs in pages of 30. Page 1 replaces the shown list and later pages are appended.
 */
package unnamed

import com.privetix.usercenter.nobility.entity.NobilityLogResponse
import io.reactivex.rxkotlin.subscribeBy

class NobilityLogPresenter : BasePresenter2<NobilityLogView>() {

  companion object {
    private const val PAGE_SIZE = 30
  }

  private var pageNo: Int = 1

  private val httpRequest: HunterDataApi by lazy {
    SkeletonDI.appCmp().userCenterMod().getHunterApi()
  }

  fun reset () {
    pageNo = 1
    loadPage(pageNo)
  }

  fun loadNextPage () {
    // The page number advances before the request and is restored if the request fails.
    pageNo++
    loadPage(pageNo)
  }

  private fun loadPage (pageNo: Int) {
    val disposable = httpRequest
      .getStringFor(pageNo, PAGE_SIZE)
      .map { ResponseParser.parseOrThrow(it, NobilityLogResponse::class.java) }
      .subscribeBy(
        onError = {
          it.printStackTrace()
          if (pageNo > 1 && this.pageNo == pageNo) this.pageNo--
        },
        onNext = {
          if (it.list.isEmpty()) {
            // An empty page shows the empty state, even when it is a later page.
            view.showEmpty()
          } else {
            if (pageNo == 1) view.showLogs(it.list)
            else view.appendLogs(it.list)
          }
        })
    addDisposable(DisposableWrapper(disposable))
  }

}
