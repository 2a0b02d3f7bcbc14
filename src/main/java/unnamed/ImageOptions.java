/*
 * Each static method passes straight through to the matching DisplayOptions2 method and returns
 * its result unchanged, so the presets are built there and only reached here.
 */
package unnamed;

import android.content.Context;

/**
 * The options of one image load under the name most callers use (an ImageRequestOptions), with
 * the common presets of DisplayOptions2 reachable by this name too.
 */
public class ImageOptions<T> extends ImageRequestOptions<T> {

    public static DisplayOptions whiteBorderDefaultOptions() {
        return DisplayOptions2.whiteBorderDefaultOptions();
    }

    /**
     * The width and the colour string go to DisplayOptions2 as given; no unit conversion or colour
     * parsing happens here.
     */
    public static DisplayOptions borderedCircleOptions(Context context, float borderWidth, String borderColor) {
        return DisplayOptions2.borderedCircleOptions(context, borderWidth, borderColor);
    }

    public static DisplayOptions roundedErrorOptions(int sizeDp) {
        return DisplayOptions2.roundedErrorOptions(sizeDp);
    }

    public static DisplayOptions roundedDefaultOptions(int sizeDp) {
        return DisplayOptions2.roundedDefaultOptions(sizeDp);
    }

    /**
     * Both arguments are forwarded in the same order; this method adds no defaults of its own.
     */
    public static DisplayOptions errorOptionsSized(int sizeDp, int cornerRadius) {
        return DisplayOptions2.errorOptionsSized(sizeDp, cornerRadius);
    }

    public static DisplayOptions emptyPlaceholderOptions() {
        return DisplayOptions2.emptyPlaceholderOptions();
    }

    public static DisplayOptions borderOptions(int cornerRadius, String borderColor) {
        return DisplayOptions2.borderOptions(cornerRadius, borderColor);
    }

    public static DisplayOptions sizedOptions(int width, int height) {
        return DisplayOptions2.sizedOptions(width, height);
    }

    /**
     * The resource id is passed on as is; which pictures it fills is decided by DisplayOptions2.
     */
    public static DisplayOptions optionsForResource(int resId) {
        return DisplayOptions2.optionsForResource(resId);
    }

    /** The default avatar as loading, error and fallback picture. */
    public static DisplayOptions avatarOptions() {
        return DisplayOptions2.defaultAvatarOptions();
    }

    /**
     * Gives the same result as avatarOptions, since both call defaultAvatarOptions.
     */
    public static DisplayOptions avatar() {
        return DisplayOptions2.defaultAvatarOptions();
    }
}
