/*
 * Lets a screen receive a title string to display.
 */
package unnamed

interface TitleView {
    fun setTitle(title: String)
}
