package unnamed

/**
 * What the dispatch-order dialogs tell the page that opened them: DispatchEditOrderFragment that
 * the order was sent (onConfirm), DispatchWaitPayOrderDialog that no order waits for pay any more
 * (onNoOrders). Written from those callers and DispatchOrderVoiceRoomFragment.
 */
interface DispatchCallback {
    fun onConfirm()

    fun onNoOrders()
}
