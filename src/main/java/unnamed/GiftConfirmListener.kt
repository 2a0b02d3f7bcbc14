/*
 * Callback that receives the gift id, the gift count and the cut-line id once a gift is confirmed.
 */
package unnamed

interface GiftConfirmListener {
    // 确认送礼物
    fun onConfirm(giftId: String, giftNum: Int, cutLineBid: String)
}
