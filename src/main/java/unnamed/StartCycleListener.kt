/*
 * Delivers the repeat cycle chosen in a period dialog as a string.
 */
package unnamed

interface StartCycleListener {

    fun onStartCycleSelected(startCycle: String)
}
