package unnamed

/**
 * EventBus event: a quick order was won; OrderImActivity marks its confirm message on return.
 */
class QuickOrderEvent(val orderId: String)
