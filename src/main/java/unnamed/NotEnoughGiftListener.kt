package unnamed

/** Told when the user chose to recharge from the not-enough-gifts dialog (NotEnoughGiftDialog). */
interface NotEnoughGiftListener {
    fun onRecharge()
}
