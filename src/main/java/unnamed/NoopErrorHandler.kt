/*
 * An error callback that discards every Throwable, logging nothing and showing nothing.
 */
package unnamed

internal object NoopErrorHandler : Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    ignoreError(error)
  }

  private fun ignoreError(error: Throwable) {

  }
}
