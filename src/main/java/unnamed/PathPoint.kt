/*
 * Describes one point of an animated path and how the segment ending at it is drawn: the type
 * selects move, straight line, quadratic or cubic curve, and the control fields hold the curve's
 * control points. Each constructor fixes the type from the arguments it gets, and the companion
 * factories choose among them. The Bezier evaluator reads a point as the end of a segment, using
 * its type and controls; a move point makes the evaluator jump straight to x, y.
 */
package unnamed

/**
 * 路径点。
 * 四种类型点。
 * 移动：moveTo()
 * 直线：lineTo()
 * 二次贝塞尔曲线：只需2个参数：曲线控制点1（controlX1 ）和曲线的结束点（x， y）。quadTo()
 * 三次贝塞尔曲线：则需要三个点：曲线控制点1（controlX1 ，controlY1 ），曲线控制点2（ controlX2，controlY2 ）和曲线的结束的点（x， y ）。cubicTo()

 */
internal class PathPoint(var type: Int = TYPE_MOVE, var x: Float = 0.toFloat(), var y: Float = 0.toFloat()) {
    var controlX1: Float = 0.0f//贝塞尔曲线控制点1的x坐标
    var controlY1: Float = 0.0f//贝塞尔曲线控制点1的y坐标
    var controlX2: Float = 0.0f//贝塞尔曲线控制点2的x坐标
    var controlY2: Float = 0.0f//贝塞尔曲线控制点2的y坐标

    /**
     * Two floats alone make a line point; the control fields stay at 0 because a straight line
     * does not read them.
     */
    constructor(x: Float = 0f, y: Float = 0f) : this(TYPE_LINE, x, y) {

    }

    constructor(controlX1: Float, controlY1: Float, x: Float, y: Float) : this(TYPE_QUAD, x, y) {
        this.controlX1 = controlX1
        this.controlY1 = controlY1
    }

    constructor(controlX1: Float, controlY1: Float, controlX2: Float, controlY2: Float, x: Float, y: Float) : this(TYPE_CUBIC, x, y) {
        this.controlX1 = controlX1
        this.controlY1 = controlY1
        this.controlX2 = controlX2
        this.controlY2 = controlY2
    }

    companion object {
        private val TYPE_MOVE = 0
        private var TYPE_LINE = 1
        private var TYPE_QUAD = 2
        private var TYPE_CUBIC = 3

        fun getTypeMove(): Int {
            return TYPE_MOVE
        }

        fun moveTo(x: Float, y: Float): PathPoint {
            return PathPoint(getTypeMove(), x, y)
        }

        fun quadTo(controlX1: Float, controlY1: Float, x: Float, y: Float): PathPoint {
            return PathPoint(controlX1, controlY1, x, y)
        }

        fun cubicTo(controlX1: Float, controlY1: Float, controlX2: Float, controlY2: Float, x: Float, y: Float): PathPoint {
            return PathPoint(controlX1, controlY1, controlX2, controlY2, x, y)
        }

        fun getTypeLine(): Int {
            return TYPE_LINE
        }

        /**
         * Passes the type explicitly so the three-argument primary constructor is used.
         */
        fun lineTo(x: Float, y: Float): PathPoint {
            return PathPoint(getTypeLine(), x, y)
        }

        fun getTypeQuad(): Int {
            return TYPE_QUAD
        }

        fun getTypeCubic(): Int {
            return TYPE_CUBIC
        }
    }

}
