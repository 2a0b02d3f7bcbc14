package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privetix.imagelib.common.ImageShapeType;

/**
 * Turns the app's DisplayOptions into Glide request options, and makes the bitmap targets through
 * which GlideImageLoader reports a load to an ImageLoadListener.
 */
public class ImageRequestHelper {

    /**
     * Placeholder, error and fallback images (a resource id wins over a drawable), the size, the
     * memory cache, the transformation, rounded corners for the ROUNDED shape, and no animation
     * unless it is enabled.
     */
    public static void applyOptions(Context context, RequestOptions requestOptions, DisplayOptions options) {
        if (options.getLoadingResId() != 0) {
            requestOptions.placeholder(options.getLoadingResId());
        } else if (options.getLoadingDrawable() != null) {
            requestOptions.placeholder(options.getLoadingDrawable());
        }
        if (options.getErrorResId() != 0) {
            requestOptions.error(options.getErrorResId());
        } else if (options.getErrorDrawable() != null) {
            requestOptions.error(options.getErrorDrawable());
        }
        if (options.getFallbackResId() != 0) {
            requestOptions.fallback(options.getFallbackResId());
        } else if (options.getFallbackDrawable() != null) {
            requestOptions.fallback(options.getFallbackDrawable());
        }
        if (options.getWidth() > 0 && options.getHeight() > 0) {
            requestOptions.override(options.getWidth(), options.getHeight());
        }
        requestOptions.skipMemoryCache(options.isSkipMemoryCache());
        if (options.getTransformation() != null) {
            requestOptions.transform(options.getTransformation());
        } else if (options.getShape() == ImageShapeType.ROUNDED && options.getCornerRadius() > 0) {
            requestOptions.transform(new RoundedCorners(options.getCornerRadius()));
        }
        if (!options.isAnimationEnabled()) {
            requestOptions.dontAnimate();
        }
    }

    /**
     * A target that tells the listener (when there is one) of the start, the failure and the
     * loaded bitmap, and shows the bitmap when the view is an ImageView.
     */
    public static SimpleTarget<Bitmap> createBitmapTarget(final Object url, DisplayOptions options, final View view, final ImageLoadListener listener) {
        final String uri = url == null ? null : url.toString();
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (view instanceof ImageView && placeholder != null) {
                    ((ImageView) view).setImageDrawable(placeholder);
                }
                if (listener != null) {
                    listener.onLoadStart(uri, view);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (view instanceof ImageView && errorDrawable != null) {
                    ((ImageView) view).setImageDrawable(errorDrawable);
                }
                if (listener != null) {
                    listener.onLoadError(uri, view, "load failed");
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(resource);
                }
                if (listener != null) {
                    listener.onLoadComplete(uri, view, resource);
                }
            }
        };
    }
}
