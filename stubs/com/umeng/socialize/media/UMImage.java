// Plain stand-in of the Umeng share SDK (com.umeng.socialize) for this app (the real SDK is not rebuilt here), written from its callers.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** A shared image, from a URL or a bitmap. */
public class UMImage extends BaseMediaObject {

    /** How an image is made small enough for a platform. */
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    private String url;
    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
