package unnamed;

import android.support.design.internal.Experimental;

/**
 * A {@link ShapeBase} that moves to (0, y * amplitude) and draws a line to
 * (sin(x), cos(x)) scaled by y * amplitude.
 */
@Experimental("The shapes API is currently experimental and subject to change")
public class ShapeWave extends ShapeBase {

  private final float amplitude;

  /**
   * Constructs a wave shape with the given amplitude.
   */
  public ShapeWave(float amplitude) {
    this.amplitude = amplitude;
  }

  @Override
  public void drawTo(float x, float y, ShapePath pathApplier) {
    // Starts at (0, y*amplitude). With amplitude 2 and y 3, x=0 ends at (0, 6), a zero-length
    // line. x=π/2 ends at about (6, 0).
    pathApplier.reset(0, y * amplitude);
    pathApplier.lineTo((float) (Math.sin(x) * amplitude * y), (float) (Math.cos(x) * amplitude * y));
  }

}
