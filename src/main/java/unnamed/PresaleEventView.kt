/*
 * Declares the base presale event screen callbacks: title, follow state, button enabling,
 * visibility, tab state and loading state.
 */
package unnamed

interface PresaleEventView : BaseView {

    fun showTitle(title: String)

    fun setFollowed(isFollowed: Boolean)

    fun setButtonEnabled(isEnabled: Boolean)

    fun setVisible(visibility: Boolean)

    fun setTabState(state: Boolean, tabIndex: Int)

    fun setLoadingState(isLoading: Boolean)

}
