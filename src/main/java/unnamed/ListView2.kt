/*
 * Generic list view that takes untyped items with a no-more flag and can show messages.
 */
package unnamed

interface ListView2 : BaseView {

    fun showList(list: List<Any>, noMore: Boolean)

    fun showMessage(message: String)
}
