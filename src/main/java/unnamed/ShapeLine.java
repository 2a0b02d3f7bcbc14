package unnamed;

import android.support.design.internal.Experimental;

/**
 * A shape that draws a line to (x, 0).
 */
@Experimental("The shapes API is currently experimental and subject to change")
public class ShapeLine {

  /**
   * y is ignored, so the line always ends on the x axis. This class does not extend ShapeBase, so
   * it cannot be passed where a ShapeBase is expected.
   */
  public void drawTo(float x, float y, ShapePath pathApplier) {
    pathApplier.lineTo(x, 0);
  }

}
