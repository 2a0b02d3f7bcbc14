/*
 * Records path commands in the order they are called, each turned into a PathPoint by the matching
 * factory, and hands them back through getSegments.
 */
package unnamed

class PathBuilder {
    private val segments = ArrayList<PathPoint>()
    fun moveTo(x: Float, y: Float) {
        segments.add(PathPoint.moveTo(x, y))
    }

    fun lineTo(x: Float, y: Float) {
        segments.add(PathPoint.lineTo(x, y))

    }

    fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        segments.add(
            PathPoint.quadTo(
                x1,
                y1,
                x2,
                y2
            )
        )
    }

    fun cubicTo(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        x3: Float,
        y3: Float
    ) {
        segments.add(
            PathPoint.cubicTo(
                x1,
                y1,
                x2,
                y2,
                x3,
                y3
            )
        )
    }

    /**
     * Returns the builder's own list, not a copy, so later moveTo, lineTo, quadTo or cubicTo calls
     * also show up in a collection already handed out.
     */
    internal fun getSegments(): Collection<PathPoint> {
        return segments
    }
}
