// Plain stand-in of the SVGA player (com.opensource.svgaplayer) for this app (the real SDK is not rebuilt here), written from its callers.
package com.opensource.svgaplayer;

/** Hears playback events of an SVGAImageView. */
public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
