/*
 * Read-only view of one ad's settings: its content, the container and screen locations, the event
 * callback, the sizes and the animation. AdConfigBuilder fills one instance through AdConfigSetter
 * and returns it as this type from build().
 */
package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.ad.entity.AdLocationType;
import com.privetix.skeleton.modules.ad.entity.AdShowType;

public interface AdConfig {

    String getTitle();

    String getLinkUrl();

    String getImageUrl();

    int getAdId();

    String getCategory();

    String getSource();

    boolean isCloseable();

    ViewGroup getContainer();

    AdLocationType getLocation();

    AdLocationType getSecondaryLocation();

    AdEventListener getCallback();

    AdShowType getShowType();

    String getExtra();

    String getDescription();

    boolean isClickable();

    boolean isVisible();

    /**
     * AdConfigBuilder starts this at 5 * 1000 unless setInterval replaces it.
     */
    int getInterval();

    boolean isShowOnce();

    int getWidth();

    int getHeight();

    int getMarginTop();

    int getDuration();

    boolean isAnimated();

    Animator getAnimator();
}
