/*
 * Callbacks for resetting progress and for a change of the numeric state code.
 */
package unnamed

interface ProgressStateListener {
    fun onReset()
    fun onStateChanged(stateCode: Int)
}
