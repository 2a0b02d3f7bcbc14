/*
 * Mutable holder for a clip: a bounds rectangle, a clip flag, x and y offsets and a scale, set
 * through the full constructor or the setters.
 */
package unnamed;

import android.graphics.RectF;

public class ClipState {

    /**
     * Stored by reference, so later changes to the RectF passed in also change this state.
     */
    private RectF bounds;
    private boolean clip;
    private float offsetX;
    private float offsetY;
    private float scale;

    /**
     * Leaves bounds null, clip false and the offsets and scale at 0.
     */
    public ClipState() {
    }

    public ClipState(RectF bounds, boolean clip, float offsetX, float offsetY, float scale) {
        this.bounds = bounds;
        this.clip = clip;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public boolean isClip() {
        return clip;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
