/*
 * String keys naming the time, round and frequency dispatch modes.
 */
package unnamed

object DispatchModeKeys {
    val timeMode = "timeMode"

    val roundMode = "roundMode"

    val frequencyMode = "frequencyMode"
}
