/*
 * Data class pairing a target id with integer target and event codes.
 */
package unnamed

data class MessageSyncEvent(var targetId: String, var target: Int, var event: Int)
