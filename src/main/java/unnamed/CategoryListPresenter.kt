package unnamed

class CategoryListPresenter : BasePresenter2<SystemCategoryListView>() {
    private val businessLazy = lazy { OrderComponentHolder.cpm.getOrderBusiness() }
    private var page = 1


    private val business: OrderInteractor
        get() = businessLazy.value

    fun resetAndLoad() {
        page = 1
        loadCategories(page)
    }

    fun loadNextPage() {
        page++
        loadCategories(page)
    }

    private fun loadCategories(page: Int) {
        if (page == 1) {
            mView.showLoading()
        }
        // Pages hold 20 items.
        val observable = business.getCategories(page, 20)
        val subscription = RxUtils.subscribe(observable,
                { error ->
                    error.printStackTrace()
                }) {
            // Checks the page field, not the parameter, to tell a first load from a next-page
            // load.
            if (this.page == 1) {
                if (it.data.list.isEmpty()) {
                    mView.showEmpty()
                } else {
                    mView.showCategories(it.data.list)
                }
            } else {
                // An empty later page only hides the loading indicator, ending paging.
                if (it.data.list.isEmpty()) {
                    mView.hideLoading()
                } else {
                    mView.showHotCategories(it.data.list)
                }
            }
        }
        // Registered so the request is disposed with the presenter. Errors are only printed.
        addDisposable(DisposableWrapper(subscription))
    }
}
