/*
 * Builds motion paths from a pattern: setPattern maps the pattern into basePath, a copy whose
 * start is at the origin and whose end is at (1, 0), and createPath stretches, turns and moves
 * that normalized copy so it runs from the given start to the given end. basePath and
 * transformMatrix are shared by both steps; each method resets the matrix with a set call before
 * chaining post operations. getPattern returns the path as given, not the normalized copy.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v4.content.res.TypedArrayUtils;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

public class PatternPathMotion extends PathProvider {
    private Path pattern;
    private final Path basePath = new Path();
    private final Matrix transformMatrix = new Matrix();

    /**
     * The default pattern is a straight segment from (0, 0) to (1, 0), already normalized, so
     * pattern and basePath are the same object.
     */
    public PatternPathMotion() {
        basePath.lineTo(1, 0);
        pattern = basePath;
    }

    public PatternPathMotion(Context context, AttributeSet attrs) {
        // The patternPathData attribute is required: without it a RuntimeException is thrown, and
        // the finally block recycles the TypedArray either way. attrs must also be an
        // XmlPullParser for the cast below.
        final TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.PatternPathMotion);
        try {
            String pathDataString = TypedArrayUtils.getNamedString(array,
                    (XmlPullParser) attrs, "patternPathData", 0);
            if (pathDataString != null) {
                Path path = PathParser.createPathFromPathData(pathDataString);
                setPattern(path);
            } else {
                throw new RuntimeException("pathData must be supplied for patternPathMotion");
            }
        } finally {
            array.recycle();
        }
    }

    public PatternPathMotion(Path patternPath) {
        setPattern(patternPath);
    }

    public Path getPattern() {
        return pattern;
    }

    public void setPattern(Path patternPath) {
        // Only the end points are compared: a pattern whose measured end equals its start, such as
        // a closed loop, is rejected because the distance used for scaling would be zero.
        final PathMeasure pathMeasure = new PathMeasure(patternPath, false);
        final float length = pathMeasure.getLength();
        final float[] pos = new float[2];
        pathMeasure.getPosTan(length, pos, null);
        final float endX = pos[0];
        final float endY = pos[1];

        pathMeasure.getPosTan(0, pos, null);
        final float startX = pos[0];
        final float startY = pos[1];
        if (startX == endX && startY == endY) {
            throw new IllegalArgumentException("pattern must not end at the starting point");
        }

        // Translate the start to the origin, scale by 1/distance, then rotate by -angle; e.g.
        // start (0, 0), end (0, 2): scale 0.5 puts the end at (0, 1), the angle is 90 degrees, and
        // rotating by -90 gives (1, 0).
        transformMatrix.setTranslate(-startX, -startY);
        final float dx = endX - startX;
        final float dy = endY - startY;
        final float distance = distance(dx, dy);
        final float scale = 1 / distance;
        transformMatrix.postScale(scale, scale);
        final double angle = Math.atan2(dy, dx);
        transformMatrix.postRotate((float) Math.toDegrees(-angle));
        // The normalized result overwrites basePath; patternPath itself is left unchanged.
        patternPath.transform(transformMatrix, basePath);
        pattern = patternPath;
    }

    @Override
    public Path createPath(float startX, float startY, float endX, float endY) {
        final float dx = endX - startX;
        final float dy = endY - startY;
        final float distance = distance(dx, dy);
        final double angle = Math.atan2(dy, dx);

        // Reverses the normalization: scale by distance, rotate by angle, then translate to start,
        // so (0, 0) lands on start and (1, 0) on end. E.g. start (10, 10), end (10, 30): distance
        // 20, angle 90 degrees, (1, 0) becomes (20, 0), then (0, 20), then (10, 30).
        transformMatrix.setScale(distance, distance);
        transformMatrix.postRotate((float) Math.toDegrees(angle));
        transformMatrix.postTranslate(startX, startY);

        // A new Path is returned on each call; with start equal to end the distance is 0 and the
        // result collapses to one point.
        Path path = new Path();
        basePath.transform(transformMatrix, path);
        return path;
    }

    private static float distance(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }
}
