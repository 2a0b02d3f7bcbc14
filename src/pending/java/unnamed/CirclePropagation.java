/*
 * Computes, for a support-library transition, how long each view waits before it animates. The
 * delay is proportional to the view's distance from the epicenter divided by the scene root's
 * diagonal. getStartDelay takes the view position from the end snapshot, or from the start
 * snapshot when the view is leaving, and divides the result by the speed from setPropagationSpeed.
 */
package unnamed;

import android.graphics.Rect;
import android.support.transition.Transition;
import android.view.ViewGroup;

/**
 * Delays each view's start by its distance from the transition's epicenter,
 * relative to the diagonal of the scene root.
 */
public class CirclePropagation extends ViewPropagation {

  /**
   * Divisor applied to the duration; larger values shorten every delay.
   */
  private float propagationSpeed = 3f;

  /**
   * Sets the expansion speed of the transition. Greater values make the ripple faster.
   */
  public void setPropagationSpeed(float propagationSpeed) {
    // Zero is rejected because the delay is divided by this value. Negative values are accepted
    // and flip the sign of the delay.
    if (propagationSpeed == 0) {
      throw new IllegalArgumentException("propagationSpeed may not be 0");
    }
    this.propagationSpeed = propagationSpeed;
  }

  @Override
  public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValueSnapshot startValues,
      TransitionValueSnapshot endValues) {
    if (startValues == null && endValues == null) {
      return 0;
    }
    int directionMultiplier = 1;
    TransitionValueSnapshot positionValues = endValues;
    // With no end snapshot, or when the start snapshot reports visibility 0 (View.VISIBLE), the
    // start position is used and the delay is negated.
    if (endValues == null || getViewVisibility(startValues) == 0) {
      directionMultiplier = -1;
      positionValues = startValues;
    }
    int viewX = getViewX(positionValues);
    int viewY = getViewY(positionValues);

    Rect epicenter = transition.getEpicenter();
    int epicenterX;
    int epicenterY;
    if (epicenter != null) {
      epicenterX = epicenter.centerX();
      epicenterY = epicenter.centerY();
    } else {
      int[] loc = new int[2];
      sceneRoot.getLocationOnScreen(loc);
      // Without an explicit epicenter, the centre of the scene root on screen, including its
      // translation, is used.
      epicenterX =
          Math.round(loc[0] + (sceneRoot.getWidth() / 2) + sceneRoot.getTranslationX());
      epicenterY =
          Math.round(loc[1] + (sceneRoot.getHeight() / 2) + sceneRoot.getTranslationY());
    }

    float distance = distance(viewX, viewY, epicenterX, epicenterY);
    // The root's diagonal normalises the distance, so a view that far from the epicenter gets the
    // full duration divided by speed. For example, duration 300, speed 3 and fraction 0.5 give
    // round(300 / 3 * 0.5) = 50 ms.
    float maxDistance = distance(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());
    float distanceFraction = distance / maxDistance;

    long duration = transition.getDuration();
    // A negative duration means none was set on the transition, so 300 ms is assumed.
    if (duration < 0) {
      duration = 300;
    }
    return Math.round((duration * directionMultiplier) / propagationSpeed * distanceFraction);
  }

  private static float distance(float x1, float y1, float x2, float y2) {
    float x = x2 - x1;
    float y = y2 - y1;
    return (float) Math.sqrt(x * x + y * y);
  }
}
