/*
 * Describes the cut-line widget's controls: enabling, showing and positioning the line, setting
 * stop time, line type and range, and registering listeners.
 */
package unnamed

interface CutLineView {
    fun setCutLineEnabled(enabled: Boolean)

    fun showCutLineAt(index: Int)
    fun showCutLine()
    fun resetCutLine()
    fun hideCutLine()
    fun setCutLineVisible(visible: Boolean,index: Int)
    fun setCutLineIndex(index: Int)

    fun setCurrentStopTime(stopTime: Int)
    fun setLineType(lineType: Int)
    fun setOnChooseStopTimeListener(listener: OnStopTimeChooseListener)
    fun setOnCutLineActionClickListener(listener: OnCutLineActionClickListener)

    fun setCutLinePosition(position: Int,animate: Boolean,duration: Int)
    /**
     * Because the defaulted parameters come before animate and duration, leaving them out requires
     * named arguments.
     */
    fun setCutLineState(cutType: Int,mCurrentPosition: Int = 0, mDuration: Int = 0,animate: Boolean,duration: Int)

    fun setCutLineRange(startTime: Int,endTime: Int,animate: Boolean,duration: Int)
}
