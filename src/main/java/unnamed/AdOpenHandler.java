/*
 * Opens ads and common targets from a Context, either by ad id and link or by view type with a
 * JSON config.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.ad.entity.AdViewType;
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

import org.json.JSONObject;

public interface AdOpenHandler {

    /**
     * Takes the ad id, link, token and the origin strings fromWhere, localPage and category in one
     * call.
     */
    void openAd(Context context, int adId, String linkUrl, String token, String fromWhere, String localPage, String category);

    void openAdView(Context context, AdViewType viewType, JSONObject config);

    /**
     * Both common calls take a CommonOpenValueEntity; the second is named as the direct variant.
     */
    void openCommon(Context context, CommonOpenValueEntity commonOpenValueEntity);

    void openCommonDirect(Context context, CommonOpenValueEntity commonOpenValueEntity);
}
