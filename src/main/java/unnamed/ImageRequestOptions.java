/*
 * Holds the settings of one image request as a mutable builder: each setter stores its argument in
 * a field and returns this for chaining, and each getter returns a field unchanged, with no
 * checks. A setter and getter belong together through the field they share, not through their
 * names, as noted below. into stores the target instead of returning this, so it ends a chain.
 * Unset drawables are null and unset numbers keep the field defaults.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.privetix.imagelib.common.ImageShapeType;

public class ImageRequestOptions<T> implements DisplayOptions<T> {
    /**
     * All three resource defaults resolve to the same ImageDefaults drawable, so a request that
     * sets none shows one image for loading, fallback and error.
     */
    private int placeholderResId = ImageDefaults.DEFAULT_FALLBACK_IMAGE;
    private Drawable placeholderDrawable;
    private int errorResId = ImageDefaults.DEFAULT_ERROR_IMAGE;
    private Drawable errorDrawable;
    private int fallbackResId = ImageDefaults.DEFAULT_PLACEHOLDER;
    private Drawable fallbackDrawable;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private boolean animateEnabled = true;
    private boolean recycleEnabled = false;
    private int overrideWidth;
    private int overrideHeight;
    private ImageShapeType shapeType;
    private int roundingRadius;
    private int roundingBorder;
    /**
     * maxSize, thumbnailRatio, tagId and scaleType start at -1, which their getters return when
     * never set.
     */
    private int maxSize = -1;
    private float thumbnailRatio = -1.0f;
    private Transformation<Bitmap> transformation;
    private int tagId = -1;
    private String tagValue;
    private int scaleType = -1;
    private ImageLoadListener2<T> loadListener;
    private ImageRequestListener<T> viewHolder;

    public ImageRequestOptions() {
        this.animateEnabled = true;
    }

    /**
     * Writes memoryCacheEnabled, the field isAnimationEnabled returns.
     */
    @Override
    public DisplayOptions setAnimationEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
        return this;
    }

    /**
     * Writes diskCacheEnabled, the field isCrossFade returns.
     */
    @Override
    public DisplayOptions setSkipMemoryCache(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    @Override
    public DisplayOptions setShape(ImageShapeType shape, int radius) {
        this.shapeType = shape;
        this.roundingRadius = radius;
        return this;
    }

    /**
     * Forces the shape to ROUNDED, keeps width as the corner radius and height as the value
     * getMargin returns; getWidth and getHeight come only from setOverrideSize.
     */
    @Override
    public DisplayOptions setSize(int width, int height) {
        this.shapeType = ImageShapeType.ROUNDED;
        this.roundingRadius = width;
        this.roundingBorder = height;
        return this;
    }

    /**
     * tagId is read back by getAnimationResId and tagValue by getCacheKey.
     */
    @Override
    public DisplayOptions setCacheKey(int tagId, String tagValue) {
        this.tagId = tagId;
        this.tagValue = tagValue;
        return this;
    }

    @Override
    public DisplayOptions setLoadingResId(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    @Override
    public DisplayOptions setLoadingDrawable(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    /**
     * Writes fallbackResId, read by getFallbackResId; setErrorDrawable likewise feeds
     * getFallbackDrawable.
     */
    @Override
    public DisplayOptions setErrorResId(int resId) {
        this.fallbackResId = resId;
        return this;
    }

    @Override
    public DisplayOptions setErrorDrawable(Drawable drawable) {
        this.fallbackDrawable = drawable;
        return this;
    }

    /**
     * Writes errorResId, read by getErrorResId; setFallbackDrawable likewise feeds
     * getErrorDrawable.
     */
    @Override
    public DisplayOptions setFallbackResId(int resId) {
        this.errorResId = resId;
        return this;
    }

    @Override
    public DisplayOptions setFallbackDrawable(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    @Override
    public DisplayOptions setOverrideSize(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    /**
     * Writes animateEnabled, which isPreload returns; it starts true.
     */
    @Override
    public DisplayOptions setCrossFade(boolean enabled) {
        this.animateEnabled = enabled;
        return this;
    }

    @Override
    public DisplayOptions setRequestListener(ImageLoadListener2<T> listener) {
        this.loadListener = listener;
        return this;
    }

    /**
     * The count is kept in maxSize and returned by getBorderWidth.
     */
    @Override
    public DisplayOptions setRetryCount(int count) {
        this.maxSize = count;
        return this;
    }

    @Override
    public DisplayOptions setTransformation(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    @Override
    public DisplayOptions setThumbnailRatio(float sizeRatio) {
        this.thumbnailRatio = sizeRatio;
        return this;
    }

    /**
     * Stores the target without returning this, so it must be the last call of a chain.
     */
    @Override
    public <Y extends ImageRequestListener<T>> void into(Y target) {
        this.viewHolder = target;
    }

    /**
     * The value is kept in scaleType and returned by getPriority.
     */
    @Override
    public DisplayOptions setTimeout(int priority) {
        this.scaleType = priority;
        return this;
    }

    @Override
    public int getPriority() {
        return this.scaleType;
    }

    /**
     * The cast is unchecked: a mismatched Y only fails with a ClassCastException where the caller
     * uses the result as Y.
     */
    @Override
    public <Y extends ImageRequestListener<T>> Y getTarget() {
        return (Y) viewHolder;
    }

    @Override
    public float getThumbnailRatio() {
        return this.thumbnailRatio;
    }

    @Override
    public Transformation<Bitmap> getTransformation() {
        return this.transformation;
    }

    @Override
    public ImageLoadListener2<T> getRequestListener() {
        return this.loadListener;
    }

    @Override
    public int getLoadingResId() {
        return placeholderResId;
    }

    @Override
    public Drawable getLoadingDrawable() {
        return placeholderDrawable;
    }

    @Override
    public int getFallbackResId() {
        return fallbackResId;
    }

    @Override
    public Drawable getFallbackDrawable() {
        return fallbackDrawable;
    }

    @Override
    public int getErrorResId() {
        return errorResId;
    }

    @Override
    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    @Override
    public int getWidth() {
        return overrideWidth;
    }

    @Override
    public int getHeight() {
        return overrideHeight;
    }

    @Override
    public ImageShapeType getShape() {
        return shapeType;
    }

    @Override
    public int getCornerRadius() {
        return roundingRadius;
    }

    @Override
    public boolean isAnimationEnabled() {
        return memoryCacheEnabled;
    }

    @Override
    public boolean isCrossFade() {
        return diskCacheEnabled;
    }

    @Override
    public boolean isPreload() {
        return animateEnabled;
    }

    /**
     * Returns recycleEnabled, which only setPreload writes; false by default.
     */
    @Override
    public boolean isSkipMemoryCache() {
        return recycleEnabled;
    }

    @Override
    public void setPreload(boolean enabled) {
        this.recycleEnabled = enabled;
    }

    @Override
    public int getAnimationResId() {
        return tagId;
    }

    @Override
    public String getCacheKey() {
        return tagValue;
    }

    @Override
    public int getMargin() {
        return roundingBorder;
    }

    @Override
    public int getBorderWidth() {
        return maxSize;
    }

}
