/*
 * Implements ShareNavigator for the home page module by building intents for its activities and by
 * showing its dialogs through a FragmentManager. The intent methods add FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity, since Android refuses to start an activity from such a
 * context without that flag. Extras go under fixed string keys that the target activities must
 * read with the same names. The loading and error methods do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.privetix.renvilin.homepagelib.HomePageTestActivity;
import com.privetix.renvilin.homepagelib.activity.CategoriesActivity;
import com.privetix.renvilin.homepagelib.activity.ConfessionWallActivity;
import com.privetix.renvilin.homepagelib.activity.HomePageCategoryKotlinActivity;
import com.privetix.renvilin.homepagelib.activity.HomePageHotTagHunterListActivity;
import com.privetix.renvilin.homepagelib.activity.HomePageMainActivity;
import com.privetix.renvilin.homepagelib.activity.OneZoneActivity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each method opens the activity or dialog named in its body.
 */
public class HomePageRouter implements ShareNavigator {
    /**
     * The loading and error display methods are empty, so calls to them have no effect.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void openCategories(Context context) {
        Intent intent = new Intent(context, CategoriesActivity.class);
        // An Application or Service context has no task for the new activity to join, so
        // startActivity would throw without this flag. The same check repeats in each intent
        // method below.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openCategory(Context context, String categoryId, String categoryName, String service) {
        // Same as the five-argument openCategory with intent_key_from_coupon set to false.
        openCategory(context, categoryId, categoryName, service, false);
    }

    @Override
    public void openCategory(Context context, String categoryId, String categoryName, String service, boolean fromCoupon) {
        // The four values are stored under the intent_key_ names, with fromCoupon stored as a
        // boolean extra.
        Intent intent = new Intent(context, HomePageCategoryKotlinActivity.class);
        intent.putExtra("intent_key_category_id", categoryId);
        intent.putExtra("intent_key_category_name", categoryName);
        intent.putExtra("intent_key_service", service);
        intent.putExtra("intent_key_from_coupon", fromCoupon);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openOneZone(Context context) {
        Intent intent = new Intent(context, OneZoneActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openHomePageTest(Context context) {
        Intent intent = new Intent(context, HomePageTestActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openConfessionWall(Context context) {
        // The activity's companion builds the intent and sets its extras. This method adds no
        // NEW_TASK flag, so the context passed in should be an Activity.
        context.startActivity(ConfessionWallActivity.Companion.createIntent(context));
    }

    @Override
    public void openConfessionWall(Context context, String bid, String nickname, String userImg) {
        context.startActivity(ConfessionWallActivity.Companion.createIntentWithExtras(context, bid, nickname, userImg));
    }

    @Override
    public void showConfessionDialog(Context context, FragmentManager fragmentManager, String bid, String nickname, String userImg) {
        // The second argument is the fragment tag, and both confession dialog methods use the same
        // one. It can be used to find the dialog in the FragmentManager.
        ConfessionWallDialog.Factory.newInstance(bid, nickname, userImg).show(fragmentManager, "表白弹框");
    }

    @Override
    public void showConfessionDialog(
            Context context,
            FragmentManager fragmentManager,
            ConfessionData confessionData
    ) {
        ConfessionWallDialog.Factory.newInstance(confessionData).show(fragmentManager, "表白弹框");
    }

    @Override
    public void showHunterInfoDialog(
            FragmentManager fragmentManager,
            String hunterId,
            boolean voiceRoom,
            Function1<BaseUserInfo, Unit> callback
    ) {
        // Showing a DialogFragment after state is saved throws. In that case, or when
        // fragmentManager is null, nothing is shown and callback is never called.
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            HunterInfoDialog2
                    .newInstance(hunterId, voiceRoom, callback)
                    .show(fragmentManager, "hunterInfo");
        }
    }

    @Override
    public void openHotTagHunterList(Context context, String titleName, int tagId) {
        Intent intent = new Intent(context, HomePageHotTagHunterListActivity.class);
        // tagId is stored as an int extra, so the target activity must read it with getIntExtra.
        intent.putExtra("intent_key_title_name", titleName);
        intent.putExtra("intent_key_tagId", tagId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openHomePageMain(Context context) {
        Intent intent = new Intent(context, HomePageMainActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
