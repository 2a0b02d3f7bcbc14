/*
 * Keeps a MaterialCardView's stroke in sync with its foreground and content padding. Every change
 * to the color or width rebuilds a foreground GradientDrawable with the card's corner radius.
 * Every change to the width also moves the content padding by the difference from the last applied
 * width. appliedStrokeWidth records that last width, so repeated calls shift the padding without
 * adding it twice.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.RestrictTo;
import android.support.design.R;
import android.support.design.card.MaterialCardView;

/**
 * A helper class to create the styles of {@link MaterialCardView}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MaterialCardViewHelper {

  private static final int NO_COLOR = -1;

  private final MaterialCardView cardView;

  private @ColorInt int strokeColor;
  private @Dimension int strokeWidth;
  /**
   * The stroke width already added to the content padding, starting at 0.
   */
  private @Dimension int appliedStrokeWidth;

  public MaterialCardViewHelper(MaterialCardView cardView) {
    this.cardView = cardView;
  }

  public void loadAttributes(TypedArray attributes) {
    strokeColor = attributes.getColor(R.styleable.MaterialCardView_strokeColor, NO_COLOR);
    strokeWidth = attributes.getDimensionPixelSize(R.styleable.MaterialCardView_strokeWidth, 0);
    updateForeground();
    updateContentPadding();
  }

  public void setStrokeColor(@ColorInt int strokeColor) {
    this.strokeColor = strokeColor;
    updateForeground();
  }

  public @ColorInt int getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeWidth(@Dimension int strokeWidth) {
    this.strokeWidth = strokeWidth;
    updateForeground();
    updateContentPadding();
  }

  public @Dimension int getStrokeWidth() {
    return strokeWidth;
  }

  public void updateForeground() {
    cardView.setForeground(createForeground());
  }

  /**
   * The stroke is drawn only when a color is set, and otherwise the shape is left without a
   * stroke.
   */
  private Drawable createForeground() {
    GradientDrawable shape = new GradientDrawable();
    shape.setCornerRadius(cardView.getRadius());
    if (strokeColor != NO_COLOR) {
      shape.setStroke(strokeWidth, strokeColor);
    }
    return shape;
  }

  private void updateContentPadding() {
    // Replaces the previously applied stroke width with strokeWidth on every side of the current
    // content padding so the content sits inside the stroke.
    int delta = strokeWidth - appliedStrokeWidth;
    // For example, going from width 0 to 4 with a left padding of 8 gives 12, and going later from
    // 4 to 2 gives delta −2 and a padding of 10.
    int hPadding = delta + cardView.getContentPaddingLeft();
    int vPadding = delta + cardView.getContentPaddingTop();
    int rightPadding = delta + cardView.getContentPaddingRight();
    int bottomPadding = delta + cardView.getContentPaddingBottom();
    cardView.setContentPadding(hPadding, vPadding, rightPadding, bottomPadding);
    appliedStrokeWidth = strokeWidth;
  }
}
