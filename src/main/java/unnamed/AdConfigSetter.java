/*
 * Fluent contract for assembling an ad config. Each setter returns the setter so calls chain, and
 * build() produces the AdConfig. AdConfigBuilder implements it by writing every value into one
 * shared config object.
 */
package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.ad.entity.AdLocationType;
import com.privetix.skeleton.modules.ad.entity.AdShowType;

public interface AdConfigSetter {

    AdConfigSetter setTitle(String title);

    AdConfigSetter setLinkUrl(String linkUrl);

    AdConfigSetter setImageUrl(String imageUrl);

    AdConfigSetter setAdId(int adId);

    AdConfigSetter setCategory(String category);

    AdConfigSetter setSource(String source);

    AdConfigSetter setCloseable(boolean closeable);

    AdConfigSetter setContainer(ViewGroup container);

    /**
     * AdConfigBuilder defaults this to RIGHT_TOP when it is never called.
     */
    AdConfigSetter setLocation(AdLocationType location);

    /**
     * The parameter is named location, but it sets the secondary location, which AdConfigBuilder
     * defaults to LEFT_BOTTOM.
     */
    AdConfigSetter setSecondaryLocation(AdLocationType location);

    AdConfigSetter setCallback(AdEventListener callback);

    AdConfigSetter setShowType(AdShowType showType);

    AdConfigSetter setExtra(String extra);

    AdConfigSetter setDescription(String description);

    AdConfigSetter setClickable(boolean clickable);

    /**
     * AdConfigBuilder starts the interval at 5 * 1000 if it is never set.
     */
    AdConfigSetter setInterval(int interval);

    AdConfigSetter setVisible(boolean visible);

    AdConfigSetter setShowOnce(boolean showOnce);

    AdConfigSetter setWidth(int width);

    AdConfigSetter setHeight(int height);

    AdConfigSetter setMarginTop(int marginTop);

    AdConfigSetter setDuration(int duration);

    AdConfigSetter setAnimator(Animator animator);

    AdConfigSetter setAnimated(boolean animated);

    /**
     * In AdConfigBuilder, build() returns the very object the setters wrote to, so later setter
     * calls still change it.
     */
    AdConfig build();
}
