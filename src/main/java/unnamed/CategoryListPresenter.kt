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
                    // A failed first page replaces the loading status that showLoading put up;
                    // a failed later page ends load-more.
                    if (page == 1) mView.showEmpty() else mView.hideLoading()
                    if (page > 1 && this.page == page) {
                        this.page = page - 1
                    }
                }) {
            // Checks the parameter, not the page field, to tell a first load from a next-page
            // load.
            if (page == 1) {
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
        // Registered so the request is disposed with the presenter. Errors are printed and end the loading state.
        addDisposable(DisposableWrapper(subscription))
    }
}
