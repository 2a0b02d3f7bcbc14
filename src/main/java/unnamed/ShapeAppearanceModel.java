/*
 * Mutable holder for the eight treatments of a shape: four ShapeBase corners and four ShapeLine
 * edges. Each slot starts at a shared default. The bulk setters and the single setters replace
 * references in place, and each getter returns whatever was last stored.
 */
package unnamed;

import android.support.design.internal.Experimental;

/**
 * Describes a shape as four corner treatments and four edge treatments.
 */
@Experimental("The shapes API is currently experimental and subject to change")
public class ShapeAppearanceModel {
  /**
   * The static defaults are shared: every new model's four corners point at this one ShapeBase
   * instance, and its edges at the one ShapeLine below. Any state held by these objects is
   * therefore common to every model that has not replaced them.
   */
  private static final ShapeBase DEFAULT_CORNER = new ShapeBase();
  private static final ShapeLine DEFAULT_EDGE = new ShapeLine();

  private ShapeBase topLeftCorner = DEFAULT_CORNER;
  private ShapeBase topRightCorner = DEFAULT_CORNER;
  private ShapeBase bottomRightCorner = DEFAULT_CORNER;
  private ShapeBase bottomLeftCorner = DEFAULT_CORNER;
  private ShapeLine topEdge = DEFAULT_EDGE;
  private ShapeLine rightEdge = DEFAULT_EDGE;
  private ShapeLine bottomEdge = DEFAULT_EDGE;
  private ShapeLine leftEdge = DEFAULT_EDGE;

  /**
   * Creates a new ShapeAppearanceModel whose corners and edges all use the default treatments.
   */
  public ShapeAppearanceModel() {
  }

  /**
   * Sets all four corners to the same corner treatment.
   */
  public void setAllCornerTreatments(ShapeBase cornerTreatment) {
    // Stores the same instance in all four slots, with no null check.
    topLeftCorner = cornerTreatment;
    topRightCorner = cornerTreatment;
    bottomRightCorner = cornerTreatment;
    bottomLeftCorner = cornerTreatment;
  }

  /**
   * Sets all four edges to the same edge treatment.
   */
  public void setAllEdgeTreatments(ShapeLine edgeTreatment) {
    leftEdge = edgeTreatment;
    topEdge = edgeTreatment;
    rightEdge = edgeTreatment;
    bottomEdge = edgeTreatment;
  }

  /**
   * Sets each corner treatment.
   */
  public void setCornerTreatments(
      ShapeBase topLeftCorner,
      ShapeBase topRightCorner,
      ShapeBase bottomRightCorner,
      ShapeBase bottomLeftCorner) {
    // Arguments run clockwise from top-left, matching the corner field order.
    this.topLeftCorner = topLeftCorner;
    this.topRightCorner = topRightCorner;
    this.bottomRightCorner = bottomRightCorner;
    this.bottomLeftCorner = bottomLeftCorner;
  }

  /**
   * Sets each edge treatment.
   */
  public void setEdgeTreatments(
      ShapeLine leftEdge,
      ShapeLine topEdge,
      ShapeLine rightEdge,
      ShapeLine bottomEdge) {
    // The order here is left, top, right, bottom, which differs from setCornerTreatments, so
    // passing arguments in clockwise-from-top order misplaces edges.
    this.leftEdge = leftEdge;
    this.topEdge = topEdge;
    this.rightEdge = rightEdge;
    this.bottomEdge = bottomEdge;
  }

  public ShapeBase getTopLeftCorner() {
    return topLeftCorner;
  }

  public void setTopLeftCorner(ShapeBase topLeftCorner) {
    this.topLeftCorner = topLeftCorner;
  }

  public ShapeBase getTopRightCorner() {
    return topRightCorner;
  }

  public void setTopRightCorner(ShapeBase topRightCorner) {
    this.topRightCorner = topRightCorner;
  }

  public ShapeBase getBottomRightCorner() {
    return bottomRightCorner;
  }

  public void setBottomRightCorner(ShapeBase bottomRightCorner) {
    this.bottomRightCorner = bottomRightCorner;
  }

  public ShapeBase getBottomLeftCorner() {
    return bottomLeftCorner;
  }

  public void setBottomLeftCorner(ShapeBase bottomLeftCorner) {
    this.bottomLeftCorner = bottomLeftCorner;
  }

  public ShapeLine getTopEdge() {
    return topEdge;
  }

  public void setTopEdge(ShapeLine topEdge) {
    this.topEdge = topEdge;
  }

  public ShapeLine getRightEdge() {
    return rightEdge;
  }

  public void setRightEdge(ShapeLine rightEdge) {
    this.rightEdge = rightEdge;
  }

  public ShapeLine getBottomEdge() {
    return bottomEdge;
  }

  public void setBottomEdge(ShapeLine bottomEdge) {
    this.bottomEdge = bottomEdge;
  }

  public ShapeLine getLeftEdge() {
    return leftEdge;
  }

  public void setLeftEdge(ShapeLine leftEdge) {
    this.leftEdge = leftEdge;
  }
}
