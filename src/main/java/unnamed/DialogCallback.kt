/*
 * Callback contract that delivers a message with its command, and a status change with its numeric
 * message.
 */
package unnamed

interface DialogCallback {
  fun onMessageReceived(message: String, cmd: String)
  fun onStatusChanged(status: String, message: Int)
}
