package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.privetix.imagelib.common.ImageShapeType;

/**
 * Options of one image load (placeholders, shape, size, cache key, listener and target), set in a
 * chain. DisplayOptions2 holds the presets; ImageRequestOptions is the implementation.
 */
public interface DisplayOptions<T> {

    DisplayOptions setAnimationEnabled(boolean enabled);
    DisplayOptions setSkipMemoryCache(boolean enabled);
    DisplayOptions setShape(ImageShapeType shape, int radius);
    DisplayOptions setSize(int width, int height);
    DisplayOptions setCacheKey(int tagId, String tagValue);
    DisplayOptions setLoadingResId(int resId);
    DisplayOptions setLoadingDrawable(Drawable drawable);
    DisplayOptions setErrorResId(int resId);
    DisplayOptions setErrorDrawable(Drawable drawable);
    DisplayOptions setFallbackResId(int resId);
    DisplayOptions setFallbackDrawable(Drawable drawable);
    DisplayOptions setOverrideSize(int width, int height);
    DisplayOptions setCrossFade(boolean enabled);
    DisplayOptions setRequestListener(ImageLoadListener2<T> listener);
    DisplayOptions setRetryCount(int count);
    DisplayOptions setTransformation(Transformation<Bitmap> transformation);
    DisplayOptions setThumbnailRatio(float sizeRatio);
    <Y extends ImageRequestListener<T>> void into(Y target);
    DisplayOptions setTimeout(int priority);
    int getPriority();
    <Y extends ImageRequestListener<T>> Y getTarget();
    float getThumbnailRatio();
    Transformation<Bitmap> getTransformation();
    ImageLoadListener2<T> getRequestListener();
    int getLoadingResId();
    Drawable getLoadingDrawable();
    int getFallbackResId();
    Drawable getFallbackDrawable();
    int getErrorResId();
    Drawable getErrorDrawable();
    int getWidth();
    int getHeight();
    ImageShapeType getShape();
    int getCornerRadius();
    boolean isAnimationEnabled();
    boolean isCrossFade();
    boolean isPreload();
    boolean isSkipMemoryCache();
    void setPreload(boolean enabled);
    int getAnimationResId();
    String getCacheKey();
    int getMargin();
    int getBorderWidth();
}
