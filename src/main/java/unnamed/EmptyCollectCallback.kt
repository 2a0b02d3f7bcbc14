/*
 * A callback taking a nullable Int and a map, ignoring both.
 */
package unnamed

internal object EmptyCollectCallback : (Int?, Map<Any, Any?>) -> Unit {
    override fun invoke(type: Int?, map: Map<Any, Any?>) {
    }
}
