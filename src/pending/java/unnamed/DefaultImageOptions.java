/*
 * Holds the settings of one image load as a mutable bundle. Each setter stores its values and
 * returns this so calls can be chained, and each getter returns the stored value unchanged. The
 * three resource ids start from ImageDefaults values, all three show flags start true and
 * aspectRatio starts at -1. Size, shape, corner radius, border width, drawables and tag stay at 0
 * or null until set.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.privetix.imagelib.common.ImageShapeType;

public class DefaultImageOptions implements ImageOptions {
    private int width;
    private int height;

    private Drawable placeholder;
    /**
     * The placeholder id starts at DEFAULT_FALLBACK_IMAGE, while the empty id below starts at
     * DEFAULT_PLACEHOLDER.
     */
    private int placeholderResId = ImageDefaults.DEFAULT_FALLBACK_IMAGE;

    private Drawable error;
    private int errorResId = ImageDefaults.DEFAULT_ERROR_IMAGE;

    private Drawable empty;
    private int emptyResId = ImageDefaults.DEFAULT_PLACEHOLDER;

    private ImageShapeType shapeType;
    private int cornerRadius;
    private int borderWidth;

    private boolean showPlaceholder = true;
    private boolean showError = true;
    private boolean showEmpty = true;
    /**
     * -1 stands for no ratio; setAspectRatio stores the ratio together with imageTag.
     */
    private float aspectRatio = -1;
    private String imageTag;

    public DefaultImageOptions() {
        showEmpty = true;
    }

    @Override
    public ImageOptions setShowPlaceholder(boolean show) {
        showPlaceholder = show;
        return this;
    }

    @Override
    public ImageOptions setShowError(boolean show) {
        showError = show;
        return this;
    }

    @Override
    public ImageOptions setShape(ImageShapeType type, int radius) {
        // setShape leaves borderWidth as it was, while setRoundedRadius also sets it and forces
        // ROUNDED.
        shapeType = type;
        cornerRadius = radius;
        return this;
    }

    @Override
    public ImageOptions setRoundedRadius(int radius, int borderWidth) {
        this.shapeType = ImageShapeType.ROUNDED;
        this.cornerRadius = radius;
        this.borderWidth = borderWidth;
        return this;
    }

    @Override
    public ImageOptions setAspectRatio(float aspectRatio, String tag) {
        this.aspectRatio = aspectRatio;
        // The tag is stored with the ratio and read back through getTag.
        this.imageTag = tag;
        return this;
    }

    @Override
    public ImageOptions setPlaceholderResId(int res) {
        placeholderResId = res;
        return this;
    }

    @Override
    public ImageOptions setPlaceholder(Drawable drawable) {
        // A drawable and a resource id are kept side by side; no setter clears the other, so both
        // can be set and both are returned by their getters.
        placeholder = drawable;
        return this;
    }

    @Override
    public ImageOptions setErrorResId(int res) {
        errorResId = res;
        return this;
    }

    @Override
    public ImageOptions setEmptyResId(int res) {
        emptyResId = res;
        return this;
    }

    @Override
    public ImageOptions setEmptyDrawable(Drawable empty) {
        this.empty = empty;
        return this;
    }

    @Override
    public ImageOptions setErrorDrawable(Drawable error) {
        this.error = error;
        return this;
    }

    @Override
    public ImageOptions setSize(int w, int h) {
        width = w;
        height = h;
        return this;
    }

    @Override
    public ImageOptions setShowEmpty(boolean show) {
        showEmpty = show;
        return this;
    }

    @Override
    public int getPlaceholderResId() {
        return placeholderResId;
    }

    @Override
    public Drawable getPlaceholder() {
        return placeholder;
    }

    @Override
    public int getEmptyResId() {
        return emptyResId;
    }

    @Override
    public Drawable getEmptyDrawable() {
        return empty;
    }

    @Override
    public int getErrorResId() {
        return errorResId;
    }

    @Override
    public Drawable getErrorDrawable() {
        return error;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ImageShapeType getShapeType() {
        // Stays null until setShape or setRoundedRadius is called.
        return shapeType;
    }

    @Override
    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public boolean isShowPlaceholder() {
        return showPlaceholder;
    }

    @Override
    public boolean isShowError() {
        return showError;
    }

    @Override
    public boolean isShowEmpty() {
        return showEmpty;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public String getTag() {
        return imageTag;
    }

    @Override
    public int getBorderWidth() {
        return borderWidth;
    }
}
