package unnamed;

import android.graphics.drawable.Drawable;

import com.privetix.imagelib.common.ImageShapeType;

/**
 * Image loading options. Every setter returns the options so calls can be chained.
 */
public interface ImageOptions {

    ImageOptions setShowPlaceholder(boolean showImage);

    ImageOptions setShowError(boolean showError);

    ImageOptions setShowEmpty(boolean showEmpty);

    ImageOptions setPlaceholderResId(int placeholder);

    ImageOptions setPlaceholder(Drawable placeholder);

    ImageOptions setErrorResId(int errorImage);

    ImageOptions setErrorDrawable(Drawable error);

    ImageOptions setEmptyResId(int emptyImage);

    ImageOptions setEmptyDrawable(Drawable empty);

    /**
     * 设置图片大小
     *
     * @param w
     * @param h
     * @return
     */
    ImageOptions setSize(int w, int h);

    /**
     * The radius is stored together with the shape, even when the shape does not use it.
     */
    ImageOptions setShape(ImageShapeType shaper, int cornerRadius);

    /**
     * Sets the shape to rounded along with the radius and border width.
     */
    ImageOptions setRoundedRadius(int cornerRadius, int borderWidth);

    /**
     * The tag is stored with the ratio and read back through getTag().
     */
    ImageOptions setAspectRatio(float aspectRatio,String tag);

    int getPlaceholderResId();

    Drawable getPlaceholder();

    int getEmptyResId();

    Drawable getEmptyDrawable();

    int getErrorResId();

    Drawable getErrorDrawable();

    int getWidth();

    int getHeight();

    ImageShapeType getShapeType();

    int getCornerRadius();

    boolean isShowPlaceholder();

    boolean isShowError();

    boolean isShowEmpty();

    float getAspectRatio();

    String getTag();

    int getBorderWidth();
}
