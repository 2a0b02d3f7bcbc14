package unnamed

interface PresaleOrderView :PresaleEventView {
    fun onOrderSuccess()

    fun showOrderTime(hour: Long)

    fun showOrderMessage(msg: String)

    /**
     * payAmount is a Long, while payOrder takes totalPrice as an Int.
     */
    fun startPay(payKind: String, payUrl: String, payAmount: Long)

    fun onOrderFailed()

    fun showOrderDeadline(hour: Long)
}
