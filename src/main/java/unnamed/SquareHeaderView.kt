/*
 * Header view contract reporting follow, like and block results plus a follow count.
 */
package unnamed

interface SquareHeaderView : BaseView {
    fun showLoading()
    fun setFollowed(success: Boolean)
    fun showCount(followCount: Int)
    fun setLiked(success: Boolean)
    fun setBlocked(success: Boolean)
}
