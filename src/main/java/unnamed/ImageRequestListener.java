package unnamed;

import com.bumptech.glide.request.target.Target;

/** Where a load delivers its result: a Glide target for resources of type T. */
public interface ImageRequestListener<T> extends Target<T> {
}
