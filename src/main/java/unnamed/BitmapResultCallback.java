package unnamed;

import android.graphics.Bitmap;

/**
 * The result of loading an image as a bitmap (ImageLoader.loadBitmap): the bitmap, or a message
 * saying why there is none.
 */
public interface BitmapResultCallback {
    void onBitmapReady(Bitmap bitmap);

    void onFileReady(String msg);
}
