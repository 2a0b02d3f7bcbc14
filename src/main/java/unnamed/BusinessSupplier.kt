/*
 * Supplies the shared PromotionService instance as a no-argument function, so it can be passed to
 * lazy.
 */
package unnamed

object BusinessSupplier : Function0<PromotionService> {
    override fun invoke(): PromotionService {
        return getBusiness()
    }

    private fun getBusiness() = PromotionService.getInstance()
}
