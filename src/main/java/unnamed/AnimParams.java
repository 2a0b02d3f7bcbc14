/*
 * Holds the settings that ViewAnimations reads to build either a property animator or a tween
 * AnimationSet for one view. The constructor fixes the start and end scale factors and the
 * duration, and the chained setters return the same object so further properties can be added in
 * one expression. Scale, alpha and translation start out inactive. Each becomes part of an
 * animation only once its setter gives it a non-zero delta or turns its translation flag on.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * 创建动画参数
 */
public class AnimParams {
    private float startScale = 0.0f;                    // startScale和endScale是比例 与各个delta相乘
    private float endScale = 1.0f;
    private long duration = 500;

    /**
     * A delta of 0 leaves that property out; otherwise it runs from delta times startScale to
     * delta times endScale, e.g. scales 0.5 and 1 with delta 2 give 1 to 2.
     */
    private float scaleXDelta = 0.0f;
    private float scaleYDelta = 0.0f;
    private float alphaDelta = 0.0f;

    private boolean translateXEnabled = false;
    private boolean translateYEnabled = false;

    private float translateXStart = 0.0f;
    private float translateXEnd = 0.0f;
    private float translateYStart = 0.0f;
    private float translateYEnd = 0.0f;

    private Interpolator interpolator = null;

    /**
     * The duration is handed to the animators as milliseconds, and the field defaults for the two
     * scales and the duration are always replaced here.
     */
    public AnimParams(float fromScale, float toScale, long duration){
        this.startScale = fromScale;
        this.endScale = toScale;
        this.duration = duration;
    }

    public float getStartScale(){
        return startScale;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public boolean isTranslateXEnabled(){
        return translateXEnabled;
    }

    public boolean isTranslateYEnabled() {
        return translateYEnabled;
    }

    public float getTranslateXStart(){
        return translateXStart;
    }

    public float getTranslateXEnd() {
        return translateXEnd;
    }

    public float getTranslateYStart(){
        return translateYStart;
    }

    public float getTranslateYEnd(){
        return translateYEnd;
    }

    /**
     * Also switches the X translation on; no setter switches it off again.
     */
    public AnimParams setTranslateX(float fromX, float toX){
        this.translateXStart = fromX;
        this.translateXEnd = toX;
        translateXEnabled = true;
        return this;
    }

    /**
     * Like setTranslateX, this turns the Y translation on for good, so both axes can be active at
     * once.
     */
    public AnimParams setTranslateY(float fromY, float toY){
        this.translateYStart = fromY;
        this.translateYEnd = toY;
        translateYEnabled = true;
        return this;
    }

    /**
     * A null interpolator is passed on to the animators as it is.
     */
    public AnimParams setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public float getEndScale() {
        return endScale;
    }

    public long getDuration() {
        return duration;
    }

    public float getScaleXDelta() {
        return scaleXDelta;
    }

    public AnimParams setScaleX(float scale) {
        this.scaleXDelta = scale;
        return this;
    }

    public float getScaleYDelta() {
        return scaleYDelta;
    }

    public AnimParams setScaleY(float scale) {
        scaleYDelta = scale;
        return this;
    }

    public float getAlphaDelta() {
        return alphaDelta;
    }

    public AnimParams setAlpha(float alpha) {
        this.alphaDelta = alpha;
        return this;
    }
}
