/*
 * Maps order status code strings to Chinese display text.
 */
package unnamed

object OrderStatus {
    val unestablishedStatus = "unestablished"
    val waitingAcceptanceStatus = "waitingAcceptance"
    val completePayStatus = "completePay"
    val waitingStartStatus = "waitingStart"
    val processingStatus = "processing"
    val completedStatus = "completed"
    val canceledStatus = "canceled"

    /**
     * Matching is exact and case-sensitive against the status vals. "canceled" gives 服务取消, but
     * "Canceled" or any code not listed falls through to 未知状态.
     */
    fun getStatusText(value: String): String {
        return when (value) {
            unestablishedStatus -> "未建立服务"
            waitingAcceptanceStatus -> "等待接单"
            completePayStatus -> "已支付"
            waitingStartStatus -> "待服务"
            processingStatus -> "服务中"
            completedStatus -> "服务结束"
            canceledStatus -> "服务取消"
            else -> "未知状态"
        }
    }
}
