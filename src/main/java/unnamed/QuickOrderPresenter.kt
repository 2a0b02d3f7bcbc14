/*
 * Drives the quick order screen from the order interactor and a key-value cache. loadCategories
 * shows a cached category list, when there is one, and then the network list. refreshCategories
 * fetches the network list and shows it only when no cached list was shown, and the hasCache flag
 * they share links the two. Coupons and wallet balance are fetched together, while the other
 * methods read or write integer counts and the saved category choice in the cache and pass them to
 * the view.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.view.activity.quickorder.QuickOrderActivity
import com.privetix.hunter.order.data.entity.Category
import com.privetix.hunter.order.data.entity.CategoryResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class QuickOrderPresenter @Inject constructor() : ReferablePresenter<CouponCategoryListView>(), CategoryHost {
    override fun getTag(): String {
        return super.getTag()
    }

    /**
     * Set once a cached list has been shown. After that, refreshCategories leaves the list alone
     * and shows no error toast. A cached list that fails to parse resets it.
     */
    private var hasCache: Boolean = false

    private val business: OrderInteractor by lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }
    private val cache: CacheManager by lazy { OrderComponentHolder.getOrderComponent().getOrderCache() }


    //加载缓存品类数据
    fun loadCategories() {
        // An empty default means nothing is cached, so only the progress indicator is shown and
        // the list is left to refreshCategories.
        val cacheCategory = cache.get(CacheKeys.getGodResKey(), "")
        if (cacheCategory.isNotEmpty()) {
            hasCache = true
            // Emits the parsed cached list first and then, through concatWith, the network list,
            // so the view gets showCategoryList up to twice. A parse failure is swallowed by
            // onErrorResumeNext, and only the network list arrives.
            Flowable.just(cacheCategory).map(CategoryParser)
                    .doOnError { hasCache = false }
                    .onErrorResumeNext(Flowable.empty())
                    .concatWith(business.getMasterCategories())
                    .subscribeBy({
                        Logger2.info("快速下单", "加载品类数据出错 ${it.message}")
                    }) {
                        // Null entries are dropped before the list reaches the view.
                        view.showCategoryList(it.filterNotNull())
                    }
        } else {
            view.progressShow()
        }
    }

    /**
     * Turns the cached text into a category list. Anything it throws drops the cached list, and
     * the list from the network is shown instead.
     */
    object CategoryParser : Function<String, List<CategoryResponse>> {
        override fun apply(t: String): List<CategoryResponse> {
            return parseCategories(t)
        }

        private fun parseCategories(it: String): List<CategoryResponse> {
            return ResponseParser.parseOrThrowWithCallback(it, CategoryListType())
        }

        class CategoryListType : TypeToken<ApiResponse<List<CategoryResponse>>>()

    }

    //刷新品类数据
    fun refreshCategories() {
        business.getMasterCategories()
                .subscribeBy({
                    view.progressCancel()
                    Logger2.info("UpScorePresenter", it.stackTrace.joinToString("\n"))
                    // The toast is shown only for DataRuntimeException and only when no cached
                    // list is on screen.
                    if (it is DataRuntimeException && !hasCache) view.toast(it.message)
                }) {
                    // When a cached list was shown, this result is ignored here, because
                    // loadCategories already appends the network list after the cached one.
                    if (!hasCache) {
                        view.showCategoryList(it.filterNotNull())
                        view.progressCancel()
                    }
                }
    }

    fun loadCoupons(orderPrice: Int, category: Int, serviceType: String) {
        Logger2.info("快速下单", " 加载可用红包 orderPrice : $orderPrice, category : $category, serviceType : $serviceType")
        view.progressShow()
        // zip emits once both sources have emitted, and a failure in either one fails the whole
        // call. first is the wallet balance and second is the coupon list.
        Flowables.zip(business.getWalletBalance(), business.getCouponList(orderPrice, category, serviceType, 0))
                .doOnError { Logger2.trace("加载数据失败") }
                .subscribeBy({
                    view.progressCancel()
                    view.toast("加载数据失败")
                }) {
                    view.progressCancel()
                    view.showCouponList(it.first, it.second)
                }
    }

    class CategoryType : TypeToken<ApiResponse<List<Category>>>()


    fun showCachedIndex(key: String) {
        /**
         * A key that is not in the cache gives 0.
         */
        val index = cache.get(key, 0)
        view.showCouponTotal(index)
    }


    fun loadKeyValues(keys: List<String>) {
        if (keys.isEmpty()) return
        // Each key is paired with its cached count, or 0 if missing, in the order of keys.
        view.showTagCounts(keys.map { Pair<String, Int>(it, cache.get(it, 0)) })
    }

    fun saveAll(data: Map<String, Int>) {
        data.forEach {
            cache.put(it.key, it.value)
        }
    }

    fun restoreCategorySelection() {
        var userLike = cache.get(QuickOrderActivity.getKeyUserLike(), "")
        if (userLike.isEmpty()) {
            ConfigTypes.getTypeA().gameId?.let { view.showCouponTotal(it) }
        } else {
            // The saved list is parsed with CategoryType, and the checks below run in the order A,
            // B, D, C. The first type whose gameId is in the list wins. For example, a list
            // holding the ids of B and C shows B's id, and a list matching none falls back to A. A
            // null gameId shows nothing.
            var type = ResponseParser.parseOrThrowWithCallback(userLike, CategoryType())
            val categories = type.map { it.id }
            if (categories.contains(ConfigTypes.getTypeA().gameId)) {
                ConfigTypes.getTypeA().gameId?.let { view.showCouponTotal(it) }
            } else if (categories.contains(ConfigTypes.getTypeB().gameId)) {
                ConfigTypes.getTypeB().gameId?.let { view.showCouponTotal(it) }
            } else if (categories.contains(ConfigTypes.getTypeD().gameId)) {
                ConfigTypes.getTypeD().gameId?.let { view.showCouponTotal(it) }
            } else if (categories.contains(ConfigTypes.getTypeC().gameId)) {
                ConfigTypes.getTypeC().gameId?.let { view.showCouponTotal(it) }
            } else {
                ConfigTypes.getTypeA().gameId?.let { view.showCouponTotal(it) }
            }
        }
    }


}
