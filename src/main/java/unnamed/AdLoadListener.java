/*
 * Reports a loaded ad with its AdType, its view type and a JSON config, or reports an error
 * message.
 */
package unnamed;

import com.privetix.skeleton.modules.ad.entity.AdType;
import com.privetix.skeleton.modules.ad.entity.AdViewType;

import org.json.JSONObject;

public interface AdLoadListener {

    void onLoaded(AdType adType, AdViewType viewType, JSONObject config);

    void onError(String message);
}
