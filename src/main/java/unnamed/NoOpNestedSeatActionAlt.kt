/*
 * Callback that accepts a code and a message and ignores them.
 */
package unnamed

object NoOpNestedSeatActionAlt : ((Int, String) -> Unit) {
  override fun invoke(code: Int, msg: String) {
    // no-op
  }
}
