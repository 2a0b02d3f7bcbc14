/*
 * Parameterless task with an empty body; running it has no effect.
 */
package unnamed

object NoOpSeatTaskAlt : (() -> Unit) {
  override fun invoke() {
    // no-op
  }
}
