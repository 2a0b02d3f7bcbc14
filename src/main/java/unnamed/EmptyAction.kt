/*
 * A do-nothing `() -> Unit`; both invoke and doNothing return immediately.
 */
package unnamed

object EmptyAction : () -> Unit {
	override fun invoke() {
	}

	fun doNothing() {}
}
