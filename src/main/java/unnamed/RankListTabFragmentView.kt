/*
 * Callbacks RankListTabFragmentPresenter uses for loading, content, error codes and the login
 * prompt.
 */
package unnamed

interface RankListTabFragmentView : BaseView {
    fun setLoading(loading: Boolean)
    fun showError(throwable: Int)
    fun showContent()
    fun showStagePop()
    fun showLoadingFailed()
    fun showLoginPrompt()
}
