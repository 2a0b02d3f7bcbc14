/*
 * Runs a splash ad inside a host layout and tells a caller when an ad is shown and when the splash
 * can end. bindViews must run before loadAd, because loadAd uses the container and controller that
 * bindViews looks up. resumeAd, pauseAd and destroyAd forward lifecycle calls and do nothing
 * before binding. Dismissal, failure, close and some clicks all funnel into notifyFinished, which
 * clears the callback after firing, so each set callback gets onAdFinished at most once.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.skeleton.modules.ad.entity.AdLocationType;
import com.privetix.skeleton.modules.ad.entity.AdShowType;
import com.privetix.skeleton.modules.ad.entity.AdType;
import com.privetix.skeleton.modules.ad.entity.AdViewType;
import com.privetix.splashlibrary.R;

import org.json.JSONObject;

public class SplashAdHelper {
    private View enterView;
    AdViewController adManager;
    private ViewGroup adContainer;
    private Context context;
    private ViewGroup container;
    /**
     * Set on the first click, so the click handler and its stat run only once. Later clicks can
     * still finish the splash.
     */
    private boolean adShown = false;
    private SplashAdCallback callback;

    public SplashAdHelper(Context context) {
        this.context = context;
    }

    /**
     * Requests a splash ad with only the show type set and no listener, without any bound views or
     * helper instance.
     */
    public static void preloadSplashAd(Context context) {
        AdConfigBuilder builder = AdConfigLoader.newBuilder(SkeletonDI.getInstance().getAdModule().getAdEnvironment())
                .setShowType(AdShowType.SPLASH);
        SkeletonDI.getInstance().getAdModule().getAdLoader().load(
                context,
                builder.build(),
                null
        );
    }

    /**
     * 绑定Views
     */
    public void bindViews(ViewGroup container) {
        this.container = container;
        adContainer = (ViewGroup) this.container.findViewById(R.id.rl_ad_container);
        enterView = this.container.findViewById(R.id.rl_enter);
        // A fresh controller is created on each bind; the lifecycle methods skip their call while
        // it is null.
        adManager = SkeletonDI.getInstance().getAdModule().createAdViewController();
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        //广告配置
        AdSizeProvider adBuilder = new AdSizeProvider() {
            @Override
            public boolean isAdTypeEnabled(int adType) {
                return true;
            }

            @Override
            public int getWidthPercent() {
                return 100;
            }

            @Override
            public int getHeightPercent() {
                return 90;
            }
        };
        String splashAdImageUrl = "2509152";
        AdConfig adConfig = AdConfigLoader.newBuilder(SkeletonDI.getInstance().getAdModule().getAdEnvironment())
                .setImageUrl(splashAdImageUrl)
                .setContainer(adContainer)
                .setShowType(AdShowType.SPLASH)
                .setShowOnce(true)
                .setInterval(5000)
                .setLocation(AdLocationType.GONE)
                .setSecondaryLocation(AdLocationType.LEFT_TOP)
                .setVisible(SkeletonDI.getInstance().getAdModule().getAdSettings().isSplashVisible())
                .setCallback(new AdListener() {
                    @Override
                    public void onAdPresent(AdType adType) {
                        super.onAdPresent(adType);
                        // The enter view appears only once an ad is present; nothing in this class
                        // hides it again.
                        setEnterVisible(true);
                        if (callback != null) {
                            callback.onAdShown();
                        }
                        if (adType == AdType.BAIDU) {
                            StatsReporter.reportClick("60000135");
                        }
                    }

                    @Override
                    public void onAdDismissed(AdType adType) {
                        super.onAdDismissed(adType);
                        notifyFinished();
                    }

                    @Override
                    public void onAdFailed(AdType adType, String errorMsg) {
                        super.onAdFailed(adType, errorMsg);
                        notifyFinished();
                    }

                    @Override
                    public void onAdClick(AdType adType, AdViewType viewType, JSONObject adObj) {
                        // A click whose linkType is anything but 1 ends the splash at once. A
                        // missing field counts, because optInt reads it as 0. A null adObj skips
                        // this check.
                        if (adObj != null) {
                            int linkType = adObj.optInt("linkType");
                            if (linkType != 1) {
                                notifyFinished();
                            }
                        }
                        // The click is still handed on after notifyFinished has run above: the
                        // splash finishes first, then the click is handled.
                        if (!adShown) {
                            adShown = true;
                            SkeletonDI.getInstance().getAdClickHandler().onAdClick(context, viewType, adObj);
                            if (adType == AdType.BAIDU) {
                                StatsReporter.reportClick("60000134");
                            }
                        }
                    }

                    @Override
                    public void onAdClosed(String adId) {
                        notifyFinished();
                    }
                })
                .setCloseable(false)
                .build();

        adManager.setSizeProvider(adBuilder);
        adManager.setConfig(adConfig);
        adManager.load();
    }

    public void setCallback(SplashAdCallback callback) {
        this.callback = callback;
    }

    private void setEnterVisible(final boolean isVisible) {
        enterView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void resumeAd() {
        if (adManager != null)
            adManager.onResume();
    }

    public void pauseAd() {
        if (adManager != null)
            adManager.onPause();
    }

    public void destroyAd() {
        if (adManager != null)
            adManager.onDestroy();
    }

    /**
     * Clearing the callback after the first call means that several finishing events, such as a
     * click followed by dismissal, end the splash only once.
     */
    private void notifyFinished() {
        if (callback != null) {
            callback.onAdFinished();
            callback = null;
        }
    }

    /**
     * Implemented by the host screen. onAdShown fires on every ad-present event, while
     * onAdFinished fires at most once for each callback set.
     */
    public interface SplashAdCallback {
        void onAdShown();

        void onAdFinished();
    }
}
