/*
 * Int counter contract: count is read-only, add grows it, reset clears it.
 */
package unnamed

interface IntCounter {
    val count: Int
    fun add(value: Int)
    fun reset()
}
