/*
 * Each bean has a get and a save sharing one preference key, with JSON conversion done by
 * SkeletonDI's parser. clearCache blanks the three data keys. Because saves are queued on the io
 * scheduler, a get right after a save may still return the earlier value.
 */
package unnamed;

import io.reactivex.ObservableOnSubscribe;
import com.google.gson.reflect.TypeToken;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.privetix.renvilin.homepagelib.entity.HomePageHunterDataBean;
import com.privetix.renvilin.homepagelib.entity.HomePageNewHunterDataBean;
import com.privetix.renvilin.homepagelib.entity.HomePageUpperBean;

/**
 * Static helpers that keep home page data as JSON strings in preferences under fixed keys. Reads
 * run on the caller's thread, while writes go through Observable.
 */
public class HomePageCache {

    /**
     * One key per cached item; the get, the save and clearCache must use the same constant for a
     * value to round-trip.
     */
    private static final String UPPER_KEY = "key_home_page_upper";
    private static final String HUNTER_LIST_KEY = "key_home_page_hunter_list";
    private static final String NEW_HUNTER_LIST_KEY = "key_home_page_new_hunter_list";
    private static final String LAST_FLOAT_CLOSE_KEY = "key_home_page_last_float_close";


    public static HomePageUpperBean getUpperBean() {
        // A missing entry is read as an empty string before it is parsed.
        String upper = SkeletonDI.getInstance().getPreferences().get(UPPER_KEY, "");
        return SkeletonDI.getInstance().getJsonParser().fromJson(upper, HomePageUpperBean.class);
    }

    public static void saveUpperBean(HomePageUpperBean bean) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Serialising and writing run on an io thread; the method returns before the value is
            // stored, and nothing is reported back to the caller.
            SkeletonDI.getInstance().getPreferences().put(UPPER_KEY, SkeletonDI.getInstance().getJsonParser().toJson(bean));
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static HomePageHunterDataBean getHunterList() {
        String list = SkeletonDI.getInstance().getPreferences().get(HUNTER_LIST_KEY, "");
        return SkeletonDI.getInstance().getJsonParser().fromJson(list, new TypeToken<HomePageHunterDataBean>() {}.getType());
    }

    public static HomePageNewHunterDataBean getNewHunterList() {
        String list = SkeletonDI.getInstance().getPreferences().get(NEW_HUNTER_LIST_KEY, "");
        return SkeletonDI.getInstance().getJsonParser().fromJson(list, new TypeToken<HomePageNewHunterDataBean>() {}.getType());
    }

    public static void saveHunterList(HomePageHunterDataBean list) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            SkeletonDI.getInstance().getPreferences().put(HUNTER_LIST_KEY, SkeletonDI.getInstance().getJsonParser().toJson(list));
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static void saveNewHunterList(HomePageNewHunterDataBean list) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            SkeletonDI.getInstance().getPreferences().put(NEW_HUNTER_LIST_KEY, SkeletonDI.getInstance().getJsonParser().toJson(list));
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Writes empty strings to the hunter, new hunter and upper keys; LAST_FLOAT_CLOSE_KEY is left
     * as it was.
     */
    public static void clearCache() {
        Observable.create(emitter -> {
            //删除缓存
            SkeletonDI.getInstance().getPreferences().put(HUNTER_LIST_KEY, "");
            SkeletonDI.getInstance().getPreferences().put(NEW_HUNTER_LIST_KEY,"");
            SkeletonDI.getInstance().getPreferences().put(UPPER_KEY, "");
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    public static long getLastFloatCloseTime() {
        // Returns 0 when no close time has been saved.
        return SkeletonDI.getInstance().getPreferences().get(LAST_FLOAT_CLOSE_KEY, 0L);
    }

    public static void saveLastFloatCloseTime(long time) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Stored as given, with no conversion of the value.
            SkeletonDI.getInstance().getPreferences().put(LAST_FLOAT_CLOSE_KEY, time);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

}
