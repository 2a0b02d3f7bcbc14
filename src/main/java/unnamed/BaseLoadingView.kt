package unnamed

/**
 * The view hosting a line-up list (its dialog), told when a keyboard panel of the list (the
 * cut-line stop-time keyboard) comes up or goes away, so it can make room for it.
 */
interface BaseLoadingView : BaseView {
    fun onKeyboardShown(height: Int)

    fun onKeyboardDismissed(height: Int)
}
