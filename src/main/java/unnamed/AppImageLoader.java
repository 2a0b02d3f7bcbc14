package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.privetix.imagelib.common.ImageShapeType;

/**
 * Shows images in views: a drawable resource id is set at once, anything else (URL, file path,
 * File, Uri) is loaded through Glide. An ImageView gets the image as its content, any other view
 * as its background. Empty sources and views of finished activities are left alone.
 */
public class AppImageLoader {

    public void load(Object source, View view) {
        if (view == null || source == null || (source instanceof CharSequence && TextUtils.isEmpty((CharSequence) source))) {
            return;
        }
        if (source instanceof Integer) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource((Integer) source);
            } else {
                view.setBackgroundResource((Integer) source);
            }
            return;
        }
        Context context = view.getContext();
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (view instanceof ImageView) {
            Glide.with(view).load(source).into((ImageView) view);
        } else {
            Glide.with(view).load(source).into(new CustomViewTarget<View, Drawable>(view) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    getView().setBackground(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    getView().setBackground(placeholder);
                }
            });
        }
    }

    public void display(Object source, View view) {
        load(source, view);
    }

    public void displayImage(Object source, View view) {
        load(source, view);
    }

    /** As display(source, view); a GIF in an ImageView plays loopCount times (-1: without end). */
    public void display(Object source, View view, int loopCount) {
        if (!(view instanceof ImageView) || source instanceof Integer) {
            load(source, view);
            return;
        }
        Glide.with(view).load(source).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(loopCount);
                }
                return false;
            }
        }).into((ImageView) view);
    }

    public void displayFromUrl(String url, View view) {
        load(url, view);
    }

    public void loadImage(Object source, View view) {
        load(source, view);
    }

    /** Loads the bitmap, shows it in an ImageView and tells the listener (DynamicPlayFragment's cover). */
    public void loadImage(Object source, View view, ImageLoadListener listener) {
        Glide.with(view).asBitmap().load(source).into(ImageRequestHelper.createBitmapTarget(source, null, view, listener));
    }

    public void loadImage(Object source, View view, DisplayOptions options) {
        load(source, view, options);
    }

    /**
     * As load(source, view), with the options' loading, error and fallback pictures, size, memory
     * caching, rounded corners (radius in px) and animation. Null options load plainly.
     */
    public void load(Object source, View view, DisplayOptions options) {
        load(source, view, options, null);
    }

    /** As load(source, view, options), the image cached under its own key (null: the source's). */
    public void load(Object source, View view, DisplayOptions options, String cacheKey) {
        if (options == null || source instanceof Integer) {
            load(source, view);
            return;
        }
        if (view == null) {
            return;
        }
        if (source == null || (source instanceof CharSequence && TextUtils.isEmpty((CharSequence) source))) {
            if (view instanceof ImageView) {
                if (options.getFallbackDrawable() != null) {
                    ((ImageView) view).setImageDrawable(options.getFallbackDrawable());
                } else if (options.getFallbackResId() != 0) {
                    ((ImageView) view).setImageResource(options.getFallbackResId());
                }
            }
            return;
        }
        Context context = view.getContext();
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        RequestOptions request = new RequestOptions();
        if (options.getLoadingDrawable() != null) {
            request = request.placeholder(options.getLoadingDrawable());
        } else if (options.getLoadingResId() != 0) {
            request = request.placeholder(options.getLoadingResId());
        }
        if (options.getErrorDrawable() != null) {
            request = request.error(options.getErrorDrawable());
        } else if (options.getErrorResId() != 0) {
            request = request.error(options.getErrorResId());
        }
        if (options.getFallbackDrawable() != null) {
            request = request.fallback(options.getFallbackDrawable());
        } else if (options.getFallbackResId() != 0) {
            request = request.fallback(options.getFallbackResId());
        }
        if (options.getWidth() > 0 && options.getHeight() > 0) {
            request = request.override(options.getWidth(), options.getHeight());
        }
        request = request.skipMemoryCache(options.isSkipMemoryCache());
        if (options.getShape() == ImageShapeType.ROUNDED && options.getCornerRadius() > 0) {
            request = request.transform(new RoundedCorners(options.getCornerRadius()));
        }
        if (options.getTransformation() != null) {
            request = request.transform(options.getTransformation());
        }
        if (!options.isAnimationEnabled()) {
            request = request.dontAnimate();
        }
        if (cacheKey != null) {
            request = request.signature(new ObjectKey(cacheKey));
        }
        RequestBuilder<Drawable> builder = Glide.with(view).load(source).apply(request);
        if (view instanceof ImageView) {
            builder.into((ImageView) view);
        } else {
            builder.into(new CustomViewTarget<View, Drawable>(view) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    getView().setBackground(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    getView().setBackground(errorDrawable);
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    getView().setBackground(placeholder);
                }
            });
        }
    }

    /**
     * Loads the source as a bitmap, with the options' loading, error and fallback pictures, into
     * the target the options hold (DisplayOptions.into). Without options or a target nothing loads.
     */
    public void load(Object source, DisplayOptions options) {
        if (options == null || options.getTarget() == null) {
            return;
        }
        RequestOptions request = new RequestOptions().placeholder(options.getLoadingResId())
                .error(options.getErrorResId()).fallback(options.getFallbackResId());
        Glide.with(SkeletonDI.getInstance().getContext()).asBitmap().load(source).apply(request)
                .into((Target<Bitmap>) options.getTarget());
    }

    public void display(Object source, View view, DisplayOptions options) {
        load(source, view, options);
    }

    public void display(Object source, View view, DisplayOptions options, String cacheKey) {
        load(source, view, options, cacheKey);
    }

    public void displayImage(Object source, View view, DisplayOptions options) {
        load(source, view, options);
    }

    public void displayUrlWithOptions(Object source, View view, DisplayOptions options) {
        load(source, view, options);
    }

    public void displayImageWithOptions(Object source, View view, DisplayOptions options) {
        load(source, view, options);
    }

    /** Cancels the view's pending load and frees the image it shows. */
    public void clear(View view) {
        if (view != null) {
            Glide.with(view).clear(view);
        }
    }
}
