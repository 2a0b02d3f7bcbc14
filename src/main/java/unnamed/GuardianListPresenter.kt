/*
 * Loads a paged feed of guardian entries for a bid and keeps every page received so far in one
 * in-memory list for the view. loadGuardianDynamics sends the current startYear, lastDataId
 * cursor, page and pageSize. On success it appends the page, moves the cursor to the last item's
 * dataId and advances page only after a full page. refresh resets page to 1 and the cursor to 0,
 * so the next response clears the list. Both methods report a missing network through the view
 * instead of sending a request.
 */
package unnamed

import com.privetix.usercenter.person.entity.GuardianDynmicEntity
import com.privetix.usercenter.person.entity.GuardianEntity
import unnamed.NetworkUtils2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * 守护动态列表Presenter
 */
class GuardianListPresenter : BasePresenter2<PagedListView<GuardianEntity>>() {
    /**
     * Cursor sent with each request: 0 means no earlier item, and each non-empty page replaces it
     * with the dataId of that page's last item.
     */
    private var lastDataId // 游标，最后一条数据ID
            : Int = 0
    private var startYear: Int = 2019
    private var page = 1
    private val pageSize = 50
    /**
     * The same list instance is passed to showList and returned by getGuardians, so later pages
     * change what both of them hold.
     */
    private var guardians = ArrayList<GuardianEntity>()
    private val mRespository: PersonApi by lazy {
        PersonApi(SkeletonDI.getInstance().getContext(),
                SkeletonDI.getInstance().getHttpClient())
    }

    fun loadGuardianDynamics(bid: Int) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())) {
            view.showNetworkError()
        } else {
            // Results are handled on the Android main thread so the view callbacks run there, and
            // subscribing tells the view that loading has started.
            val guardianDynmicEntityObservable: Observable<GuardianDynmicEntity> = mRespository.getIntimateBlog(startYear, lastDataId, page, pageSize, bid).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe({ disposable -> view.onLoadFinished(true) })
            val disposable: Disposable = guardianDynmicEntityObservable.subscribeBy(
                    onError = { throwable ->
                        if (guardians.isEmpty()) {
                            view.showError(-1, false)
                        } else {
                            view.onLoadFinished(false)
                        }
                    },
                    onNext = { guardianDynmicEntity ->
                        view.onLoadFinished(false)
                        if (page == 1) {
                            guardians.clear()
                        }
                        if (guardianDynmicEntity.blogInfo.isNotEmpty()) {
                            guardians.addAll(guardianDynmicEntity.blogInfo)
                            view.showList(guardians, page > 1)
                            lastDataId = guardianDynmicEntity.blogInfo.last().intimateBehavior.dataId
                            // A short page, such as 30 items against 50, leaves page unchanged, so
                            // the next load asks for the same page number with the new cursor; a
                            // full page of 50 increments page.
                            if (guardianDynmicEntity.blogInfo.size < pageSize) {
                                view.setLoadMoreEnabled(true)
                            } else {
                                page++
                            }
                        } else {
                            if (page == 1) {
                                view.showEmpty(true)
                            } else {
                                view.setLoadMoreEnabled(page > 1)
                            }
                        }
                    })
            addDisposable(DisposableWrapper(disposable))
        }
    }

    fun refresh(bid: Int) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())) {
            view.showNetworkError()
        } else {
            startYear = 2019
            page = 1
            lastDataId = 0
            loadGuardianDynamics(bid)
        }
    }

    fun getGuardians(): List<GuardianEntity> {
        return guardians
    }
}
