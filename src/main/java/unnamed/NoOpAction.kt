/*
 * Completion callback that does nothing, used for RoomEditPresenter's onComplete.
 */
package unnamed

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
