/*
 * Loads category lists for an upgrade page and a sub-category page, reading a cached JSON string
 * before going to the network. Each loadCached method reads its cache key, parses the string with
 * ResponseParser, sets the fromCache flag and shows the result. The matching load method fetches
 * through business and shows its own data or error only while fromCache is still false, so the
 * cached method is meant to run first. With an empty cache the view shows loading and the network
 * call fills it. The presenter also holds the page's selected hunter type and option.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CategoryConfigOption
import com.privetix.hunter.order.data.entity.CategoryHunterType
import com.privetix.hunter.order.data.entity.CategoryResponse
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

class UpScorePresenter : BasePresenter2<CategoryResponseView>() {

    /**
     * Set once a cache string is found and never cleared here. From then on, loadCategories and
     * loadSubCategories suppress their data and ApiException messages so they don't replace what
     * came from cache.
     */
    private var fromCache = false

    private val business by lazy { OrderComponentHolder.getOrderComponent().getOrderBusiness() }

    private val cache by lazy { OrderComponentHolder.getOrderComponent().getOrderCache() }

    fun loadCachedCategories() {
        // The empty-string default makes a missing key and an empty stored value both count as no
        // cache.
        val categoriesCache: String = cache.getString(CacheKeys.getUpScoreResKey(), "")
        if (categoriesCache.isNotEmpty()) {
            fromCache = true
            // If parsing fails, the stream falls back to a fresh fetch from getUpgradeCategories,
            // so the view still gets data even though fromCache is already true.
            val fromCache = Flowable.just(categoriesCache).map {
                // The cast drops the nullable element type. Null entries are removed with
                // mapNotNull before the list reaches the view.
                ResponseParser.parseOrThrowWithCallback<List<CategoryResponse?>>(it, object : TypeToken<ApiResponse<List<CategoryResponse?>?>?>() {}) as List<CategoryResponse>
            }.onErrorResumeNext { throwable: Throwable ->
                Logger2.info("UpScorePresenter", "重新加载！")
                business.getUpgradeCategories()
            }
            fromCache.subscribeBy(onError = {
                Logger2.info("UpScorePresenter", "解析出错！")
            }, onNext = {
                Logger2.info("UpScorePresenter", "数据显示！")
                view.showCategories(it.mapNotNull { it })
            })

        } else {
            view.showLoading()
        }
    }

    fun loadCategories() {
        business.getUpgradeCategories().subscribeBy(onError = {
            view.hideLoading()
            Logger2.info("UpScorePresenter", it.stackTraceToString())
            if (it is ApiException) {
                if (!fromCache) {
                    view.showError(it.message)
                }
            }
        }, onNext = {
            if (!fromCache) {
                view.showCategories(it.mapNotNull { it })
                view.hideLoading()
            }
        })
    }

    fun loadCachedSubCategories() {
        // Reads the god cache key. Unlike the upgrade path, a parse failure here yields an empty
        // stream instead of a network fallback.
        val categoriesCache: String = cache.getString(CacheKeys.getGodResKey(), "")
        if (categoriesCache.isNotEmpty()) {
            fromCache = true
            val fromCache = Flowable.just(categoriesCache).map {
                ResponseParser.parseOrThrowWithCallback<List<CategoryResponse?>>(it, object : TypeToken<ApiResponse<List<CategoryResponse?>?>?>() {}) as List<CategoryResponse>
            }.onErrorResumeNext { _: Throwable ->
                Flowable.empty<List<CategoryResponse>>()
            }

            // concatWith emits the cached list first and then subscribes to getMasterCategories,
            // so showSubCategories can be called twice: once with the cache, then with the network
            // list. After a parse failure, only the network list arrives.
            val concatWith = fromCache.concatWith(business.getMasterCategories())
            concatWith.subscribeBy(onError = {
                Logger2.info("快速下单", "加载品类数据出错 ${it.message}")
            }, onNext = {
                view.showSubCategories(it.mapNotNull { it })
            })

        } else {
            view.showLoading()
        }
    }

    fun loadSubCategories() {
        business.getMasterCategories().subscribeBy(onError = {
            view.hideLoading()
            Logger2.info("UpScorePresenter", it.stackTrace.toString())
            if (it is ApiException) {
                // Loading is hidden on any error, but an ApiException message is shown only when
                // no cache was found.
                if (!fromCache) {
                    view.showError(it.message)
                }
            }
        }, onNext = {
            if (!fromCache) {
                view.showSubCategories(it.mapNotNull { it })
                view.hideLoading()
            }
        })
    }

    /** The hunter grade the god tab's server row shows, with its option, as the page picked them. */
    var selectedCategory: CategoryHunterType? = null
        /**
         * Only updateSelectCategory changes these two fields, and it always sets them together;
         * either may be null.
         */
        private set
    var selectedCategoryOption: CategoryConfigOption? = null
        private set

    fun updateSelectCategory(category: CategoryHunterType?, option: CategoryConfigOption?) {
        selectedCategory = category
        selectedCategoryOption = option
    }

    /** An option row (CategoryType) of the page of configIds' game was tapped: its picker opens. */
    fun openDialog(type: Int, configIds: ConfigItem) {
        // Passes the tap straight to the view without changing presenter state.
        view.showOptionDialog(type, configIds)
    }

}
