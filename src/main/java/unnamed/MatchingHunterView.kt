/*
 * Callbacks MatchingPresenter uses for match gender and the hunter entry's state.
 */
package unnamed

interface MatchingHunterView : BaseView {
    fun setMatchGender(gender: Int?)
    fun setHunterState(hunterState: Boolean)
    fun hideHunterEntry()
}
