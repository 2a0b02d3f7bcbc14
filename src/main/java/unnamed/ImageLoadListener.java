package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/** Follows one image load: its start, progress, failure with a message, or the loaded bitmap. */
public interface ImageLoadListener {

    void onLoadStart(String imageUri, View view);

    void onProgress(String imageUri, View view, int current, int total);

    void onLoadError(String imageUri, View view, String errorMsg);

    void onLoadComplete(String imageUri, View view, Bitmap loadedBitmap);
}
