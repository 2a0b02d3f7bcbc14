/*
 * Code-and-message callback whose invocation has no effect at all.
 */
package unnamed

object NoOpNestedSeatAction : ((Int, String) -> Unit) {
  override fun invoke(code: Int, msg: String) {
    // no-op
  }
}
