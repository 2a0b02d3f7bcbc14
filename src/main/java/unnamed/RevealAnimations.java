/*
 * Shows and hides a container view together with an overlay. The overlay fades, while the
 * container gets a circular reveal, or a fade plus slide before Lollipop. Every method does
 * nothing when the overlay is null. The reveal is centred horizontally at 80% of the container's
 * height, with the container's diagonal as its radius: a 300x400 view gives centre (150, 320) and
 * radius 500, which reaches every corner. The hide path sets both views to GONE when its animation
 * ends or, before Lollipop, nearly ends, and show and hide use 250 ms.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public class RevealAnimations {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void revealShow(final View container, final View overlay, final int duration) {
        if (overlay != null) {
            // ObjectAnimator maps the property name "Alpha" to setAlpha, so this fades the overlay
            // in from 0 to 1.
            ObjectAnimator visibleToZero = ObjectAnimator.ofFloat(overlay, "Alpha", 0, 1).setDuration(duration);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0以上方法
                overlay.setAlpha(0);
                overlay.setVisibility(View.VISIBLE);
                container.setAlpha(1);
                // INVISIBLE keeps the container in layout so that it gets a size, while nothing
                // shows before the reveal starts.
                container.setVisibility(View.INVISIBLE);
                // Posting defers the reveal until after the pending layout pass, when getWidth and
                // getHeight return real sizes.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        int revealWidth = container.getWidth();
                        int revealHeight = container.getHeight();
                        // The diagonal is at least the distance from the reveal centre to the
                        // farthest corner, so the circle ends up covering the whole view.
                        Float radius = (float) Math.hypot(revealWidth, revealHeight);
                        container.setVisibility(View.VISIBLE);
                        ViewAnimationUtils.createCircularReveal(container, revealWidth / 2, (int) (revealHeight * 0.8),
                                0, radius).setDuration(duration)
                                .start();
                    }
                });
                visibleToZero.start();
            } else {
                visibleToZero.setDuration(duration);
                // Below Lollipop the overlay's fade also drives the container. Its alpha follows
                // the same value and translationY goes from 100 px to 0, so it slides up as it
                // appears.
                visibleToZero.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        if (container != null) {
                            container.setAlpha(value);
                            container.setTranslationY(100 * (1.0f - value));
                        }
                    }
                });
                overlay.setAlpha(0);
                // The container starts fully transparent so that the first update frame does not
                // show it at full alpha.
                container.setAlpha(0);
                overlay.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                visibleToZero.start();
            }
        }

    }


    public static void show(View container, View overlay) {
        revealShow(container, overlay, 250);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void revealHide(final View container, final View overlay, final int duration) {
        if (overlay != null) {
            ObjectAnimator visibleToInvisible = ObjectAnimator.ofFloat(overlay, "Alpha", 1, 0).setDuration(duration);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The sizes are read at once rather than posted, which relies on the container
                // already being laid out from when it was shown.
                int revealWidth = container.getWidth();
                int revealHeight = container.getHeight();
                Float radius = (float) Math.hypot(revealWidth, revealHeight);
                Animator anim = ViewAnimationUtils.createCircularReveal(container, revealWidth / 2, (int)(revealHeight * 0.8), radius, 0);
                anim.setDuration(duration);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Done only at the end of the reveal, since hiding the views earlier would
                        // cut the circular animation off.
                        container.setVisibility(View.GONE);
                        overlay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                // The overlay fade and the reveal start together and share the same duration.
                visibleToInvisible.start();
                anim.start();
            } else {
                visibleToInvisible.setDuration(duration);
                visibleToInvisible.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        if (container != null) {
                            container.setAlpha(value);
                            // Going out, translationY rises from 0 to 100 px as alpha falls to 0.
                            container.setTranslationY(100 * (1.0f - value));
                        }
                        // Both views are hidden once the value falls below 0.06, near the end of
                        // the fade, instead of through an end listener.
                        if (value < 0.06) {
                            if (overlay != null) {
                                overlay.setVisibility(View.GONE);
                            }
                            if (container != null) {
                                container.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                visibleToInvisible.start();
            }
        }
    }

    public static void hide(View container, View overlay) {
        revealHide(container, overlay, 250);
    }

}
