/*
 * Load listener that also hears when an ad is shown, ready, failed or closed, each tagged with its
 * AdType.
 */
package unnamed;

import com.privetix.skeleton.modules.ad.entity.AdType;

public interface AdEventListener extends AdLoadListener {

    void onShow(AdType adType);

    void onReady(AdType adType, AdViewController controller);

    void onFailed(AdType adType, String message);

    void onClosed(AdType adType);
}
