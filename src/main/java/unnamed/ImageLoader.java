package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;

import java.io.File;

/**
 * Loads images into views or for their bitmaps, with options, listeners and caches.
 * GlideImageLoader is the implementation.
 */
public interface ImageLoader {

    void cancelDisplayTask(View imageView);
    void displayFromUrl(String url, View imageView);
    void displayUrlWithOptions(String url, View imageView, DisplayOptions options);
    void displayUrlWithCallback(String url, View imageView, ImageLoadListener listener);
    void displayUrlWithListener(String url, View imageView, DisplayOptions options, ImageLoadListener listener);
    void loadImageWithOptions(Object url, DisplayOptions options);
    void preloadImage(Object imageUrl, DisplayOptions options);
    void displayResource(String imageUrl, ImageView imageView, int loopCount);
    void displayResourceWithOptions(String imageUrl, ImageView imageView, int loopCount, DisplayOptions options);
    void displayImage(Object source, View view);
    void displayImageWithOptions(Object source, View view, DisplayOptions options);
    void displayImageWithTag(Object source, View view, DisplayOptions options, String tag);
    Request loadImageAsync(String imageUrl, ImageLoadListener listener);
    Request loadImage(String imageUrl, DisplayOptions options, ImageLoadListener listener);
    File getDiskCacheDir();
    void loadBitmap(String imageUrl, BitmapResultCallback callback);
    boolean isSupported(String imageUrl);
    void clearMemoryCache();
    void clearDiskCache();
    void saveBitmap(String imageUrl, Bitmap bitmap);
    void setLogEnabled(boolean enabled);
    void clearViewTag(View view);
}
