// Plain stand-in of the SVGA player (com.opensource.svgaplayer) for this app (the real SDK is not rebuilt here), written from its callers.
package com.opensource.svgaplayer;

/** A parsed animation. Nothing is parsed here, so none is ever handed out. */
public class SVGAVideoEntity {
}
