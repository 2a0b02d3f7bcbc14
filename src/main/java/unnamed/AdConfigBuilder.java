/*
 * Fills a single AdConfigImpl by writing each setter's value straight into its fields, and returns
 * this builder from every setter so calls chain. build() hands back that same object. The config
 * is not copied, so any setter called after build() changes the config already returned. Use one
 * builder per ad.
 */
package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.ad.entity.AdLocationType;
import com.privetix.skeleton.modules.ad.entity.AdShowType;

public class AdConfigBuilder implements AdConfigSetter {
    /**
     * Created once in the constructor and never replaced. Every setter and build() use this one
     * object.
     */
    private final AdConfigImpl config;

    /**
     * Seeds four defaults before any setter runs: RIGHT_TOP location, LEFT_BOTTOM secondary
     * location, an interval of 5 * 1000 and animation on. Every other field keeps whatever
     * AdConfigImpl starts it at.
     */
    public AdConfigBuilder() {
        config = new AdConfigImpl();
        config.location = AdLocationType.RIGHT_TOP;
        config.secondaryLocation = AdLocationType.LEFT_BOTTOM;
        // 5 * 1000 evaluates to 5000, and setInterval overwrites it with any int.
        config.interval = 5 * 1000;
        config.animated = true;
    }

    @Override
    public AdConfigSetter setTitle(String title) {
        config.title = title;
        return this;
    }

    @Override
    public AdConfigSetter setLinkUrl(String linkUrl) {
        config.linkUrl = linkUrl;
        return this;
    }

    @Override
    public AdConfigSetter setImageUrl(String imageUrl) {
        config.imageUrl = imageUrl;
        return this;
    }

    @Override
    public AdConfigSetter setAdId(int adId) {
        config.adId = adId;
        return this;
    }

    @Override
    public AdConfigSetter setCategory(String category) {
        config.category = category;
        return this;
    }

    @Override
    public AdConfigSetter setSource(String source) {
        config.source = source;
        return this;
    }

    @Override
    public AdConfigSetter setCloseable(boolean closeable) {
        config.closeable = closeable;
        return this;
    }

    /**
     * Stores the container reference as given. No copy is made and the value is not checked.
     */
    @Override
    public AdConfigSetter setContainer(ViewGroup container) {
        config.container = container;
        return this;
    }

    /**
     * Overwrites the RIGHT_TOP default. There is no null check, so null is stored as given.
     */
    @Override
    public AdConfigSetter setLocation(AdLocationType location) {
        config.location = location;
        return this;
    }

    /**
     * Overwrites the LEFT_BOTTOM default, again with no null check.
     */
    @Override
    public AdConfigSetter setSecondaryLocation(AdLocationType secondaryLocation) {
        config.secondaryLocation = secondaryLocation;
        return this;
    }

    @Override
    public AdConfigSetter setCallback(AdEventListener callback) {
        config.callback = callback;
        return this;
    }

    @Override
    public AdConfigSetter setShowType(AdShowType showType) {
        config.showType = showType;
        return this;
    }

    @Override
    public AdConfigSetter setExtra(String extra) {
        config.extra = extra;
        return this;
    }

    @Override
    public AdConfigSetter setDescription(String description) {
        config.description = description;
        return this;
    }

    @Override
    public AdConfigSetter setClickable(boolean clickable) {
        config.clickable = clickable;
        return this;
    }

    /**
     * Overwrites the 5000 default. Zero, negative or very large values are stored without checks.
     */
    @Override
    public AdConfigSetter setInterval(int interval) {
        config.interval = interval;
        return this;
    }

    @Override
    public AdConfigSetter setVisible(boolean visible) {
        config.visible = visible;
        return this;
    }

    @Override
    public AdConfigSetter setShowOnce(boolean showOnce) {
        config.showOnce = showOnce;
        return this;
    }

    @Override
    public AdConfigSetter setWidth(int width) {
        config.width = width;
        return this;
    }

    @Override
    public AdConfigSetter setHeight(int height) {
        config.height = height;
        return this;
    }

    @Override
    public AdConfigSetter setMarginTop(int marginTop) {
        config.marginTop = marginTop;
        return this;
    }

    @Override
    public AdConfigSetter setDuration(int duration) {
        config.duration = duration;
        return this;
    }

    @Override
    public AdConfigSetter setAnimator(Animator animator) {
        config.animator = animator;
        return this;
    }

    /**
     * Overwrites the true default, so passing false turns animation off.
     */
    @Override
    public AdConfigSetter setAnimated(boolean animated) {
        config.animated = animated;
        return this;
    }

    /**
     * Returns the builder's own instance, so two build() calls give the same object.
     */
    @Override
    public AdConfig build() {
        return config;
    }
}
