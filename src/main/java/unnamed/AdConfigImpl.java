package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.ad.entity.AdLocationType;
import com.privetix.skeleton.modules.ad.entity.AdShowType;

/** The settings of one ad view, as AdConfigBuilder fills them. */
public class AdConfigImpl implements AdConfig {
    String title;
    String linkUrl;
    String imageUrl;
    int adId;
    String category;
    String source;
    boolean closeable;
    ViewGroup container;
    AdLocationType location;
    AdLocationType secondaryLocation;
    AdEventListener callback;
    AdShowType showType;
    String extra;
    String description;
    boolean clickable;
    boolean visible;
    int interval;
    boolean showOnce;
    int width;
    int height;
    int marginTop;
    int duration;
    boolean animated;
    Animator animator;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getAdId() {
        return adId;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public boolean isCloseable() {
        return closeable;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public AdLocationType getLocation() {
        return location;
    }

    @Override
    public AdLocationType getSecondaryLocation() {
        return secondaryLocation;
    }

    @Override
    public AdEventListener getCallback() {
        return callback;
    }

    @Override
    public AdShowType getShowType() {
        return showType;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public int getInterval() {
        return interval;
    }

    @Override
    public boolean isShowOnce() {
        return showOnce;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getMarginTop() {
        return marginTop;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public boolean isAnimated() {
        return animated;
    }

    @Override
    public Animator getAnimator() {
        return animator;
    }
}
