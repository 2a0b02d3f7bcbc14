/*
 * Static factories for image request options. Each fills an ImageRequestOptions with loading,
 * error and fallback images, and some add a fixed size, shape, cache key or transformation. Most
 * start from applyResource or applyDrawable, which set the same image for all three states. The
 * sized variants convert dp to pixels through the context from SkeletonDI, and getResourceUri
 * turns a drawable id into a resource URI.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;

import com.privetix.imagelib.common.ImageShapeType;
import com.privetix.skeleton.R;

public class DisplayOptions2 {

    public static final int DEFAULT_AVATAR = R.drawable.ic_renvilin_user_default;
    public static final int COMMON_USER_ICON = R.drawable.icon_user_icon_common;
    public static final int ROOM_HEAD = R.drawable.voice_hall_room_head;
    /**
     * All five gray fill constants point at the same drawable, so choosing between them changes
     * nothing in the result.
     */
    public static final int GRAY_FILL_1 = R.drawable.shape_fff5f5f5;
    public static final int GRAY_FILL_2 = R.drawable.shape_fff5f5f5;
    public static final int GRAY_FILL_3 = R.drawable.shape_fff5f5f5;
    public static final int GRAY_FILL_4 = R.drawable.shape_fff5f5f5;
    public static final int GRAY_FILL_5 = R.drawable.shape_fff5f5f5;
    public static final int TRANSPARENT_FILL = R.drawable.shape_transparent;
    public static final int GRAY_EDGE_FILL = R.drawable.shape_ededed;
    public static final int ERROR_ICON = R.drawable.video_error_icon;
    /**
     * EMPTY_FILL and GRAY_EDGE_FILL share one drawable.
     */
    public static final int EMPTY_FILL = R.drawable.shape_ededed;

    public static DisplayOptions userIconOptions() {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, COMMON_USER_ICON);
        return options;
    }

    public static DisplayOptions defaultAvatarOptions() {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, DEFAULT_AVATAR);
        return options;
    }

    public static DisplayOptions grayPlaceholderOptions() {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, GRAY_FILL_4);
        return options;
    }

    public static DisplayOptions roundedOptions(int cornerRadius) {
        // All three resource ids are zeroed before the rounded drawable is set for every state.
        DisplayOptions options = new ImageRequestOptions<>()
                .setErrorResId(0)
                .setLoadingResId(0)
                .setFallbackResId(0);
        applyDrawable(options, createRoundedDrawable(cornerRadius));
        return options;
    }

    private static Drawable createRoundedDrawable(int cornerRadius) {
        // A solid fill with rounded corners. An intrinsic size of -1 means the drawable has no
        // size of its own and stretches to whatever bounds the view gives it.
        PaintDrawable drawable = new PaintDrawable(Color.parseColor("#fff5f5f5"));
        drawable.setCornerRadius(cornerRadius);
        drawable.setIntrinsicWidth(-1);
        drawable.setIntrinsicHeight(-1);
        return drawable;
    }

    public static DisplayOptions placeholderOptions() {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, GRAY_FILL_3);
        return options;
    }

    public static DisplayOptions errorOptions() {
        DisplayOptions options = new ImageRequestOptions();
        // Unlike the single-resource factories, the loading state shows the gray edge fill while
        // the error and fallback states show the error icon.
        options.setLoadingResId(GRAY_EDGE_FILL)
                .setFallbackResId(ERROR_ICON)
                .setErrorResId(ERROR_ICON);
        return options;
    }

    public static DisplayOptions roundedImageOptions(int cornerRadius) {
        // Starts from shapedOptions, then replaces its gray fill images with the same loading and
        // error images as errorOptions.
        DisplayOptions options = shapedOptions(ImageShapeType.ROUNDED, cornerRadius);
        options.setLoadingResId(GRAY_EDGE_FILL)
                .setFallbackResId(ERROR_ICON)
                .setErrorResId(ERROR_ICON);
        return options;
    }

    public static DisplayOptions errorOptionsForResource(int resId) {
        DisplayOptions options = new ImageRequestOptions();
        options.setLoadingResId(resId)
                .setFallbackResId(ERROR_ICON)
                .setErrorResId(ERROR_ICON);
        return options;
    }

    public static DisplayOptions optionsForResource(int resId) {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, resId);
        return options;
    }

    public static DisplayOptions sizedOptions(int width, int height) {
        // Defaults to the fifth gray fill when no placeholder is given.
        return sizedOptionsWithColor(width, height, GRAY_FILL_5);
    }

    /**
     * The override size is passed through as given; these factories do no dp conversion.
     */
    public static DisplayOptions sizedOptionsWithColor(int width, int height, int resId) {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, resId);
        options.setOverrideSize(width, height);
        return options;
    }

    public static DisplayOptions sizedOptionsWithDrawable(int width, int height, Drawable drawable) {
        DisplayOptions options = new ImageRequestOptions();
        applyDrawable(options, drawable);
        options.setOverrideSize(width, height);
        return options;
    }

    public static DisplayOptions optionsForDrawable(Drawable drawable) {
        DisplayOptions options = new ImageRequestOptions();
        applyDrawable(options, drawable);
        return options;
    }

    public static DisplayOptions emptyPlaceholderOptions() {
        return optionsForResource(EMPTY_FILL);
    }

    public static DisplayOptions shapedOptions(ImageShapeType shape, int borderRadius) {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, GRAY_FILL_5);
        options.setShape(shape, borderRadius);
        return options;
    }

    /**
     * Sets only the avatar images and a cache key built from the radius and colour; no shape or
     * transformation is attached here.
     */
    public static DisplayOptions borderOptions(int cornerRadius, String borderColor) {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, DEFAULT_AVATAR);
        options.setCacheKey(cornerRadius, borderColor);
        return options;
    }

    public static DisplayOptions tintedOptions(int resId) {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, resId);
        // Uses the same zero radius and white colour key as whiteBorderDefaultOptions and differs
        // only in the image resource.
        options.setCacheKey(0, "#ffffff");
        return options;
    }

    public static DisplayOptions whiteBorderDefaultOptions() {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, DEFAULT_AVATAR);
        options.setCacheKey(0, "#ffffff");
        return options;
    }

    public static DisplayOptions borderedCircleOptions(Context context, float borderWidth, String borderColor) {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, DEFAULT_AVATAR);
        // The border width is given in dp, and CircleCropTransformation2 scales it by display
        // density.
        options.setTransformation(new CircleCropTransformation2(context, borderWidth, borderColor));
        return options;
    }

    public static DisplayOptions transparentOptions() {
        DisplayOptions options = new ImageRequestOptions();
        applyResource(options, TRANSPARENT_FILL);
        return options;
    }

    private static void applyDrawable(DisplayOptions options, Drawable drawable) {
        // A null options object is ignored rather than throwing.
        if (options != null) {
            options.setErrorDrawable(drawable)
                    .setFallbackDrawable(drawable)
                    .setLoadingDrawable(drawable);
        }
    }

    private static void applyResource(DisplayOptions options, int resId) {
        if (options != null) {
            options.setErrorResId(resId)
                    .setFallbackResId(resId)
                    .setLoadingResId(resId);
        }
    }

    public static DisplayOptions roundedErrorOptions(int sizeDp) {
        // Delegates with a fixed corner value of 15, which shows the empty placeholder rather than
        // the error icon.
        return errorOptionsSized(sizeDp, 15);
    }

    public static DisplayOptions fallbackImageOptions(int resId) {
        return errorOptions().setSize(
                DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), resId),
                15
        );
    }

    public static DisplayOptions roundedPlaceholderOptions(int sizeDp, int resId) {
        return optionsForResource(resId).setSize(
                DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), sizeDp),
                15
        );
    }

    public static DisplayOptions errorOptionsSized(int sizeDp, int cornerRadius) {
        // The size is converted from dp to pixels, while the corner value is passed through
        // unconverted.
        return emptyPlaceholderOptions().setSize(
                DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), sizeDp),
                cornerRadius
        );
    }

    public static DisplayOptions roundedDefaultOptions(int sizeDp) {
        return defaultOptionsSized(sizeDp, 15);
    }

    public static DisplayOptions defaultOptionsSized(int sizeDp, int cornerRadius) {
        // Same conversion as errorOptionsSized, but built on the default avatar images.
        return defaultAvatarOptions().setSize(
                DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), sizeDp),
                cornerRadius
        );
    }

    public static String getResourceUri(int resId) {
        return Uri.parse(
                "android.resource://" + SkeletonDI.getInstance().getContext().getPackageName() + "/" + resId
        ).toString();
    }
}
