/*
 * Keeps a hobby-selection bean as Gson JSON in preferences, under a key ending in the logged-in
 * user's uid, so each account has its own entry. save, load and clear each do nothing unless a
 * user is logged in, and load then returns null.
 */
package unnamed;

import com.privetix.splashlibrary.entity.SelectHobbyCacheBean;

public class SelectHobbyCache {

    public static void save(SelectHobbyCacheBean hobbyData) {
        if (SkeletonDI.getInstance().getAccountInfo().isLogin()) {
            String selectHobbyData = SkeletonDI.getInstance().getGson().toJson(hobbyData);
            // The uid is read on every call, so after an account switch all three methods work on
            // the new user's key.
            SkeletonDI.getInstance().getPreferences().putString("splash_select_hobby_cache_" + SkeletonDI.getInstance().getAccountInfo().getUid(), selectHobbyData);
        }
    }

    public static SelectHobbyCacheBean load() {
        SelectHobbyCacheBean selectHobbyData = null;
        if (SkeletonDI.getInstance().getAccountInfo().isLogin()) {
            String selectHobbyDataString = SkeletonDI.getInstance().getPreferences().getString("splash_select_hobby_cache_" + SkeletonDI.getInstance().getAccountInfo().getUid(), "");
            selectHobbyData = (SelectHobbyCacheBean) SkeletonDI.getInstance().getGson().fromJson(selectHobbyDataString, SelectHobbyCacheBean.class);
        }
        return selectHobbyData;
    }

    public static void clear() {
        if (SkeletonDI.getInstance().getAccountInfo().isLogin()) {
            SkeletonDI.getInstance().getPreferences()
                    .remove("splash_select_hobby_cache_" + SkeletonDI.getInstance().getAccountInfo().getUid());
        }
    }
}
