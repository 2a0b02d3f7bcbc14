/*
 * Supplies the order business interactor. It is looked up from the order component on each call,
 * since the getter has no backing field.
 */
package unnamed

internal object OrderRepositoryProvider : Function0<OrderInteractor> {
  override fun invoke(): OrderInteractor {
    return orderRepository
  }

  private val orderRepository: OrderInteractor
    get() {
      return OrderComponentHolder.getOrderComponent().getOrderBusiness()
    }
}
