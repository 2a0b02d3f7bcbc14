/*
 * Immutable event with a single Int state; as a data class, it compares by that value.
 */
package unnamed

data class FaceAuthEvent(
        val state: Int
)
