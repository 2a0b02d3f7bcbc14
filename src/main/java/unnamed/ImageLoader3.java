/*
 * Static front end to one shared, lazily built HHPicasso instance that loads images into
 * ImageViews, Picasso Targets or FlagViews. The convenience loaders add a size suffix for URLs on
 * SITE_DOMAIN and may add the circle transform, then call loadImage. loadImage turns the source
 * object into a request, uses the same resource as placeholder and error image, and chooses the
 * into() overload by target type. shutdown drops the instance, and the next call to getPicasso
 * builds a new one; the cancel and invalidate helpers act on that same instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.HHPicasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;

public class ImageLoader3 {
    private static final String TAG = "ImageLoader";
    private static final String SITE_DOMAIN = "images.example";
    /**
     * Volatile so the double-checked read in getPicasso only sees a fully built instance.
     */
    private static volatile HHPicasso picasso = null;

    /**
     * Built once when the class loads and shared by every circle-transformed load.
     */
    private static final Transformation DEFAULT_TRANSFORM = new ImageTransformBuilder().circle(true).build();

    public static void shutdown() {
        synchronized (ImageLoader3.class) {
            if (picasso != null) {
                picasso.shutdown();
            }
            // Cleared even if it was already null; the next load after this rebuilds the instance.
            picasso = null;
        }
    }

    /**
     * Double-checked locking: the fast path reads the volatile field once into a local, and the
     * locked path checks again so two racing threads do not build two instances.
     */
    private static HHPicasso getPicasso() {
        HHPicasso p = picasso;
        if (p == null) {
            synchronized (ImageLoader3.class) {
                p = picasso;
                if (p == null) {
                    HHPicasso.Builder builder = new HHPicasso.Builder(AppUtils.getAppContext());
                    builder.loggingEnabled(false);
                    // RGB_565 uses two bytes per pixel instead of four and drops alpha; decoding
                    // runs on the app's longer-task pool.
                    p = builder.defaultBitmapConfig(Bitmap.Config.RGB_565)
                            .executor(AppUtils.getThreadPool().longer())
                            .build();
                    picasso = p;
                }
            }
        }
        return p;
    }





    /**
     * Only the size suffix is added, with no transform and no resize.
     */
    public static void loadSmall(Object source, Object target, int placeHoladRes) {
        loadOriginal(appendSmallResize(source), target, placeHoladRes);
    }

    public static void loadSmallTransformed(Object source, Object target, int placeHoladRes) {
        loadImage(appendSmallResize(source), target, placeHoladRes, -1, -1, DEFAULT_TRANSFORM);
    }

    public static void loadFlag(Object source, FlagTarget flagTarget, int placeHoladRes) {
        // The circle transform is applied only when the FlagTarget was built with its transform
        // flag set.
        loadImage(appendSmallResize(source), flagTarget, placeHoladRes, -1, -1, flagTarget.shouldTransform() ? DEFAULT_TRANSFORM : null);
    }

    public static void loadTarget(Object source, Target target, int placeHoladRes) {
        loadImage(appendSmallResize(source), target, placeHoladRes, -1, -1, DEFAULT_TRANSFORM);
    }


    public static void loadOriginal(Object source, Object target, int placeHoladRes) {
        loadResized(source, target, placeHoladRes, -1, -1);
    }

    public static void loadResized(Object source, Object target, int placeHoladRes, int targetWidth, int targetHeight) {
        loadImage(source, target, placeHoladRes, targetWidth, targetHeight, null);
    }

    /**
     * Source handling: a Uri, Integer resource id or File is loaded directly; null loads the
     * placeholder resource; anything else goes through String.valueOf, and a blank result (for
     * example "  ", which trims to empty) also loads the placeholder.
     */
    public static void loadImage(Object source, Object targetOrView, int placeHoladRes, int targetWidth, int targetHeight, Transformation transformation) {
        RequestCreator creator;
        if (source instanceof Uri) {
            creator = getPicasso().load((Uri) source);
        } else if (source instanceof Integer) {
            creator = getPicasso().load(((Integer) source).intValue());
        } else if (source instanceof File) {
            creator = getPicasso().load((File) source);
        } else if (source == null) {
            creator = getPicasso().load(placeHoladRes);
        } else {
            String temp = String.valueOf(source);
            if (TextUtils.isEmpty(temp.trim())) {
                creator = getPicasso().load(placeHoladRes);
            } else {
                creator = getPicasso().load(temp);
            }
        }
        // Resizing applies only when both sizes are positive, so the -1 passed by the convenience
        // loaders skips it.
        if (targetWidth > 0 && targetHeight > 0) {
            creator.resize(targetWidth, targetHeight);
        }
        if (transformation != null) {
            creator.transform(transformation);
        }
        creator.error(placeHoladRes);
        creator.placeholder(placeHoladRes);
        // Order matters: ImageView is checked first, then Target, which also catches FlagTarget. A
        // bare FlagView is wrapped in a new FlagTarget at position 0 without the transform flag,
        // and any other type throws after the request has been built.
        if (targetOrView instanceof ImageView) {
            creator.into((ImageView) targetOrView);
        } else if (targetOrView instanceof Target) {
            creator.into((Target) targetOrView);
        } else if (targetOrView instanceof FlagTarget.FlagView) {
            creator.into(new FlagTarget((FlagTarget.FlagView) targetOrView, 0));
        } else {
            throw new IllegalArgumentException("ImageLoader loadImage invalid targetOrView");
        }
    }

    public static void cancelRequest2(Target target) {
        getPicasso().cancelRequest(target);
    }

    public static void invalidate4(File file) {
        getPicasso().invalidate(file);
    }

    public static void invalidate3(String url) {
        getPicasso().invalidate(url);
    }

    public static void invalidate2(Uri uri) {
        getPicasso().invalidate(uri);
    }

    /**
     * Only String sources are changed: a non-empty string containing SITE_DOMAIN gets "?resize=m"
     * appended, and anything else is returned as is.
     */
    public static Object appendMediumResize(Object source) {
        if ((source instanceof String)) {
            String temp = (String) source;
            if (!TextUtils.isEmpty(temp) && temp.contains(SITE_DOMAIN)) {
                source = temp + "?resize=m";
            }
        }
        return source;
    }

    /**
     * Same rule as appendMediumResize but with "?resize=s"; every small, flag and target loader
     * passes its source through this first.
     */
    public static Object appendSmallResize(Object source) {
        if ((source instanceof String)) {
            String temp = (String) source;
            if (!TextUtils.isEmpty(temp) && temp.contains(SITE_DOMAIN)) {
                source = temp + "?resize=s";
            }
        }
        return source;
    }


}
