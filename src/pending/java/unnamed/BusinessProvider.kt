package unnamed

/**
 * A function object, so it can be passed straight to lazy() as the initializer.
 */
internal object BusinessProvider : () -> PromotionBusiness {
    override fun invoke(): PromotionBusiness = createBusiness()
    fun createBusiness(): PromotionBusiness {
        return PromotionBusiness.getInstance()
    }
}
