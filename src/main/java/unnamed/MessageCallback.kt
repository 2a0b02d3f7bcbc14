/*
 * Callback contract that reports an error by name or passes a warning text.
 */
package unnamed

interface MessageCallback {
  fun showError(name: String)
  fun showWarning(warning: String)
}
