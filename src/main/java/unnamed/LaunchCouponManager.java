/*
 * Singleton that asks the repository for a launch coupon and, when a valid one comes back, builds
 * a LaunchCouponDialog, preloads its cover and adds it to the top activity. On failure or missing
 * data, the ActionEvent completes at once; otherwise the dialog completes it when its view is
 * destroyed. The CouponCallback is told just before the dialog is added. Outstanding requests are
 * collected so release can cancel them.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import com.privetix.renvilin.homepagelib.entity.LaunchCouponBean;
import com.privetix.skeleton.modules.homepage.entity.CouponEntity;

import java.util.ArrayList;

public class LaunchCouponManager {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static LaunchCouponManager instance;

    /**
     * Handles for coupon requests, kept so that release can cancel them; entries are added on each
     * check and removed only by release.
     */
    private ArrayList<Cancelable> dialogs = new ArrayList<>();

    private HomePageRepository request = new HomePageRepository();

    private LaunchCouponManager() {

    }

    public static LaunchCouponManager getInstance() {
        if (instance == null) {
            instance = new LaunchCouponManager();
        }
        return instance;
    }

    public void checkLaunchCoupon(FragmentManager manager, ActionEvent action, CouponCallback callback) {
        Logger2.info("tanzy", "LaunchCouponManager.checkLaunchCoupon called");
        Cancelable call = request.sendLaunchCoupon(new ResultCallback7<LaunchCouponBean>() {

            @Override
            public void onFailure(int resultCode, String hint) {
                Logger2.info("tanzy", "LaunchCouponManager.onFailure called " + resultCode + " " + hint);
                if (action != null) {
                    action.onComplete();
                }
            }

            @Override
            public void onSuccess(LaunchCouponBean bean) {
                // A missing bean, a missing coupon or an empty ownCouponId counts as no coupon:
                // the action completes right away and no dialog is built.
                if (bean == null || bean.coupon == null || TextUtils.isEmpty(bean.coupon.ownCouponId)) {
                    Logger2.info("tanzy", "LaunchCouponManager.onSuccess called some data is error so cancel " + bean  + " " + (bean == null ? null : bean.coupon)  + " " + (bean != null && bean.coupon != null && !TextUtils.isEmpty(bean.coupon.ownCouponId)));
                    if (action != null) {
                        action.onComplete();
                    }
                    return;
                }
                Logger2.info("tanzy", "LaunchCouponManager.onSuccess called going to ready dialog");
                showCouponDialog(manager, bean.coupon, action, callback);
            }
        });
        dialogs.add(call);
    }

    private void showCouponDialog(FragmentManager manager, CouponEntity entity, ActionEvent action, CouponCallback callback) {
        Logger2.info("tanzy", "LaunchCouponManager.readDialog called");
        LaunchCouponDialog dialog = new LaunchCouponDialog();
        dialog.setCoupon(entity);
        // The action goes to the dialog, which completes it from onDestroyView.
        dialog.setCallback(action);

        // The dialog is later added through this top activity's fragment manager.
        Activity activity = SkeletonDI.getInstance().getActivityManager().getTopActivity();

        dialog.loadCover(activity, new CouponCallback() {
            @Override
            public void onReady() {
                Logger2.info("tanzy", "LaunchCouponManager.showDialog and is activity destroyed == " + activity.isDestroyed());
                // Cover loading is asynchronous, so the activity may be destroyed by now; in that
                // case nothing is added and callback is not told.
                if (!activity.isDestroyed()) {
                    if (callback != null) {
                        callback.onReady();
                    }
                    FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                    transaction.add(dialog, "couponDialog");
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, where a plain commit would throw.
                    transaction.commitAllowingStateLoss();

                }
            }
        });




    }


    /**
     * Cancels every stored request and then empties the list, so a later release does not cancel
     * them again.
     */
    public void release() {
        for (Cancelable dialog : dialogs) {
            dialog.cancel();
        }
        dialogs.removeAll(dialogs);
    }
}
