/*
 * Parameterless task that does nothing when run, usable where a callback is required.
 */
package unnamed

object NoOpSeatTask : (() -> Unit) {
  override fun invoke() {
    // no-op
  }
}
