/*
 * Callback reporting whether a confirmation is now on or off.
 */
package unnamed

interface ConfirmStateListener {
    fun onConfirmStateChanged(isConfirmed: Boolean)
}
