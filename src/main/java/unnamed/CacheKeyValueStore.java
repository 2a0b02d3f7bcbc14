/*
 * Stores strings in the app cache store under an MD5 of scope, index and name joined by hyphens,
 * so ("list", 2, "title") hashes "list-2-title"; load returns "" for a missing key.
 */
package unnamed;

public class CacheKeyValueStore implements KeyValueStore {
    @Override
    public void save(String scope, int index, String name, String value) {
        String key = Md5Utils.md5(scope + "-" + index + "-" + name);
        SkeletonDI.getInstance().getCacheStore().put(key, value);
    }

    @Override
    public String load(String scope, int index, String name) {
        String key = Md5Utils.md5(scope + "-" + index + "-" + name);
        return SkeletonDI.getInstance().getCacheStore().get(key, "");
    }
}
