package unnamed;

import com.privetix.skeleton.modules.ad.entity.AdType;
import com.privetix.skeleton.modules.ad.entity.AdViewType;

import org.json.JSONObject;

/** An AdEventListener that hears only of a loaded ad (onAdEvent, with its config); the rest pass. */
public abstract class AdCallback implements AdEventListener {

    public abstract void onAdEvent(AdType adType, AdViewType viewType, JSONObject data);

    @Override
    public void onLoaded(AdType adType, AdViewType viewType, JSONObject config) {
        onAdEvent(adType, viewType, config);
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onShow(AdType adType) {
    }

    @Override
    public void onReady(AdType adType, AdViewController controller) {
    }

    @Override
    public void onFailed(AdType adType, String message) {
    }

    @Override
    public void onClosed(AdType adType) {
    }
}
