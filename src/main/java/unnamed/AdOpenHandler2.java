/*
 * Opens ad content in four ways: from separate link fields, as a dialog hosted by a
 * FragmentManager, as a view chosen by AdViewType from a JSONObject, or from a
 * CommonOpenValueEntity.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.ad.entity.AdViewType;
import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity;

import org.json.JSONObject;

public interface AdOpenHandler2 {
    void openAdLink(Context context, int type, String url, String title, String category, String image, String source);

    void openAdDialog(Context context, FragmentManager fragmentManager, CommonOpenValueEntity entity);

    void openAdView(Context context, AdViewType viewType, JSONObject jsonObject);

    void openAd(Context context, CommonOpenValueEntity entity);
}
