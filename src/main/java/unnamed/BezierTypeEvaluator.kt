package unnamed

import android.animation.TypeEvaluator

/**
 * 帽子走向估值器
 */
internal open class BezierTypeEvaluator : TypeEvaluator<PathPoint> {

    /**
     * p1 is the segment start and p2 its end; p2's type and control points decide the curve.
     */
    override fun evaluate(t: Float, p1: PathPoint?, p2: PathPoint?): PathPoint {
        var x: Float
        var y: Float
        val oneMinusT = 1.0 - t

        // A missing start jumps straight to p2, or to the origin when p2 is also missing.
        if (p1 == null || p2 == null) {
            x = p2?.x ?: 0f
            y = p2?.y ?: 0f
        } else if (p2.type == PathPoint.getTypeCubic()) {
            // Cubic weights at t = 0.5 are 0.125, 0.375, 0.375 and 0.125.
            x = (p1.x * oneMinusT * oneMinusT * oneMinusT +
                    3 * p2.controlX1 * t * oneMinusT * oneMinusT +
                    3 * p2.controlX2 * t * t * oneMinusT +
                    p2.x * t * t * t).toFloat()
            y = (p1.y * oneMinusT * oneMinusT * oneMinusT + 3 * p2.controlY1 * t * oneMinusT * oneMinusT + 3 * p2.controlY2 * t * t * oneMinusT + p2.y * t * t * t).toFloat()
        } else if (p2.type == PathPoint.getTypeQuad()) {
            x = (oneMinusT * oneMinusT * p1.x + 2 * t * oneMinusT * p2.controlX1 + t * t * p2.x).toFloat()
            y = (oneMinusT * oneMinusT * p1.y + 2 * t * oneMinusT * p2.controlY1 + t * t * p2.y).toFloat()
        } else if (p2.type == PathPoint.getTypeLine()) {
            // 根据移动比例值获取实际Path长度上点
            x = p1.x + (p2.x - p1.x) * t
            y = p1.y + (p2.y - p1.y) * t
        } else {
            // Move points and unknown types jump to the end point for every t.
            x = p2.x
            y = p2.y
        }
        // The result is always a move point with zeroed control points.
        return PathPoint.moveTo(x, y)
    }
}
