/*
 * Loads the promotion coupons for an amount and turns them into one flat list for
 * PromotionCouponView, deciding which entry starts selected. loadCouponInfo checks the network,
 * subscribes to getPopularizeCouponList, and on each emission builds the list in this order: an
 * optional default-constructed entry, the usable coupons, then a default entry tagged with
 * seleceRedPacketType 2 followed by the unusable coupons. Selection is settled either by keeping
 * the highest-value usable coupon or by markSelected, and both paths end in showCouponList. The
 * subscription is handed to addDisposable, so the base presenter holds it.
 */
package unnamed

import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity
import io.reactivex.rxkotlin.subscribeBy

class CouponListPresenter : BasePresenter2<PromotionCouponView>() {
    /**
     * Created on first access; later loads reuse the same PromotionService.getInstance() result.
     */
    private val mPromotionBusiness: PromotionService by lazy {
        PromotionService.getInstance()
    }

    /**
     * f is passed straight to getCouponInfo. promotionCouponEntity is matched against the loaded
     * coupons by markSelected; null keeps the highest-value usable coupon selected, or falls back
     * to type-0 entries when there is none.
     */
    fun loadCouponInfo(f: Float, promotionCouponEntity: PromotionCouponEntity?) {
        val networkManager = NetworkManager.getInstance()
        if (networkManager.isNetworkAvailable()) {
            addDisposable(
                DisposableWrapper(
                    mPromotionBusiness.getPopularizeCouponList(f).doOnSubscribe { view.onLoadComplete(true) }.subscribeBy(
                        onError = { error ->
                            view.onLoadComplete(false)
                            view.showErrorStatus(true, ResponseParser.getErrorCode(error))
                        },
                        onNext = { promotionCouponInfoEntity ->
                            view.onLoadComplete(false)
                            if (promotionCouponInfoEntity.unusableList.isEmpty() && promotionCouponInfoEntity.usableList.isEmpty()) {
                                // Reached only when both lists are empty; no coupon list is sent
                                // to the view in that case.
                                view.showEmptyState(true)
                            } else {
                                val list = ArrayList<PromotionCouponEntity>()
                                var couponEntity: PromotionCouponEntity? = null
                                // If there are no usable coupons but some unusable ones, the
                                // leading default entry is left out and setLoadingVisible(true) is
                                // called. In every other case the list starts with a
                                // default-constructed entry.
                                if (promotionCouponInfoEntity.usableList.isEmpty() && !promotionCouponInfoEntity.unusableList.isEmpty()) {
                                    view.setLoadingVisible(true)
                                } else {
                                    val space = PromotionCouponEntity()
                                    list.add(space)
                                }

                                // pre-select the first usable coupon with the highest value
                                var max = 0
                                for (coupon in promotionCouponInfoEntity.usableList) {
                                    var entity = coupon
                                    // The coupon object from the response is changed in place, so
                                    // the list holds the same instances the emission carried.
                                    entity.seleceRedPacketType = 1
                                    list.add(entity)
                                    // The strict > keeps the earliest of equal values. Because max
                                    // starts at 0, a coupon whose valueFormat is 0 or less is
                                    // never chosen; for example, values 5, 8, 8 pick the first 8.
                                    if (entity.valueFormat > max) {
                                        max = entity.valueFormat
                                        couponEntity = entity
                                    }
                                }

                                // Does nothing when no usable coupon had a positive value, which
                                // leaves couponEntity null for the check below.
                                couponEntity?.selected = true

                                if (!promotionCouponInfoEntity.unusableList.isEmpty()) {
                                    // This default entry, tagged type 2, separates the usable part
                                    // from the unusable part and is added only when unusable
                                    // coupons exist.
                                    val tempCouponEntity = PromotionCouponEntity()
                                    tempCouponEntity.seleceRedPacketType = 2
                                    list.add(tempCouponEntity)

                                    for (coupon in promotionCouponInfoEntity.unusableList) {
                                        coupon.seleceRedPacketType = 1
                                        list.add(coupon)
                                    }
                                }
                                // With no coupon passed in and a highest-value coupon found, that
                                // preselection is shown as it is. Otherwise markSelected rewrites
                                // every entry's selected flag.
                                if (promotionCouponEntity == null && couponEntity != null) {
                                    view.showCouponList(list.toMutableList(), false)
                                } else {
                                    markSelected(list, promotionCouponEntity)
                                }
                            }
                        }
                    )
                )
            )
        } else {
            view.showNetworkError(true)
        }
    }

    private fun markSelected(
        list: List<PromotionCouponEntity>,
        promotionCouponEntity: PromotionCouponEntity?
    ) {
        // For a null or type-0 target, every entry is cleared and only entries whose
        // seleceRedPacketType is 0 are selected, which may be none or several.
        if (promotionCouponEntity == null || promotionCouponEntity.seleceRedPacketType == 0) {
            for (couponEntity in list) {
                couponEntity.selected = false
                if (couponEntity.seleceRedPacketType == 0) {
                    couponEntity.selected = true
                }
            }
        } else {
            for (couponEntity in list) {
                // An entry matches only if both ownCouponId and name equal the target's, so a
                // target absent from the list leaves nothing selected.
                if (couponEntity.ownCouponId == promotionCouponEntity.ownCouponId && couponEntity.name == promotionCouponEntity.name) {
                    couponEntity.selected = true
                } else {
                    couponEntity.selected = false
                }
            }
        }

        // toMutableList gives the view a new list that holds the same entity objects.
        view.showCouponList(list.toMutableList(), false)
    }
}
