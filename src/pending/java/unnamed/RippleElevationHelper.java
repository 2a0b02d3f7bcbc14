/*
 * Lollipop-and-later variant of ElevationHelper for a floating image button. The shadow comes from
 * the view's platform elevation and translationZ, and the background is a RippleDrawable over a
 * tinted shape, optionally layered over a border. setElevationStates installs a StateListAnimator
 * with pressed, focused, hovered, resting and empty states. On API 21 exactly, onStateChanged sets
 * those values by hand instead. With compat padding enabled on the delegate, getPadding derives
 * padding from elevation plus the pressed lift, and setInsetDrawable wraps the ripple in an
 * InsetDrawable.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class RippleElevationHelper extends ElevationHelper {

    /**
     * Assigned only when setInsetDrawable runs with compat padding on. It wraps the current
     * rippleDrawable.
     */
    private InsetDrawable insetDrawable;

    public RippleElevationHelper(VisibilityAwareImageButton view,
                                 ShadowViewHost shadowViewDelegate) {
        super(view, shadowViewDelegate);
    }

    @Override
    public float getElevation() {
        // Reads the view's live elevation, so a value mid-animation from the StateListAnimator
        // shows here.
        return view.getElevation();
    }

    @Override
    void getPadding(Rect rect) {
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            final float maxShadowSize = shadowViewDelegate.getShadowRadius();
            // The padding must fit the highest shadow, reached while pressed: resting elevation
            // plus pressedTranslationZ.
            final float radius = getElevation() + pressedTranslationZ;
            // Math.ceil rounds any fraction up, so a computed 3.2 becomes 4 and the padding is
            // never smaller than the computed shadow.
            final int hPadding = (int) Math.ceil(ShadowMetrics.calculateHorizontalPadding(radius, maxShadowSize, false));
            final int vPadding = (int) Math.ceil(ShadowMetrics.calculateVerticalPadding(radius, maxShadowSize, false));
            rect.set(hPadding, vPadding, hPadding, vPadding);
        } else {
            // Without compat padding the view reserves no room for the shadow.
            rect.set(0, 0, 0, 0);
        }
    }

    /**
     * Empty: this variant takes no action when asked to jump drawable state.
     */
    @Override
    void jumpDrawableToCurrentState() {

    }

    @Override
    boolean isCompatPadding() {
        // Always false, whatever the delegate's setting. getPadding, setInsetDrawable and
        // setElevationStates query the delegate directly instead.
        return false;
    }

    @Override
    void onStateChanged(int[] stateSet) {
        // Only API 21 sets values by hand. On later levels the StateListAnimator installed by
        // setElevationStates does this, and the method does nothing.
        if (Build.VERSION.SDK_INT == 21) {
            if (view.isEnabled()) {
                view.setElevation(elevation);
                // Pressed takes precedence over focused or hovered. A view that is both pressed
                // and focused lifts by pressedTranslationZ.
                if (view.isPressed()) {
                    view.setTranslationZ(pressedTranslationZ);
                } else if (view.isFocused() || view.isHovered()) {
                    view.setTranslationZ(hoveredTranslationZ);
                } else {
                    view.setTranslationZ(0);
                }
            } else {
                // A disabled view drops both elevation and lift to 0, whatever its pressed or
                // focus state.
                view.setElevation(0);
                view.setTranslationZ(0);
            }
        }
    }

    @Override
    void setBackgroundTintList(ColorStateList tint) {
        // When the background is a ripple, the tint becomes the ripple color through
        // RippleColorHelper; otherwise the superclass applies it.
        if (rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable) rippleDrawable).setColor(RippleColorHelper.toRippleColor(tint));
        } else {
            super.setBackgroundTintList(tint);
        }
    }

    @Override
    void setElevationStates(float elevation, float hoveredTranslationZ, float pressedTranslationZ) {
        // This is for Lollipop
        if (Build.VERSION.SDK_INT == 21) {
            // On API 21 no animator is built. A state refresh is requested, and onStateChanged
            // applies the values directly at this level.
            view.refreshDrawableState();
        } else {
            // Else, we'll use StateListAnimator available on L+
            final StateListAnimator stateListAnimator = new StateListAnimator();

            // Animate elevation and translationZ to our pressed state
            stateListAnimator.addState(PRESSED_ENABLED_STATE_SET,
                    createElevationAnimator(elevation, pressedTranslationZ));

            // Animate translationZ to our focused state
            stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET,
                    createElevationAnimator(elevation, hoveredTranslationZ));

            // Animate translationZ to our hovered state
            stateListAnimator.addState(HOVERED_ENABLED_STATE_SET,
                    createElevationAnimator(elevation, hoveredTranslationZ));

            // Same as hovered state
            stateListAnimator.addState(new int[]{android.R.attr.state_hovered,
                            android.R.attr.state_focused, android.R.attr.state_enabled},
                    createElevationAnimator(elevation, hoveredTranslationZ));

            // Set the elevation, then animate translationZ back to 0
            final AnimatorSet set = new AnimatorSet();
            // Resting sequence, played in list order: elevation snaps first, then translationZ
            // eases back to 0.
            final List<Animator> animators = new ArrayList<>();
            // Duration 0, so the resting elevation is applied at once.
            animators.add(ObjectAnimator.ofFloat(view, "elevation", elevation)
                    .setDuration(0));
            // On API 22 through 24 an extra 100 ms step holds translationZ at its current value
            // before the drop. The resting animation then lasts 200 ms, against 100 ms on later
            // levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                // Hold the current translationZ before animating it to 0
                animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, view.getTranslationZ())
                        .setDuration(100L));
            }
            // The final 100 ms step brings translationZ to 0.
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0)
                    .setDuration(100L));
            // playSequentially starts each animator after the previous one ends, in the list's
            // order.
            set.playSequentially(animators.toArray(new Animator[0]));
            // Applies the shared interpolator to the child animations of the set.
            set.setInterpolator(ANIMATION_INTERPOLATOR);
            // Added after the pressed, focused and hovered states and before EMPTY_STATE_SET.
            // StateListAnimator runs the first state set that matches, so this order sets the
            // precedence, and the empty set, which matches anything, must stay last.
            stateListAnimator.addState(RESTING_STATE_SET, set);

            // Animate everything to 0
            stateListAnimator.addState(EMPTY_STATE_SET,
                    createElevationAnimator(0, 0));

            // Replaces any earlier animator, so each call rebuilds every state from the new
            // elevation values.
            view.setStateListAnimator(stateListAnimator);
        }

        // Padding depends on elevation only when compat padding is on, because getPadding returns
        // zeros otherwise.
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            updateFocusState();
        }
    }

    @NonNull
    private Animator createElevationAnimator(float elevation, float translationZ) {
        final AnimatorSet set = new AnimatorSet();
        // Both children start together: elevation jumps at duration 0 while translationZ animates
        // over 100 ms.
        set.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ)
                        .setDuration(100L));
        set.setInterpolator(ANIMATION_INTERPOLATOR);
        return set;
    }

    @Override
    void applyBackground(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode,
                         ColorStateList rippleColor, int borderWidth) {
        // The shape is wrapped with DrawableCompat so the tint list and mode can be applied
        // through the compat wrapper.
        wrappedDrawable = DrawableCompat.wrap(createShapeDrawable());
        DrawableCompat.setTintList(wrappedDrawable, backgroundTint);
        // A null mode leaves the wrapper's default tint mode in place.
        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(wrappedDrawable, backgroundTintMode);
        }

        // We now create a RippleDrawable which we use as the background
        final Drawable contentBackground;
        // A positive width puts the border drawable as the first, lower layer under the tinted
        // shape. A width of 0 or less skips the border and clears shapeDrawable to null.
        if (borderWidth > 0) {
            this.shapeDrawable = createBorderDrawable(borderWidth, backgroundTint);
            contentBackground = new LayerDrawable(
                    new Drawable[]{shapeDrawable, wrappedDrawable});
        } else {
            shapeDrawable = null;
            contentBackground = wrappedDrawable;
        }
        // The ripple color comes from RippleColorHelper, the content is the shape or layered
        // border, and no mask layer is passed.
        rippleDrawable = new RippleDrawable(RippleColorHelper.toRippleColor(rippleColor),
                contentBackground, null);
        // backgroundDrawable and the view's background both point at the ripple until
        // setInsetDrawable may replace the view's background with the inset wrapper.
        backgroundDrawable = rippleDrawable;
        shadowViewDelegate.setBackgroundDrawable(rippleDrawable);
    }

    @Override
    void onShadowStateChanged() {
        // Any change in shadow state only re-runs the focus-state update.
        updateFocusState();
    }

    @Override
    void setInsetDrawable(Rect rect) {
        if (shadowViewDelegate.isCompatPaddingEnabled()) {
            // The rect's four edges become the insets around the ripple, matching the padding
            // produced by getPadding.
            insetDrawable = new InsetDrawable(rippleDrawable, rect.left, rect.top, rect.right,
                    rect.bottom);
            shadowViewDelegate.setBackgroundDrawable(insetDrawable);
        } else {
            // With compat padding off, the bare ripple is used again as the background.
            shadowViewDelegate.setBackgroundDrawable(rippleDrawable);
        }
    }

    @Override
    ShadowDelegate createShadowDelegate() {
        // Supplies the Lollipop shadow delegate as this variant's shadow.
        return new LollipopShadowDelegate();
    }

    @Override
    GradientDrawable createBackgroundDrawable() {
        // The shape is this always-stateful subclass rather than a plain GradientDrawable.
        return new RippleStateDrawable();
    }

    /**
     * Reports itself stateful unconditionally, so view state changes are delivered to it even
     * without state-dependent colors.
     */
    static class RippleStateDrawable extends GradientDrawable {
        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
