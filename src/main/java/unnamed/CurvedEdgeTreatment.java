/*
 * Draws an edge of length x as straight lines with a triangular bump or dip at its middle, sized
 * by amplitude times y.
 */
package unnamed;

import android.support.design.internal.Experimental;

@Experimental("The shapes API is currently experimental and subject to change")
public class CurvedEdgeTreatment extends ShapeLine {

  private final float amplitude;
  private final boolean curveUp;

  public CurvedEdgeTreatment(float amplitude, boolean curveUp) {
    this.amplitude = amplitude;
    this.curveUp = curveUp;
  }

  @Override
  public void drawTo(float x, float y, ShapePath shapePath) {
    // With x 100, y 50 and amplitude 0.1 the points are (45,0), (50,5) or (50,-5), (55,0),
    // (100,0).
    shapePath.lineTo(x / 2 - amplitude * y, 0);
    shapePath.lineTo(x / 2, curveUp ? amplitude * y : -amplitude * y);
    shapePath.lineTo(x / 2 + amplitude * y, 0);
    shapePath.lineTo(x, 0);
  }
}
