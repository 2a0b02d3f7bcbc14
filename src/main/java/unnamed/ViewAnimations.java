/*
 * Builds view animations, either as single scale animators or from an AnimParams object in two
 * forms: a property animator and a tween AnimationSet. Both AnimParams paths read the same
 * settings and add one piece per active property. They return null when params is null or when no
 * property is active. The property animator is returned unstarted for the caller to start, whereas
 * the AnimationSet is also attached to the view. The property form moves the view to absolute X
 * and Y positions through three keyframes, while the tween form uses pixel offsets and only the
 * sign of the alpha delta.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装动画效果
 */
public class ViewAnimations {


    /**
     * 创建缩放X的动画
     * @param fromX 缩放开始值
     * @param toX 缩放结束值
     * @param duration 动画时长 单位 ms
     */
    public static Animator scaleXAnimator(View view, float fromX, float toX, long duration){
        // A null view yields null, so callers must check before starting.
        Animator animator = null;
        if(view != null) {
            animator = ObjectAnimator.ofFloat(view, "scaleX", fromX, toX);
            animator.setDuration(duration);
        }
        return animator;
    }

    /**
     * 创建缩放Y的动画
     */
    public static Animator scaleYAnimator(View view, float fromY, float toY, long duration){
        Animator animator = null;
        if(view != null) {
            animator = ObjectAnimator.ofFloat(view, "scaleY", fromY, toY);
            animator.setDuration(duration);
        }
        return animator;
    }

    /**
     * 创建View属性动画
     *
     * @param view 动画要作用的view
     */
    public static Animator createPropertyAnimator(View view, AnimParams params) {
        Animator animator = null;

        if(params == null) {
            return animator;
        }

        float fromScale = params.getStartScale();
        float toScale = params.getEndScale();
        long duration = params.getDuration();

        List<PropertyValuesHolder> objectAnimators = new ArrayList<>();
        PropertyValuesHolder objectAnimator = null;

        if(params.isTranslateXEnabled()){
            float fromX = params.getTranslateXStart();
            float toX = params.getTranslateXEnd();

            // The three values are keyframes spread evenly over the duration, so the view starts
            // at absolute X 0: with fromX 100, toX 200 and 500 ms it is at 0, 100 and 200 at 0,
            // 250 and 500 ms.
            objectAnimator = PropertyValuesHolder.ofFloat("X", 0, fromX, toX);
            objectAnimators.add(objectAnimator);
        }

        if(params.isTranslateYEnabled()){
            float fromY = params.getTranslateYStart();
            float toY = params.getTranslateYEnd();

            // The same three-keyframe form for absolute Y, again starting at 0.
            objectAnimator = PropertyValuesHolder.ofFloat("Y", 0, fromY, toY);
            objectAnimators.add(objectAnimator);
        }

        if(params.getAlphaDelta() != 0.0f){
            // Alpha starts at 1 and then passes through the two scaled values, e.g. scales 0 and 1
            // with delta 1 give 1, 0, 1.
            objectAnimator = PropertyValuesHolder.ofFloat("alpha", 1.0f, fromScale*params.getAlphaDelta(), toScale*params.getAlphaDelta());
            objectAnimators.add(objectAnimator);
        }

        if(params.getScaleXDelta() != 0.0f) {
            // E.g. startScale 0.5, endScale 1 and delta 2 scale from 1 to 2.
            objectAnimator = PropertyValuesHolder.ofFloat("scaleX", params.getScaleXDelta() * fromScale, params.getScaleXDelta() * toScale);
            objectAnimators.add(objectAnimator);
        }

        if(params.getScaleYDelta() != 0.0f){
            objectAnimator = PropertyValuesHolder.ofFloat("scaleY", fromScale * params.getScaleYDelta(), params.getScaleYDelta() * toScale);
            objectAnimators.add(objectAnimator);
        }
        if(objectAnimators.size() > 0) {
            // All holders run on one animator, so they share its duration and interpolator.
            animator = ObjectAnimator.ofPropertyValuesHolder(view, objectAnimators.toArray(new PropertyValuesHolder[objectAnimators.size()]));
            animator.setDuration(duration);
            // A null interpolator here gives linear timing.
            animator.setInterpolator(params.getInterpolator());
        }

        return animator;
    }


    /**
     * 使用AnimationSet创建补间动画并设置到view上
     */
    public static Animation applyAnimationSet(View view, AnimParams params) {
        AnimationSet animationSet = null;

        if(params == null) {
            return animationSet;
        }

        float fromScale = params.getStartScale();
        float toScale = params.getEndScale();
        long duration = params.getDuration();

        List<Animation> animations = new ArrayList<>();

        TranslateAnimation translateAnimation = null;

        if(params.isTranslateXEnabled()) {
            float fromX = params.getTranslateXStart();
            float toX = params.getTranslateXEnd();

            // The four-float TranslateAnimation uses absolute pixel offsets from the view's
            // laid-out position, so the X and Y translations are separate animations that combine
            // within the set.
            translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);
            animations.add(translateAnimation);
        }

        if(params.isTranslateYEnabled()){
            float fromY = params.getTranslateYStart();
            float toY = params.getTranslateYEnd();

            translateAnimation = new TranslateAnimation(0, 0, fromY, toY);
            animations.add(translateAnimation);
        }

        if(params.getAlphaDelta() != 0.0f){
            // Only the sign matters here: a positive delta fades in from 0 to 1 and a negative one
            // fades out, and the scale factors are ignored.
            if(params.getAlphaDelta() > 0){
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                animations.add(alphaAnimation);
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                animations.add(alphaAnimation);
            }
        }

        if(params.getScaleXDelta() != 0.0f) {
            // The Y scale stays at 1, and the pivot is the view's top-left corner because both
            // pivots are 0 relative to the view itself.
            ScaleAnimation scaleAnimation = new ScaleAnimation(params.getScaleXDelta() * fromScale, params.getScaleXDelta() * toScale, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animations.add(scaleAnimation);
        }

        if(params.getScaleYDelta() != 0.0f){
            // Same top-left pivot, with only the Y axis scaling, so the view grows or shrinks
            // downward from its top edge.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1,  params.getScaleYDelta() * fromScale, params.getScaleYDelta() * toScale, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animations.add(scaleAnimation);
        }

        if(animations.size() > 0) {
            // false lets each child keep the interpolator set on it below instead of sharing one
            // set on the AnimationSet.
            animationSet = new AnimationSet(false);
            for(int i = 0; i < animations.size(); ++i) {
                Animation animation = animations.get(i);
                if(animation != null) {
                    animation.setDuration(duration);
                    animation.setInterpolator(params.getInterpolator());
                    animationSet.addAnimation(animation);
                }
            }

            // Keeps the final transformation after the set ends instead of snapping back to the
            // laid-out state.
            animationSet.setFillAfter(true);
            animationSet.setFillEnabled(true);

            // setAnimation only attaches the set; startAnimation would start it at once.
            view.setAnimation(animationSet);
        }

        return animationSet;
    }
}
