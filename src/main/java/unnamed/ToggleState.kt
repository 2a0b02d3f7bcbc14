/*
 * Mutable holder that defaults to enabled with empty text; the text may also be null.
 */
package unnamed

class ToggleState(var isEnabled: Boolean = true, var text: String?="")
