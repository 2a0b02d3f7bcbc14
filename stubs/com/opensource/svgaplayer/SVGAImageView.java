// Plain stand-in of the SVGA player (com.opensource.svgaplayer) for this app (the real SDK is not rebuilt here), written from its callers.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that plays an SVGADrawable. No frames are played here. */
public class SVGAImageView extends ImageView {

    private boolean clearsAfterStop = true;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
    }

    public void pauseAnimation() {
    }

    public void stopAnimation() {
    }

    /** Back to the first frame; no frames are played here. */
    public void resetAnimation() {
    }

    /** Lets go of the loaded animation; none is held here. */
    public void releaseAnimation() {
    }
}
