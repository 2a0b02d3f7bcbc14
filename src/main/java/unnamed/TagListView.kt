/*
 * Tag list screen contract for available and selected tags, a category title, tips and navigating
 * back.
 */
package unnamed

interface TagListView : ProgressView {
    fun showTags(list: List<String> )
    fun goBack()
    fun showTip(tip:String)
    fun showSelectedTags(list: List<String>)
    fun showCategoryTitle(title: String)
}
