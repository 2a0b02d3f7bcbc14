/*
 * Interface through which the category adapter reports a picked category id and changed list
 * strings.
 */
package unnamed

interface CategoryListener {
    fun onCategoryPicked(cat: Int)

    fun onListsChanged(myList: String, recommendList: String)
}
