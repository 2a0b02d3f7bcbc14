/*
 * String values for seven transaction states: waiting for payment, completed, refunding, refunded,
 * cancelled, failed and closed.
 */
package unnamed

object PayStatusKeys {
    /**交易状态，待支付*/
    val waitPayStatus = "waitPay"

    /**完成支付*/
    val completePayStatus = "completePay"

    /**退款中*/
    val refundingStatus = "refunding"

    /**退款成功*/
    val refundedStatus = "refunded"

    /**已取消*/
    val cancelPayStatus = "cancelPay"

    /**支付失败*/
    val failPayStatus = "failPay"

    /**交易状态，交易关闭*/
    val closePayStatus = "closePay"
}
