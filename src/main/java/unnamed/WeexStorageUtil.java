/*
 * Static string get, put and clear over the app-level cache manager, not the Weex storage; a
 * missing key reads as the empty string.
 */
package unnamed;

public class WeexStorageUtil {
    private static final String DEFAULT_VALUE = "";

    public static String getString(String key) {
        return SkeletonDI.getAppComponent().getCacheManager().get(key, DEFAULT_VALUE);
    }

    public static void putString(String key, String value) {
        SkeletonDI.getAppComponent().getCacheManager().put(key, value);
    }

    public static void clear() {
        SkeletonDI.getAppComponent().getCacheManager().clear();
    }
}
