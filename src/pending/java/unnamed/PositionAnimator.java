/*
 * Builds a translation animation that moves a view from a start offset to a target, continuing
 * from where an interrupted run stopped. The spot where a cancelled run left the view is kept as
 * an int pair in the transition_position tag of the snapshot's view. animateToPosition reads that
 * tag to choose the start, and PositionAnimatorListener clears it when built and writes it back on
 * cancel. The returned animator is not started.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.support.transition.R;
import android.view.View;

public class PositionAnimator {
    private PositionAnimator() {
    }

    /**
     * 确定视图位置
     * 创建动画
     * return 动画
     * <p>
     * 确定动画开始坐标
     * 设置动画开始坐标
     * 创建动画:起始坐标与终止坐标
     * 创建监听:主视图 附视图 最终坐标 起始坐标
     * 添加监听
     * 起始坐标与终止坐标相同时不创建动画，返回 null
     */
    public static Animator animateToPosition(View animView, TransitionValueSnapshot valueSnapshot, int offsetX, int offsetY,
                                      float tranX, float tranY, float toX, float toY, TimeInterpolator interpolator) {
        // The view's current translation; the listener restores it when the run ends or pauses.
        final float fromX = animView.getTranslationX();
        final float fromY = animView.getTranslationY();

        int[] lastPosition = (int[]) valueSnapshot.view.getTag(R.id.transition_position);
        // A saved position overrides tranX: with offsetX 100, fromX 0 and saved x 130, tranX
        // becomes 30.
        if (lastPosition != null) {
            tranX = lastPosition[0] - offsetX + fromX;
            tranY = lastPosition[1] - offsetY + fromY;
        }
        // offsetX then becomes 130, and the listener subtracts the translation of 30 again,
        // keeping 100. Offset plus translation then gives the position saved on cancel, for
        // example 110 at translation 10.
        offsetX += Math.round(tranX - fromX);
        offsetY += Math.round(tranY - fromY);

        // The view jumps to the start now, before the animator is started.
        animView.setTranslationX(tranX);
        animView.setTranslationY(tranY);

        final ObjectAnimator animator;

        // Exact float comparison; null is returned when start equals target, so callers must check
        // for null.
        boolean needAnimation = tranX != toX || tranY != toY;
        if (needAnimation) {
            animator = ObjectAnimator.ofPropertyValuesHolder(animView,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, tranX, toX),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, tranY, toY));
            PositionAnimatorListener listener = new PositionAnimatorListener(animView, valueSnapshot.view,
                    offsetX, offsetY, fromX, fromY);
            animator.addListener(listener);
            // Pause and resume events are wired through AnimatorHelper.
            AnimatorHelper.addPauseListener(animator, listener);
            animator.setInterpolator(interpolator);
        } else {
            animator = null;
        }
        return animator;
    }

    /**
     * One listener per animation, tied to the animated view and to the view carrying the saved
     * position tag.
     */
    static class PositionAnimatorListener extends AnimatorListenerAdapter {
        private final View animatedView;
        private final View tagView;
        private final int offsetX;
        private final int offsetY;
        private final float endTranslationX;
        private final float endTranslationY;

        private float pausedTranslationX;
        private float pausedTranslationY;

        private int[] savedPosition;

        PositionAnimatorListener(View animatedView, View tagView, int offsetX, int offsetY, float transitionX, float transitionY) {
            this.animatedView = animatedView;
            this.tagView = tagView;

            // Built after the view was moved to the start, so this subtracts the start
            // translation.
            this.offsetX = offsetX - Math.round(this.animatedView.getTranslationX());
            this.offsetY = offsetY - Math.round(this.animatedView.getTranslationY());
            this.endTranslationX = transitionX;
            this.endTranslationY = transitionY;

            savedPosition = (int[]) this.tagView.getTag(R.id.transition_position);
            if (savedPosition != null) {
                // The tag is cleared once consumed, so a run that ends normally leaves no stale
                // position.
                this.tagView.setTag(R.id.transition_position, null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Reuses the consumed array when there was one, otherwise allocates a new pair.
            if (savedPosition == null) {
                savedPosition = new int[2];
            }
            savedPosition[0] = Math.round(offsetX + animatedView.getTranslationX());
            savedPosition[1] = Math.round(offsetY + animatedView.getTranslationY());
            tagView.setTag(R.id.transition_position, savedPosition);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The view returns to its translation from before the animation, not to toX and toY.
            animatedView.setTranslationX(endTranslationX);
            animatedView.setTranslationY(endTranslationY);
        }

        @Override
        public void onAnimationPause(Animator animation) {
            // While paused the view shows its pre-animation translation; resume puts the paused
            // one back.
            pausedTranslationX = animatedView.getTranslationX();
            pausedTranslationY = animatedView.getTranslationY();
            animatedView.setTranslationX(endTranslationX);
            animatedView.setTranslationY(endTranslationY);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            animatedView.setTranslationX(pausedTranslationX);
            animatedView.setTranslationY(pausedTranslationY);
        }
    }
}
