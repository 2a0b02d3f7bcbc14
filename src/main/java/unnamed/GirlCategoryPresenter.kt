/*
 * Shows the view a category list, taking a cached JSON copy first and the network result after it,
 * and also loads coupons with the wallet balance and reads and writes integer values in the order
 * cache. The categoryLoaded flag links loadGirlCategories and refreshCategories: once cached
 * categories have been shown, the refresh stays silent about both its results and its errors. If
 * the cached copy fails to parse, the flag is cleared again. The business and cache objects are
 * fetched lazily from OrderComponentHolder the first time any method uses them.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import android.util.Log
import com.privetix.hunter.order.view.activity.quickorder.QuickOrderActivity
import com.privetix.hunter.order.data.entity.Category
import com.privetix.hunter.order.data.entity.CategoryResponse
import javax.inject.Inject

class GirlCategoryPresenter @Inject constructor() : ReferablePresenter<CouponCategoryView>(),
    CategoryHost {
    /**
     * True only while categories taken from the cache are on screen, which stops refreshCategories
     * from replacing them or showing error toasts.
     */
    private var categoryLoaded = false
    private val business by lazy {
        val orderComponent = OrderComponentHolder.getOrderComponent()
        orderComponent.getOrderBusiness()
    }
    private val cache by lazy {
        val orderComponent = OrderComponentHolder.getOrderComponent()
        orderComponent.getOrderCache()
    }

    fun loadGirlCategories() {
        // Missing entries come back as the default "", so an empty string means nothing is cached.
        val cacheString = cache.get(CacheKeys.getBeautyResKey(), "") as String
        if (cacheString.isNotEmpty()) {
            categoryLoaded = true
            // The cached copy is emitted first and the network list is concatenated after it, so
            // the view receives up to two showCategories calls. A parse failure is turned into an
            // empty stream, so the network call still runs.
            Flowable.just(cacheString)
                .map {
                    ResponseParser.parseOrThrowWithCallback(it, object :
                        TypeToken<ApiResponse<List<CategoryResponse>>>() {})
                }
                .doOnError { categoryLoaded = false }
                .onErrorResumeNext(Flowable.empty())
                .concatWith(business.getGirlCategories())
                .subscribe({
                    @Suppress("UNCHECKED_CAST")
                    view.showCategories(it.filterNotNull())
                }, {
                    Logger2.info("快速下单", "加载品类数据出错 ${it.message}")
                })
        } else {
            // With no cache, only the progress indicator is shown. refreshCategories supplies the
            // data and cancels the indicator.
            view.progressShow()
        }
    }


    fun refreshCategories() {
        business.getGirlCategories()
            .subscribe({
                // When cached data was already shown, this network result is dropped.
                if (!categoryLoaded) {
                    @Suppress("UNCHECKED_CAST")
                    view.showCategories(it.filterNotNull())
                    view.progressCancel()
                }
            }, {
                view.progressCancel()
                Log.i("UpScorePresenter", Log.getStackTraceString(it))
                // A DataRuntimeException shows its own message and any other error shows a generic
                // text, but neither appears while cached categories are displayed.
                if (it is DataRuntimeException) {
                    if (!categoryLoaded) {
                        view.toast(it.message)
                    }
                } else if (!categoryLoaded) {
                    view.toast("加载数据失败")
                }
            })
    }

    fun loadAvailableCoupons(orderPrice: Int, category: Int, serviceType: String) {
        Logger2.info(
            "快速下单",
            "加载可用红包 orderPrice : $orderPrice category : $category serviceType : $serviceType"
        )
        view.progressShow()
        // The zip emits a single pair once both requests succeed. If either request fails, the
        // error handler cancels progress and shows the failure toast.
        Flowables.zip(
            business.getWalletBalance(),
            business.getCouponList(orderPrice, category, serviceType, 0)
        )
            .doOnError {
                Logger2.trace("加载数据失败")
            }
            .subscribe(
                {
                    view.progressCancel()
                    view.showCoupons(it.first, it.second)
                },
                {
                    view.progressCancel()
                    view.toast("加载数据失败")
                })
    }

    fun loadCachedValues(keys: List<String>) {
        Logger2.info("快速下单", " loadCache keys:  ${keys.joinToString(",")} ")
        if (keys.isNotEmpty()) {
            // Keys with no stored value come back as 0.
            view.loadCachedValues(keys.map { key -> Pair(key, cache.get(key, 0) as Int) })
        }
    }

    fun loadCachedValue(key: String) {
        view.showCachedGame(cache.get(key, 0) as Int)
    }

    fun saveCache(data: Map<String, Int>) {
        for ((key, value) in data) {
            cache.put(key, value)
        }
    }

    fun selectCategoryByLike() {
        val localPriv = cache[QuickOrderActivity.getKeyUserLike(), ""] as String
        // With no saved likes, the type A game is shown. If its gameId is null, the method returns
        // without showing anything.
        if (localPriv.isNullOrEmpty()) {
            view.showCachedGame(ConfigTypes.getTypeA().gameId ?: return)
        } else {
            val localPrivList = ResponseParser.parseOrThrowWithCallback(localPriv, object :
                TypeToken<ApiResponse<List<Category>>>() {})
            val list = localPrivList.map {
                it.id
            }

            // The first match wins, in the order A, B, D, C. For example, a saved list holding the
            // C and B ids selects B.
            val backId = when {
                list.contains(ConfigTypes.getTypeA().gameId) -> ConfigTypes.getTypeA().gameId
                list.contains(ConfigTypes.getTypeB().gameId) -> ConfigTypes.getTypeB().gameId
                list.contains(ConfigTypes.getTypeD().gameId) -> ConfigTypes.getTypeD().gameId
                list.contains(ConfigTypes.getTypeC().gameId) -> ConfigTypes.getTypeC().gameId
                else -> ConfigTypes.getTypeA().gameId
            }
            backId?.apply {
                view.showCachedGame(this)
            }

        }
    }
}
