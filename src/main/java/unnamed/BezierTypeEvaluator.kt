package unnamed

import android.animation.TypeEvaluator

/**
 * 帽子走向估值器
 */
internal open class BezierTypeEvaluator : TypeEvaluator<PathPoint> {

    /**
     * startValue is the segment start and endValue its end; endValue's type and control points
     * decide the curve.
     */
    override fun evaluate(t: Float, startValue: PathPoint?, endValue: PathPoint?): PathPoint {
        var x: Float
        var y: Float
        val oneMinusT = 1.0 - t

        // A missing start jumps straight to endValue, or to the origin when endValue is also missing.
        if (startValue == null || endValue == null) {
            x = endValue?.x ?: 0f
            y = endValue?.y ?: 0f
        } else if (endValue.type == PathPoint.getTypeCubic()) {
            // Cubic weights at t = 0.5 are 0.125, 0.375, 0.375 and 0.125.
            x = (startValue.x * oneMinusT * oneMinusT * oneMinusT +
                    3 * endValue.controlX1 * t * oneMinusT * oneMinusT +
                    3 * endValue.controlX2 * t * t * oneMinusT +
                    endValue.x * t * t * t).toFloat()
            y = (startValue.y * oneMinusT * oneMinusT * oneMinusT + 3 * endValue.controlY1 * t * oneMinusT * oneMinusT + 3 * endValue.controlY2 * t * t * oneMinusT + endValue.y * t * t * t).toFloat()
        } else if (endValue.type == PathPoint.getTypeQuad()) {
            x = (oneMinusT * oneMinusT * startValue.x + 2 * t * oneMinusT * endValue.controlX1 + t * t * endValue.x).toFloat()
            y = (oneMinusT * oneMinusT * startValue.y + 2 * t * oneMinusT * endValue.controlY1 + t * t * endValue.y).toFloat()
        } else if (endValue.type == PathPoint.getTypeLine()) {
            // 根据移动比例值获取实际Path长度上点
            x = startValue.x + (endValue.x - startValue.x) * t
            y = startValue.y + (endValue.y - startValue.y) * t
        } else {
            // Move points and unknown types jump to the end point for every t.
            x = endValue.x
            y = endValue.y
        }
        // The result is always a move point with zeroed control points.
        return PathPoint.moveTo(x, y)
    }
}
