/*
 * Loads upgrade categories, coupons with the wallet balance, cached price options and a default
 * score option, and hands each result to the attached view. The interactor and cache manager are
 * taken lazily from the order component on first use. loadCategories and fetchCategories share
 * cacheLoaded, so loadCategories should run first: once it finds a cached list, later network
 * categories and error toasts are dropped.
 */
package unnamed

import com.privetix.hunter.order.view.activity.quickorder.QuickOrderActivity
import com.privetix.hunter.order.view.activity.quickorder.QuickUpScoreActivity
import com.privetix.hunter.order.data.entity.Category
import com.privetix.hunter.order.data.entity.CategoryResponse
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class UpScorePresenter2 @Inject constructor(
) : ReferablePresenter<CouponCategoryView2>(), CategoryHost {

    // Set once cached categories were found, so network results and errors no longer override the view
    private var cacheLoaded = false

    private val business: OrderInteractor by lazy {
        OrderComponentHolder.orderComponent.getOrderBusiness()
    }

    private val cache: CacheManager by lazy {
        OrderComponentHolder.orderComponent.getOrderCache()
    }

    fun loadCategories() {
        val cacheKey = CacheKeys.getUpScoreResKey()
        // An empty string is the default when nothing is cached, so empty means no cache.
        val cached = cache.get(cacheKey, "")
        if (cached.isNotEmpty()) {
            cacheLoaded = true
            // Falls back to the network when the cached JSON cannot be parsed
            val source = Flowable.just(cached)
                .map { ResponseParser.parseOrThrowWithCallback(it, object : TypeToken<ApiResponse<List<CategoryResponse>>>() {}) }
                .onErrorResumeNext { _: Throwable ->
                    Logger2.info("UpScorePresenter", "重新加载！")
                    // The network list reaches the same onNext, but cacheLoaded stays true, so
                    // fetchCategories will still ignore its own result.
                    this@UpScorePresenter2.business.getUpgradeCategories()
                }
            source.subscribeBy(
                onError = {
                    Logger2.info("UpScorePresenter", "解析出错！")
                },
                onNext = { categories ->
                    Logger2.info("UpScorePresenter", "数据显示！")
                    view.showCategories(categories.filterNotNull())
                }
            )
        } else {
            // The progress indicator stays up until fetchCategories cancels it on either success
            // or error.
            view.progressShow()
        }
    }

    fun fetchCategories() {
        val source = business.getUpgradeCategories()
        source.subscribeBy(
            onError = { error ->
                view.progressCancel()
                Logger2.info("UpScorePresenter", error.stackTraceToString())
                if (error is DataRuntimeException && !cacheLoaded) {
                    view.toast(error.message)
                }
            },
            onNext = { categories ->
                if (!cacheLoaded) {
                    view.showCategories(categories.filterNotNull())
                    view.progressCancel()
                }
            }
        )
    }

    fun loadOrderCoupons(orderPrice: Int, category: Int, serviceType: String) {
        Logger2.info("快速下单", "orderPrice : ${orderPrice}, category : ${category}, serviceType : ${serviceType}")
        view.progressShow()
        // zip pairs the balance with the coupon list only after both emit; if either fails the
        // whole stream fails and one toast appears.
        val source = Flowables.zip(
            business.getWalletBalance(),
            business.getCouponList(orderPrice, category, serviceType, 0)
        )
        source
            .doOnError { Logger2.trace("加载数据失败") }
            .subscribeBy(
                onError = {
                    view.progressCancel()
                    view.toast("加载数据失败")
                },
                onNext = { result ->
                    view.progressCancel()
                    view.showCoupons(result.first, result.second)
                }
            )
    }

    fun showCachedValues(keys: List<String>) {
        // Keys keep their order; any key missing from the cache pairs with 0.
        val values = keys.map { it to cache.get(it, 0) }
        view.showPriceOptions(values)
    }

    fun saveValues(data: Map<String, Int>) {
        // Each entry is stored separately, in the form showCachedValues reads back.
        data.forEach { (key, value) ->
            cache.put(key, value)
        }
    }

    // Picks the default score option from the categories the user liked, falling back to type A
    fun selectScore() {
        val likeData = cache.get(QuickOrderActivity.getKeyUserLike(), "")
        if (likeData.isEmpty()) {
            // If type A has no gameId, nothing is shown.
            ConfigTypes.getTypeA().gameId?.let { typeAValue ->
                view.showPriceOptions(listOf(QuickUpScoreActivity.gameIdKey to typeAValue))
            }
        } else {
            val response = ResponseParser.parseOrThrowWithCallback(likeData, object : TypeToken<ApiResponse<List<Category>>>() {})
            // With liked ids [A, B], A wins because it is checked first; with only [B], B is
            // chosen; with neither, A is used.
            val categoryIds = response.map { it.id }
            if (categoryIds.contains(ConfigTypes.getTypeA().gameId)) {
                ConfigTypes.getTypeA().gameId?.let { typeAValue ->
                    view.showPriceOptions(listOf(QuickUpScoreActivity.gameIdKey to typeAValue))
                }
            } else if (categoryIds.contains(ConfigTypes.getTypeB().gameId)) {
                ConfigTypes.getTypeB().gameId?.let { typeBValue ->
                    view.showPriceOptions(listOf(QuickUpScoreActivity.gameIdKey to typeBValue))
                }
            } else {
                ConfigTypes.getTypeA().gameId?.let { typeAValue ->
                    view.showPriceOptions(listOf(QuickUpScoreActivity.gameIdKey to typeAValue))
                }
            }
        }
    }

    /**
     * Uses the CategoryHost implementation of getTag.
     */
    override fun getTag(): String = super<CategoryHost>.getTag()
}
