package unnamed;

import android.support.design.internal.Experimental;

/** Base shape that can be drawn into a ShapePath; draws nothing by itself. */
@Experimental("The shapes API is currently experimental and subject to change")
public class ShapeBase {

    /**
     * Draws this shape into the given path.
     *
     * @param sizeParameter Specifies a measure of the shape's size.
     * @param sizeToPathScale Specifies the scale ratio between the shape and the shape path.
     * @param shapePath The ShapePath to draw into.
     */
    public void drawTo(float sizeParameter, float sizeToPathScale, ShapePath shapePath) {}


}
