/*
 * Single no-argument callback signalling that a stop time was chosen.
 */
package unnamed

interface OnStopTimeChooseListener {
    fun onStopTimeChosen()
}
