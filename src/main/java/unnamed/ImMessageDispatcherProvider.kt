/*
 * Supplies the IM message dispatcher, asking OrderComponentHolder for the order component again on
 * each invocation.
 */
package unnamed

internal object ImMessageDispatcherProvider : () -> ImMessageDispatcher {
    override fun invoke(): ImMessageDispatcher {
        return getImMessageDispatcher()
    }

    fun getImMessageDispatcher(): ImMessageDispatcher {
        return OrderComponentHolder.getOrderComponent().getImMessageDispatcher()
    }
}
