package unnamed

/**
 * This is a Function0, so it can be passed straight to lazy.
 */
object BusinessSupplier : Function0<PromotionBusiness> {
    override fun invoke(): PromotionBusiness {
        return getBusiness()
    }

    private fun getBusiness() = PromotionBusiness.getInstance()
}
