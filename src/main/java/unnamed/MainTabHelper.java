/*
 * When the network is connected and the account is neither logged in nor a guest, sets the cached
 * IsToMainTab flag to false; otherwise leaves it untouched.
 */
package unnamed;

public class MainTabHelper {

    public static void resetMainTabFlag () {
        final CacheManager cacheManager = SkeletonDI.getInstance().getCacheManager();
        if (NetworkUtils2.isNetworkConnected(SkeletonDI.getInstance().getAppContext())) {
            boolean isLoginStatus = SkeletonDI.getInstance().getAccountInfo().isLogin() ||
                    SkeletonDI.getInstance().getAccountInfo().isGuest();
            if (!isLoginStatus) {
                cacheManager.put("IsToMainTab", false);
            }
        }
    }
}
