package unnamed;

import android.support.design.internal.Experimental;

@Experimental("The shapes API is currently experimental and subject to change")
public class ArcPathShape extends ShapeBase {

   private final float arcSize;


   public ArcPathShape(float arcSize) {
      this.arcSize = arcSize;
   }

   // draws a quarter arc of the scaled size, starting at angle + 180 degrees
   @Override
   public void drawTo(float angle, float scale, ShapePath shapePath) {
      // The path starts at (0, r) with r = arcSize * scale, which is where the arc begins when
      // angle is 0. For example, arcSize 8 and scale 2 give r 16 in a 32×32 box.
      shapePath.reset(0.0F, arcSize * scale);
      shapePath.arcTo(0.0F, 0.0F, arcSize * 2.0F * scale, arcSize * 2.0F * scale, angle + 180.0F, 90.0F);
   }
}
