/*
 * Navigation contract extending LoadingStateView, with two overloads each of openCategory,
 * openConfessionWall and showConfessionDialog. showHunterInfoDialog delivers its result through a
 * Kotlin Function1 that receives a BaseUserInfo instead of returning it. The one default method,
 * openGameCategory, forwards to the four-argument openCategory, so implementers supply only the
 * abstract methods.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens home-page screens and dialogs (categories, confession wall, hot-tag hunters, hunter info);
 * most calls take a Context first.
 */
public interface ShareNavigator extends LoadingStateView {
    /**
     * The extra fromCoupon flag is what sets this overload apart from the four-argument one that
     * openGameCategory calls.
     */
    void openCategory(Context context, String categoryId, String categoryName, String service, boolean fromCoupon);

    void openCategory(Context context, String categoryId, String categoryName, String service);

    void showConfessionDialog(Context context, FragmentManager fragmentManager, String bid, String nickname, String userImg);

    void openHomePageTest(Context context);

    /**
     * Takes no Context, unlike the other dialog and screen calls; the chosen user comes back
     * through callback, whose Unit return carries nothing.
     */
    void showHunterInfoDialog(FragmentManager fragmentManager, String hunterId, boolean voiceRoom, Function1<BaseUserInfo, Unit> callback);

    void openConfessionWall(Context context, String bid, String nickname, String userImg);

    void openHomePageMain(Context context);

    void openConfessionWall(Context context);

    void openHotTagHunterList(Context context, String titleName, int tagId);

    void openCategories(Context context);

    void openOneZone(Context context);

    /**
     * Takes a ConfessionData in place of the separate bid, nickname and userImg strings of the
     * other overload.
     */
    void showConfessionDialog(Context context, FragmentManager fragmentManager, ConfessionData confessionData);

    /** The service category's page (openCategory opens it with id, name and service). */
    default void openGameCategory(Context context, String categoryId, String categoryName, String service) {
        openCategory(context, categoryId, categoryName, service);
    }
}
