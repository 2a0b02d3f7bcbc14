package unnamed;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A Glide target without a view that DisplayOptions.into can hold: subclasses take the loaded
 * resource in onResourceReady and may hear onLoadFailed.
 */
public abstract class FileResourceTarget<T> extends SimpleTarget<T> implements ImageRequestListener<T> {
}
