package unnamed

/**
 * Here giftNum is an Int, while NotEnoughGiftDialog.newInstance takes the count as a String.
 */
interface GiftConfirmListener {
    // 确认送礼物
    fun onConfirm(cutNickname: String, giftNum: Int, giftId: String)
}
