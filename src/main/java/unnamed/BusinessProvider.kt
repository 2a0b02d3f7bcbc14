/*
 * Wraps PromotionService.getInstance() in a function object that can serve as a lazy initializer.
 */
package unnamed

internal object BusinessProvider : () -> PromotionService {
    override fun invoke(): PromotionService = createBusiness()
    fun createBusiness(): PromotionService {
        return PromotionService.getInstance()
    }
}
