package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.animation.MotionTiming;
import android.support.annotation.AnimatorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleableRes;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Defines the timing of one or many animators for a UI animation. */
public class MotionSpec {

  private static final String TAG = "MotionSpec";

  private final SimpleArrayMap<String, MotionTiming> timings = new SimpleArrayMap<>();

  public MotionSpec() {}

  /** Returns if a {@link MotionTiming} is defined for the given propertyName. */
  public boolean hasTiming(String propertyName) {
    // A key mapped to null counts as absent, since setTiming accepts a null timing.
    return timings.get(propertyName) != null;
  }

  /**
   * Returns the {@link MotionTiming} for the given propertyName.
   *
   * @throws IllegalArgumentException when a {@link MotionTiming} isn't defined for the given
   *     propertyName.
   */
  public MotionTiming getTiming(String propertyName) {
    if (!hasTiming(propertyName)) {
      throw new IllegalArgumentException();
    }
    return timings.get(propertyName);
  }

  /** Sets a {@link MotionTiming} for the given propertyName. */
  public void setTiming(String propertyName, @Nullable MotionTiming timing) {
    // A second timing for the same propertyName replaces the first.
    timings.put(propertyName, timing);
  }

  /** Returns the total duration of the longest animator that this {@link MotionSpec} defines. */
  public long getTotalDuration() {
    // 0 when no timing is set; otherwise the largest delay + duration sum across all timings.
    long longestDuration = 0;

    int size = timings.size();
    for (int i = 0; i < size; i++) {
      MotionTiming timing = timings.valueAt(i);
      if (timing == null) {
        continue;
      }
      longestDuration = Math.max(longestDuration, timing.getDelay() + timing.getDuration());
    }

    return longestDuration;
  }

  @Nullable
  public static MotionSpec createFromAttributes(
      Context context, TypedArray attributes, @StyleableRes int index) {
    // Null when the attribute is missing or resolves to resource id 0.
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        return createFromResource(context, resourceId);
      }
    }
    return null;
  }

  /** Creates a {@link MotionSpec} when inflated from an animation resource. */
  @Nullable
  public static MotionSpec createFromResource(Context context, @AnimatorRes int id) {
    // Any failure while loading is logged and turns into a null result. This includes a
    // non-ObjectAnimator child rejected by addAnimator.
    try {
      Animator animator = AnimatorInflater.loadAnimator(context, id);
      // Only the direct children of an AnimatorSet are read. A lone animator is wrapped in a
      // one-element list.
      if (animator instanceof AnimatorSet) {
        return createFromAnimators(((AnimatorSet) animator).getChildAnimations());
      } else if (animator != null) {
        List<Animator> animators = new ArrayList<>();
        animators.add(animator);
        return createFromAnimators(animators);
      }
    } catch (Exception e) {
      Log.w(TAG, "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
    }
    return null;
  }

  private static MotionSpec createFromAnimators(List<Animator> animators) {
    MotionSpec spec = new MotionSpec();
    int size = animators.size();
    for (int i = 0; i < size; i++) {
      Animator animator = animators.get(i);
      addAnimator(spec, animator);
    }
    return spec;
  }

  private static void addAnimator(MotionSpec spec, Animator animator) {
    if (!(animator instanceof ObjectAnimator)) {
      throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
    }
    ObjectAnimator objectAnimator = (ObjectAnimator) animator;
    // Timings are keyed by property name, so two animators on the same property keep only the
    // later one.
    spec.setTiming(objectAnimator.getPropertyName(), MotionTiming.createFromAnimator(objectAnimator));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass() comparison means a subclass instance never equals a plain MotionSpec.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    MotionSpec motionSpec = (MotionSpec) o;

    return timings.equals(motionSpec.timings);
  }

  @Override
  public int hashCode() {
    return timings.hashCode();
  }

  @Override
  public String toString() {
    return "\n"
        + getClass().getName()
        + '{'
        + Integer.toHexString(System.identityHashCode(this))
        + " timings: "
        + timings
        + "}"
        + "\n";
  }
}
