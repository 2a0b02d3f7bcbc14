/*
 * Implements ImageLoader on top of Glide, so each display or load entry point picks a context,
 * builds a request through buildRequest and sends it either into the view itself or into a custom
 * target. buildRequest picks the resource type (Glide's default, bitmap, drawable, GIF or file)
 * through createRequest. It sets disk caching to ALL, then applies DisplayOptions through
 * ImageRequestHelper and adds an optional tag signature. A private preferences flag, written by
 * setLogEnabled and read by isGifSupported, decides together with the options whether plain image
 * views get a default-type or a bitmap request. loadBitmap runs a blocking load through
 * ThreadUtils.runOnWorker and reports through runOnMain.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.Glide;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privetix.imagelib.common.ImageShapeType;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GlideImageLoader implements ImageLoader {
    /**
     * Private SharedPreferences file holding the support_gif flag that setLogEnabled writes and
     * isGifSupported reads.
     */
    private static final String PREFS_NAME = "glide_share_preference";
    private Application application;

    @Inject
    public GlideImageLoader(Application application) {
        this.application = application;
    }

    @Override
    public void cancelDisplayTask(View imageView) {
    }

    @Override
    public void displayFromUrl(String url, View imageView) {
        // The cast selects the four-argument overload, and with null options and no listener the
        // request takes the direct-into-view branches.
        displayUrlWithListener(url, imageView, (DisplayOptions) null, null);
    }

    @Override
    public void displayUrlWithOptions(String url, View imageView, DisplayOptions options) {
        displayUrlWithListener(url, imageView, options, null);
    }

    @Override
    public void displayUrlWithCallback(String url, View imageView, ImageLoadListener listener) {
        displayUrlWithListener(url, imageView, (DisplayOptions) null, listener);
    }

    @Override
    public void displayUrlWithListener(String url, final View imageView, DisplayOptions options, final ImageLoadListener listener) {
        // The view's own context is preferred, and the application is used when the view has none.
        Context context = imageView.getContext() != null ? imageView.getContext() : application;
        // A finishing activity is swapped for the application so the request is not bound to an
        // activity that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = application;
        }

        if (imageView instanceof ImageView) {
            // With a listener, every ImageView is served through the bitmap target that
            // ImageRequestHelper.createBitmapTarget builds with that listener.
            if (listener != null) {
                RequestBuilder builder = buildRequest(context, url, options, 1);
                builder.into(ImageRequestHelper.createBitmapTarget(url, options, imageView, listener));

            } else if (!shouldUseCustomTarget(imageView)) {
                // Plain ImageView or AppCompatImageView: type 0 keeps Glide's default resource
                // type when the support_gif flag is on and options are null or preload; otherwise
                // type 1 loads a bitmap.
                if (isGifSupported(options)) {
                    buildRequest(context, url, options, 0)
                            .into((ImageView) imageView);
                } else {
                    buildRequest(context, url, options, 1)
                            .into((ImageView) imageView);
                }
            } else if (shouldUseTransition(options)) {
                // An ImageView subclass whose options skip the memory cache is still loaded
                // straight into the view, with the same type choice.
                if (isGifSupported(options)) {
                    buildRequest(context, url, options, 0)
                            .into((ImageView) imageView);
                } else {
                    buildRequest(context, url, options, 1)
                            .into((ImageView) imageView);
                }
            } else {
                // Remaining ImageView subclasses get the bitmap through a target whose only action
                // is setImageBitmap on the view.
                ImageViewTarget<Bitmap> simpleImageTarget = new ImageViewTarget<Bitmap>((ImageView) imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap bitmap) {
                        this.view.setImageBitmap(bitmap);
                    }
                };
                buildRequest(context, url, options, 1).into(simpleImageTarget);
            }
        } else {
            // Views that are not ImageViews go through the helper's bitmap target, and the
            // listener may be null here.
            RequestBuilder builder = buildRequest(context, url, options, 1);
            builder.into(ImageRequestHelper.createBitmapTarget(url, options, imageView, listener));
        }
    }

    @Override
    public void loadImageWithOptions(Object url, DisplayOptions options) {
        // Nothing is loaded when the options carry no target, and options itself must not be null.
        if (options.getTarget() == null) {
            return;
        }
        // The application context is used, so the request is not tied to any view or activity.
        RequestBuilder builder = buildRequest(application, url, options, 1);
        builder.into(options.getTarget());
    }

    @Override
    public void preloadImage(final Object imageUrl, final DisplayOptions options) {
        if (options.getTarget() == null || imageUrl == null) {
            return;
        }
        // The source is fetched as a file into the options' target, and no DisplayOptions are
        // applied to this request.
        Glide.with(application).asFile().load(imageUrl).into(options.getTarget());
    }

    @Override
    public void displayResource(String imageUrl, ImageView imageView, int loopCount) {
        displayResourceWithOptions(imageUrl, imageView, loopCount, null);
    }

    @Override
    public void displayResourceWithOptions(String imageUrl, ImageView imageView, final int loopCount, DisplayOptions options) {
        Context context = imageView.getContext() != null ? imageView.getContext() : application;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = application;
        }
        // Type 3 forces a GIF request; the target sets loopCount before showing the drawable, and
        // a null drawable clears the view.
        RequestBuilder builder = buildRequest(context, imageUrl, options, 3);
        builder.into(new ImageViewTarget<GifDrawable>(imageView) {
            @Override
            protected void setResource(@Nullable GifDrawable drawable) {
                if (drawable != null) {
                    drawable.setLoopCount(loopCount);
                }
                this.view.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public void displayImage(Object source, View view) {
        displayImageWithOptions(source, view, null);
    }

    @Override
    public void displayImageWithOptions(Object source, View view, DisplayOptions options) {
        displayImageWithTag(source, view, options, null);
    }

    @Override
    public void displayImageWithTag(Object source, final View view, DisplayOptions options, String tag) {
        Context context = view.getContext() != null ? view.getContext() : application;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = application;
        }
        if (view instanceof ImageView) {
            if (!shouldUseCustomTarget(view)) {
                if (isGifSupported(options)) {
                    buildRequest(context, source, options, tag, 0)
                            .into((ImageView) view);
                } else {
                    // A bitmap is loaded unless options carry both a non-negative animation
                    // resource id and a cache key, in which case Glide's default type is used.
                    if (options == null || options.getAnimationResId() < 0 || options.getCacheKey() == null) {
                        buildRequest(context, source, options, tag, 1)
                                .into((ImageView) view);
                    } else {
                        buildRequest(context, source, options, tag, 0)
                                .into((ImageView) view);
                    }
                }
            } else {
                // ImageView subclasses get the bitmap set directly through a SimpleTarget, which
                // asks Glide for the original size rather than the view's measured size.
                buildRequest(context, source, options, tag, 1)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object o, Transition transition) {
                                showBitmap((Bitmap) o, transition);
                            }

                            public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                ((ImageView) view).setImageBitmap(bitmap);
                            }
                        });
            }
        } else {
            RequestBuilder builder = buildRequest(context, source, options, tag, 1);
            // Non-ImageView views show the bitmap as their background; clears and failures leave
            // the current background as it is.
            builder.into(new CustomViewTarget(view) {
                @Override
                public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                    showBitmap((Bitmap) o, transition);
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable drawable) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                public void showBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    Drawable imageResource = new BitmapDrawable(view.getResources(), bitmap);
                    // setBackground exists from API 16, and older releases use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.setBackground(imageResource);
                    } else {
                        view.setBackgroundDrawable(imageResource);
                    }
                }
            });
        }
    }

    /**
     * The result is false only for an instance whose simple class name is exactly ImageView or
     * AppCompatImageView; subclasses, other views and null give true.
     */
    private boolean shouldUseCustomTarget(View view) {
        boolean shouldUseCustomTarget = true;
        if (view != null && view instanceof ImageView) {
            String viewClass = view.getClass().getSimpleName();
            String imageViewCls = ImageView.class.getSimpleName();
            String appImageViewCls = AppCompatImageView.class.getSimpleName();
            if (imageViewCls.equals(viewClass) || appImageViewCls.equals(viewClass)) {
                shouldUseCustomTarget = false;
            }
        }
        return shouldUseCustomTarget;
    }

    /**
     * alwaysGif is the createRequest type used unless options hold a priority of 0 or more, which
     * replaces it; for example, priority 3 forces a GIF request, while -1 keeps alwaysGif.
     */
    private RequestBuilder buildRequest(Context context, Object imageUrl, DisplayOptions options, String tag, int alwaysGif) {
        RequestBuilder builder = null;
        try {
            builder = createRequest(context,
                    imageUrl,
                    options != null && options.getPriority() >= 0 ? options.getPriority() : alwaysGif);
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed createRequest, the builder stays null and the context switches to the
            // application, so the retry below runs with it.
            context = application;
        }
        if (builder == null) {
            builder = createRequest(context,
                    imageUrl,
                    options != null && options.getPriority() >= 0 ? options.getPriority() : alwaysGif);
        }
        RequestOptions builder2 = new RequestOptions();
        // A non-null tag is added as an ObjectKey signature, so the same source loaded under two tags
        // is kept apart.
        if (tag != null) {
            builder2.signature(new ObjectKey(tag));
        }
        // ALL is set before applyOptions, so the options can still change the disk strategy.
        builder2.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (options != null) {
            ImageRequestHelper.applyOptions(context, builder2, options);
            // The FADE_ID shape adds a cross fade whose duration is the corner radius, on top of
            // what applyOptions set.
            if (options.getShape() == ImageShapeType.FADE_ID) {
                builder.transition(BitmapTransitionOptions.withCrossFade(options.getCornerRadius()));
            }
        }
        // A request listener from the options is attached in addition to any target the caller
        // uses.
        if (options != null && options.getRequestListener() != null) {
            builder.listener(options.getRequestListener());
        }
        // The collected RequestOptions are applied last, after the transition and the listener.
        builder.apply(builder2);
        return builder;
    }

    private RequestBuilder buildRequest(Context context, Object imageUrl, DisplayOptions options, int alwaysGif) {
        return buildRequest(context, imageUrl, options, null, alwaysGif);
    }

    private RequestBuilder createRequest(Context context, Object imageUrl, int type) {
        RequestBuilder builder;
        // Types 0 to 4 map to default, bitmap, drawable, GIF and file requests, and any other
        // value behaves like 0.
        switch (type) {
            case 0:
                builder = Glide.with(context).load(imageUrl);
                break;
            case 1:
                builder = Glide.with(context).asBitmap().load(imageUrl);
                break;
            case 2:
                builder = Glide.with(context).asDrawable().load(imageUrl);
                break;
            case 3:
                builder = Glide.with(context).asGif().load(imageUrl);
                break;
            case 4:
                builder = Glide.with(context).asFile().load(imageUrl);
                break;
            default:
                builder = Glide.with(context).load(imageUrl);
        }
        return builder;
    }

    @Override
    public Request loadImageAsync(String imageUrl, ImageLoadListener listener) {
        return loadImage(imageUrl, null, listener);
    }

    @Override
    public Request loadImage(String imageUrl, DisplayOptions options, ImageLoadListener listener) {
        // buildRequest already applied the options, and they are applied a second time here on a
        // fresh RequestOptions with the application context.
        RequestBuilder builder = buildRequest(application, imageUrl, options, 1);
        RequestOptions builder2 = new RequestOptions();
        if (options != null) {
            ImageRequestHelper.applyOptions(application, builder2, options);
            if (options.getShape() == ImageShapeType.FADE_ID) {
                builder.transition(BitmapTransitionOptions.withCrossFade(options.getCornerRadius()));
            }
        }
        builder.apply(builder2);
        // The helper target gets a null view, and the method returns the Request that Glide
        // attached to that target.
        Request task = builder.into(ImageRequestHelper.createBitmapTarget(imageUrl, options, null, listener)).getRequest();
        return task;
    }

    @Override
    public File getDiskCacheDir() {
        return Glide.getPhotoCacheDir(application);
    }

    @Override
    public void loadBitmap(String imageUrl, BitmapResultCallback callback) {
        // The load blocks, so loadBitmapSync is run through ThreadUtils.runOnWorker rather than on
        // the caller's thread.
        ThreadUtils.runOnWorker(() -> loadBitmapSync(imageUrl, callback));
    }

    final void loadBitmapSync(String url, BitmapResultCallback callback) {
        String msg = "";
        try {
            RequestOptions builder = new RequestOptions();
            builder.dontTransform();
            // Integer.MIN_VALUE for both sides is Glide's original-size value, dontTransform skips
            // any transformation, and get() waits for the result.
            Bitmap bitmap = Glide.with(application).asBitmap().load(url).apply(builder).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            // An empty msg marks success, and any non-empty value sends the failure path below.
            if (bitmap == null || bitmap.isRecycled()) {
                msg = "bitmap is null";
            } else if (callback != null) {
                ThreadUtils.runOnMain(() -> notifySuccess(callback, bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = " exception e";
        }
        if (!TextUtils.isEmpty(msg) && callback != null) {
            String mmsg = msg;
            // msg is reassigned above, so it is copied into a never-reassigned local that the
            // lambda may capture.
            ThreadUtils.runOnMain(() -> notifyFailure(callback, mmsg));
        }
    }

    final static void notifySuccess(BitmapResultCallback callback, Bitmap bitmap) {
        callback.onBitmapReady(bitmap);
    }

    final static void notifyFailure(BitmapResultCallback callback, String msg) {
        // Failures reach the callback through onFileReady, with the message as its argument.
        callback.onFileReady(msg);
    }

    @Override
    public boolean isSupported(String imageUrl) {
        return false;
    }

    @Override
    public void clearMemoryCache() {
    }

    @Override
    public void clearDiskCache() {
        // Glide requires this call to run off the main thread.
        Glide.get(application).clearDiskCache();
    }

    @Override
    public void saveBitmap(String imageUrl, Bitmap bitmap) {
        // The bitmap supplies only the width and height for a preload of imageUrl; its pixels are
        // not stored.
        Glide.with(application).load(imageUrl).preload(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        // commit writes the flag at once; nothing is written when there is no application.
        if (getPrefs() != null) {
            getPrefs().edit().putBoolean("support_gif", enabled).commit();
        }
    }

    private boolean isGifSupported(DisplayOptions options) {
        // The flag defaults to true when unset or when prefs are unavailable, and options must
        // also be null or preload.
        return (getPrefs() == null || getPrefs().getBoolean("support_gif", true))
                && (options == null || options.isPreload());
    }

    private boolean shouldUseTransition(DisplayOptions options) {
        // Only non-null options with skipMemoryCache set enable this branch.
        return options != null && options.isSkipMemoryCache();
    }

    private SharedPreferences getPrefs() {
        // Returns null when no application was injected, and callers check for that.
        return application != null ? application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }

    @Override
    public void clearViewTag(View view) {
        // Clears whatever Glide request is currently bound to the view.
        Glide.with(view.getContext()).clear(view);
    }
}
