/*
 * View contract that shows loading and then a list of tag strings that may be null.
 */
package unnamed

interface TagListView2 : BaseView {

    fun showLoading()

    fun showTags(data: MutableList<String>?)
}
