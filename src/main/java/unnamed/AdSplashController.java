/*
 * Loading-state view that shows a splash from a drawable id, or an image ad with a jump URL and
 * skip time.
 */
package unnamed;

import android.content.Context;

public interface AdSplashController extends LoadingStateView {

    void showSplash(Context context, int splashImageId);

    void showSplashAd(Context context, String image, String jumpUrl, int skipTime);
}
