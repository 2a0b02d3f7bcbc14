/*
 * Supplies the order business from the order component as an OrderInteractor, looked up afresh on
 * each call.
 */
package unnamed

internal object OrderInteractorProvider : () -> OrderInteractor {
    override fun invoke(): OrderInteractor {
        return getOrderInteractor()
    }

    fun getOrderInteractor(): OrderInteractor {
        return OrderComponentHolder.getOrderComponent().getOrderBusiness()
    }
}
