/*
 * Supplies the IM message dispatcher from the order component. It is looked up anew on each
 * invocation because the property has no backing field.
 */
package unnamed

internal object WalletRepositoryProvider : Function0<ImMessageDispatcher> {
  override fun invoke(): ImMessageDispatcher {
    return walletRepository
  }

  private val walletRepository: ImMessageDispatcher
    get() {
      return OrderComponentHolder.getOrderComponent().getImMessageDispatcher()
    }
}
