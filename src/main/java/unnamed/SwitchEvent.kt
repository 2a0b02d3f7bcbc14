/*
 * Mutable data holder pairing a channel with data, which defaults to empty.
 */
package unnamed

data class SwitchEvent(var channel: String, var data: String = "")
