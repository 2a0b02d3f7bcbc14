/*
 * A presale event view for signing up and paying, covering the countdown, wallet balance, pay
 * channel and the start of a payment.
 */
package unnamed

interface PresaleOrderView :PresaleEventView {
    fun onSignUpSuccess()

    fun updateCountdown(remainTime: Long)

    fun showMessage(content: String)

    fun startPay(payKind: String, payUrl: String, payAmount: Long)

    fun onSignUpFailed()

    fun setWalletBalance(balance: Long)

    fun setPayChannel(channel: String)
}
