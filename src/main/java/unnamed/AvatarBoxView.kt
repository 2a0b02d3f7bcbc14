package unnamed

/**
 * The avatar-box backpack screen as AvatarBoxPresenter drives it.
 */
interface AvatarBoxView : BaseView {
    /** The boxes are loaded into the presenter's avatarBoxes. */
    fun showContent()

    /** The user owns no box. */
    fun showEmpty()

    /** A box was worn or taken off; avatarBoxes holds the new useStatus of each. */
    fun onUseSuccess()
}
