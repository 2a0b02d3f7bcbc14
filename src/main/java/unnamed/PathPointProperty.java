/*
 * Turns a PointF property into a Float property for animators. Setting a fraction from 0 to 1
 * moves the target object to that share of the path's length. For a path 200 long, set(obj, 0.25f)
 * measures 50 along the path and gives the target the point found there.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

class PathPointProperty<T> extends Property<T, Float> {
    private final PathMeasure pathMeasure;
    private final float pathLength;
    private final Property<T, PointF> target;
    private final float[] position = new float[2];
    /**
     * Both buffers are reused, so target.set receives the same PointF on every call and must copy
     * the coordinates rather than keep the object.
     */
    private final PointF point = new PointF();
    /**
     * get returns the last value set, not a value measured from the object.
     */
    private float progress;

    PathPointProperty(Property<T, PointF> target, Path path) {
        super(Float.class, target.getName());
        this.target = target;
        // false leaves the path open, so its end is not joined back to its start.
        pathMeasure = new PathMeasure(path, false);
        pathLength = pathMeasure.getLength();
    }

    @Override
    public Float get(T object) {
        return progress;
    }

    @Override
    public void set(T object, Float value) {
        progress = value;
        // PathMeasure pins the distance to the range 0 to the length, so values outside 0 to 1
        // stop at the path's ends.
        pathMeasure.getPosTan(pathLength * value, position, null);
        point.x = position[0];
        point.y = position[1];
        target.set(object, point);
    }
}
