package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Simplified and default implementation of {@link ImageLoadListener} interface. You can override
 * only methods which you want.<br/>
 */
public abstract class SimpleImageLoadingListener implements ImageLoadListener {
    /**
     * The start and progress callbacks do nothing by default.
     */
    @Override
    public void onLoadStart(String imageUri, View view) {
    }

    @Override
    public void onProgress(String imageUri, View view, int current, int total) {
    }

    /**
     * Re-declared abstract so every subclass has to handle both the error and the complete
     * outcome.
     */
    @Override
    public abstract void onLoadError(String imageUri, View view, String errorMsg);

    @Override
    public abstract void onLoadComplete(String imageUri, View view, Bitmap loadedBitmap);
}
