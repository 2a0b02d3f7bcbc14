/*
 * Marks a gift line's animation as finished, and removes the gift once its display time has also
 * ended.
 */
package unnamed

internal class GiftAnimEndAction(private val task: GiftAnimTask) : (Int) -> Unit {
    override fun invoke(item: Int) {
        // A value of 1 leaves the line untouched.
        if (item == 1) {
            return
        }

        task.lineEntity!!.extraCrtl?.showAnimEnd = true
        if (task.lineEntity.extraCrtl?.showTimeEnd == true) {
            VoiceRoomGiftLineManager.getInstance().removeGift(task.lineEntity)
        }
    }
}
