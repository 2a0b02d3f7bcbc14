/*
 * Binds ad content into a view: a plain view, a dynamic ad entity with a load listener, an
 * AdConfig with open and close callbacks, or an image with id and width. load() takes an ad key.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.dynamic.entity.DynamicAdEntity;

public interface AdViewHolder {

    void bindView(Context context);

    void bindDynamicAd(Context context, DynamicAdEntity entity, AdLoadListener listener);

    void bindAd(Context context, AdConfig config, AdActionCallback callback);

    void bindImage(Context context, String imageUrl, int adId, int width);

    void load(String adKey);
}
