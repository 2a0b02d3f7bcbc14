package unnamed;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Told how a load ended, with the target as an ImageRequestListener (null when the target is some
 * other Glide target). Returning true means the listener has handled the result itself.
 */
public interface ImageLoadListener2<T> extends RequestListener<T> {

    boolean onLoadFailed(@Nullable GlideException e, Object model, ImageRequestListener<T> target, boolean isFirstResource);

    boolean onResourceReady(T resource, Object model, ImageRequestListener<T> target, DataSource dataSource, boolean isFirstResource);

    @Override
    default boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        return onLoadFailed(e, model, target instanceof ImageRequestListener ? (ImageRequestListener<T>) target : null, isFirstResource);
    }

    @Override
    default boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady(resource, model, target instanceof ImageRequestListener ? (ImageRequestListener<T>) target : null, dataSource, isFirstResource);
    }
}
