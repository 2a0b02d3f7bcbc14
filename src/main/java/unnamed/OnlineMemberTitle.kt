/*
 * Holds the mutable title text that OnlineMemberTitleAdapter writes into a row's TextView.
 */
package unnamed

data class OnlineMemberTitle(var title: String) {

}
